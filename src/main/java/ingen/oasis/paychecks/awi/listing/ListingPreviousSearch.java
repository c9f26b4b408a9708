/*
 * Previous search for the paycheck listing, stored under its own listing key.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.interapp.listing.BaseListingPreviousSearch;

public class ListingPreviousSearch extends BaseListingPreviousSearch {
	public ListingPreviousSearch() {
		super("paychecks_listing_previous_search");
	}
	
}
