/*
 * Column preferences for the payments listing, created with the base-class name
 * "payments_listing_columns".
 */
package ingen.oasis.payments.awi.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {
	
	public ListingColumnPreferences(){
		super("payments_listing_columns");
	}

}
