/*
 * Working replacement for the host's payment type row (table CHSC_PAYMENT_TYPE).
 */
package istad.chs.payments;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CHSC_PAYMENT_TYPE extends DBObject
{
	static final String[] COLUMNS = { "PAYMENTTYPE", "DESCRIPTION" };

	protected String getTableName()
	{
		return "CHSC_PAYMENT_TYPE";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	public static CHSC_PAYMENT_TYPE[] getAllRows(Connection conn) throws SQLException
	{
		return loadRows(conn, CHSC_PAYMENT_TYPE::new, "SELECT " + selectList(COLUMNS) + " FROM CHSC_PAYMENT_TYPE ORDER BY PaymentType")
				.toArray(new CHSC_PAYMENT_TYPE[0]);
	}

	/**
	 * The type with the name, or null.
	 */
	public static CHSC_PAYMENT_TYPE getType(Connection conn, String strPaymentType) throws SQLException
	{
		List<CHSC_PAYMENT_TYPE> list = loadRows(conn, CHSC_PAYMENT_TYPE::new, "SELECT " + selectList(COLUMNS) + " FROM CHSC_PAYMENT_TYPE WHERE PaymentType = ?", strPaymentType);
		return list.isEmpty() ? null : list.get(0);
	}

	public String getPaymentType()
	{
		return getString("PAYMENTTYPE");
	}

	public String getDescription()
	{
		return getString("DESCRIPTION");
	}
}
