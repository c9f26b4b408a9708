/*
 * Maps a listing filter key to the search strategy that answers it.
 */
package ingen.oasis.payments.awi.listing;

import istad.chs.UserContext;

import norian.util.NString;

public class PaymentsListingSearchFactory {
	
	public static IPaymentsListingSearch getListingSearch(UserContext context, String filterKey){
		// This prefix check runs before the switch, so every "filterField-" key goes to
		// FilteredPaymentsSearch.
		if(NString.startsWith(filterKey, "filterField-")){
			return new FilteredPaymentsSearch();
		}
		
		// Keys must match exactly, case included; for example "7days" falls through to
		// DefaultPaymentsSearch.
		switch(filterKey){
			case "today":
				return new TodayPaymentsSearch();
			case "2_days":
				return new TwoDaysPaymentsSearch();
			case "7_days":
				return new SevenDaysPaymentsSearch();
			case "30_days":
				return new ThirtyDaysPaymentsSearch();
							
			case "nDays":
				return new NDaysPaymentsSearch();	
				
			case "advanceSearch":
				return new AdvancedPaymentsSearch();
								
			default:
				return new DefaultPaymentsSearch();
		}
	}
	
}
