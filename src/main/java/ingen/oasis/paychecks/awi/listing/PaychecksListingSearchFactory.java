/*
 * Maps a listing filter key to the search object that serves it.
 */
package ingen.oasis.paychecks.awi.listing;

import istad.chs.UserContext;

import norian.util.NString;

public class PaychecksListingSearchFactory {

	public static IPaychecksListingSearch getListingSearch(UserContext context, String filterKey) {
		// The prefix test runs first, so a key such as "filterField-Unposted" never reaches the
		// switch. Any key the switch does not name falls through to DefaultPaychecksSearch.
		if(NString.startsWith(filterKey, "filterField-")) {
			return new FilteredPaychecksSearch();
		}
		
		switch(filterKey) {
		case "today": 		return new TodayPaychecksSearch();
		case "2_days": 		return new TwoDaysPaychecksSearch();
		case "7_days": 		return new SevenDaysPaychecksSearch();
		case "30_days": 	return new ThirtyDaysPaychecksSearch();
		case "nDays": 		return new NDaysPaychecksSearch();
		case "advanceSearch": return new AdvancedPaychecksSearch();
		}
		
		return new DefaultPaychecksSearch();
	}
}
