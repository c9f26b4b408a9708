/*
 * Working replacement for the host's named sequences, kept as rows of a sequence table
 * (SequenceName, NextValue).
 */
package norian.sql.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Sequence
{
	Connection conn;
	String strName;
	String strTable;

	public Sequence(Connection conn, String strName, String strTable) throws SQLException
	{
		this.conn = conn;
		this.strName = strName;
		this.strTable = strTable;
	}

	/**
	 * Gives the next value, starting at 1, and moves the sequence on when bIncrement is set.
	 */
	public int getNextValue(boolean bIncrement) throws SQLException
	{
		int nValue = 1;
		try (PreparedStatement ps = conn.prepareStatement("SELECT NextValue FROM " + strTable + " WHERE SequenceName = ? FOR UPDATE"))
		{
			ps.setString(1, strName);
			try (ResultSet res = ps.executeQuery())
			{
				if (res.next()) nValue = res.getInt(1);
				else if (bIncrement) insert();
			}
		}
		if (bIncrement)
		{
			try (PreparedStatement ps = conn.prepareStatement("UPDATE " + strTable + " SET NextValue = ? WHERE SequenceName = ?"))
			{
				ps.setInt(1, nValue + 1);
				ps.setString(2, strName);
				ps.executeUpdate();
			}
		}
		return nValue;
	}

	void insert() throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO " + strTable + " (SequenceName, NextValue) VALUES (?, 1)"))
		{
			ps.setString(1, strName);
			ps.executeUpdate();
		}
	}
}
