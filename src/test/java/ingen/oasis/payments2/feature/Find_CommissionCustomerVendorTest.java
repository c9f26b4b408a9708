/*
 * Checks that the find condition's value string carries its checkbox state from one instance to
 * another, and that getQuery, given alias "p", builds a WHERE fragment selecting payments by
 * BuySell. ids runs that fragment against CHSC_PAYMENT aliased p and returns the IDs in order.
 */
package ingen.oasis.payments2.feature;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class Find_CommissionCustomerVendorTest
{
	@Test
	void valueRoundTripsAndQuerySelectsByBuySell() throws Exception
	{
		UserContext context = context();
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell) VALUES ('D', 1, 'Y')");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell) VALUES ('D', 2, 'V')");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell) VALUES ('D', 3, 'N')");

		Find_CommissionCustomerVendor c = new Find_CommissionCustomerVendor();
		// With nothing selected there is neither a query nor a visual text.
		assertNull(c.getQuery("p"));
		assertNull(c.getVisual());
		c.setCustomer(true);
		c.setVendor(true);

		Find_CommissionCustomerVendor c2 = new Find_CommissionCustomerVendor();
		// Copies the state through the value string alone.
		c2.setValue(c.getValue());
		assertEquals("Customer Payment Vendor Payment", c2.getVisual());
		// Customer selects BuySell Y (payment 1), and Vendor selects V (payment 2).
		assertEquals(List.of(1, 2), ids(context, c2.getQuery("p")));

		// The value is preferences XML; commission alone selects the N row.
		c2.setValue("<preferences><cbCommission>true</cbCommission></preferences>");
		assertEquals(List.of(3), ids(context, c2.getQuery("p")));
	}

	/**
	 * strWhere must refer to the table through the alias p.
	 */
	static List<Integer> ids(UserContext context, String strWhere) throws Exception
	{
		List<Integer> list = new ArrayList<>();
		try (ResultSet res = context.getAnyConnection().createStatement()
				.executeQuery("SELECT p.PaymentID FROM CHSC_PAYMENT p WHERE " + strWhere + " ORDER BY 1"))
		{
			while (res.next()) list.add(res.getInt(1));
		}
		return list;
	}
}
