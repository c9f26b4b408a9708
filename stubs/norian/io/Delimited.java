/*
 * Stands in for the framework's delimited-text (CSV / tab) reader. Working replacement: reads
 * records with quoted fields ("a, b" and "" for a quote), any of the set delimiter characters
 * (default ","), skips empty lines and a leading byte order mark.
 */
package norian.io;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Delimited
{
	PushbackReader reader;
	String strDelimiters = ",";
	boolean bTrim = false;
	boolean bStarted = false;
	boolean bFirst = true;
	String[] astrCurrent;
	String[] astrPending;
	String[] astrHeaders;

	public Delimited(Reader reader)
	{
		this.reader = new PushbackReader(reader, 2);
	}

	/**
	 * Each character of strDelimiters separates fields (the name's spelling is the framework's).
	 */
	public void setDelmimeters(String strDelimiters)
	{
		this.strDelimiters = strDelimiters;
	}

	public void setTrim(boolean bTrim)
	{
		this.bTrim = bTrim;
	}

	/**
	 * The first record, read before any readLine; readLine then starts after it.
	 */
	public String[] getHeaders() throws IOException
	{
		if (astrHeaders == null)
		{
			astrHeaders = (astrPending != null) ? astrPending : readRecord();
			astrPending = null;
			bStarted = true;
		}
		return (astrHeaders == null) ? new String[0] : astrHeaders;
	}

	/**
	 * @return the next record's fields, or null at the end of the input.
	 */
	public String[] readLine() throws IOException
	{
		bStarted = true;
		if (astrPending != null)
		{
			astrCurrent = astrPending;
			astrPending = null;
		}
		else
		{
			astrCurrent = readRecord();
		}
		return astrCurrent;
	}

	/**
	 * Fields in the current record; before the first readLine, in the first record (peeked).
	 */
	public int countColumns() throws IOException
	{
		String[] astr = astrCurrent;
		if (astr == null && !bStarted)
		{
			if (astrPending == null)
			{
				astrPending = readRecord();
			}
			astr = astrPending;
		}
		return (astr == null) ? 0 : astr.length;
	}

	/**
	 * @return field nCol of the current record, or null when the record has no such field.
	 */
	public String get(int nCol)
	{
		if (astrCurrent == null || nCol < 0 || nCol >= astrCurrent.length)
		{
			return null;
		}
		return astrCurrent[nCol];
	}

	/**
	 * Blank gives null; "$", "," and spaces are ignored and "(1.00)" is negative. Anything else
	 * that is not a number throws NumberFormatException.
	 */
	public BigDecimal getBigDecimal(int nCol)
	{
		String str = get(nCol);
		if (str == null)
		{
			return null;
		}
		str = str.replace("$", "").replace(",", "").replace(" ", "").trim();
		if (str.length() == 0)
		{
			return null;
		}
		if (str.startsWith("(") && str.endsWith(")"))
		{
			str = "-" + str.substring(1, str.length() - 1);
		}
		return new BigDecimal(str);
	}

	public void close() throws IOException
	{
		reader.close();
	}

	String[] readRecord() throws IOException
	{
		ArrayList<String> fields = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean bQuoted = false;
		boolean bAny = false;
		int c;
		while (true)
		{
			c = reader.read();
			if (bFirst)
			{
				bFirst = false;
				if (c == 0xFEFF)
				{
					c = reader.read();
				}
			}
			if (c == -1)
			{
				if (!bAny)
				{
					return null;
				}
				break;
			}
			if (bQuoted)
			{
				if (c == '"')
				{
					int cNext = reader.read();
					if (cNext == '"')
					{
						sb.append('"');
					}
					else
					{
						bQuoted = false;
						if (cNext != -1)
						{
							reader.unread(cNext);
						}
					}
				}
				else
				{
					sb.append((char) c);
				}
				continue;
			}
			if (c == '\r' || c == '\n')
			{
				if (c == '\r')
				{
					int cNext = reader.read();
					if (cNext != '\n' && cNext != -1)
					{
						reader.unread(cNext);
					}
				}
				if (!bAny)
				{
					continue;
				}
				break;
			}
			bAny = true;
			if (c == '"' && sb.toString().trim().length() == 0)
			{
				sb.setLength(0);
				bQuoted = true;
			}
			else if (strDelimiters.indexOf(c) >= 0)
			{
				fields.add(field(sb));
				sb.setLength(0);
			}
			else
			{
				sb.append((char) c);
			}
		}
		fields.add(field(sb));
		return fields.toArray(new String[fields.size()]);
	}

	String field(StringBuilder sb)
	{
		return bTrim ? sb.toString().trim() : sb.toString();
	}
}
