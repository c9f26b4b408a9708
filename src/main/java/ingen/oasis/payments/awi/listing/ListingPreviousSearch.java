/*
 * Saved previous search for the payments listing, created with the base-class name
 * "payments_listing_previous_search".
 */
package ingen.oasis.payments.awi.listing;

import ingen.oasis.interapp.listing.BaseListingPreviousSearch;

public class ListingPreviousSearch extends BaseListingPreviousSearch {

	public ListingPreviousSearch(){
		super("payments_listing_previous_search");
	}
}
