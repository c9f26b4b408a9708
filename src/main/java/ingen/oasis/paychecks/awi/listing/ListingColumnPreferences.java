/*
 * Column preferences for the paycheck listing, stored under their own listing key.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {
	
	public ListingColumnPreferences() {
		super("paychecks_listing_columns");
	}

}
