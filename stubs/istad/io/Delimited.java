/*
 * Stands in for the framework's older CSV / tab reader (istad.io). Working replacement: the same
 * reader as norian.io.Delimited.
 */
package istad.io;

import java.io.Reader;

public class Delimited extends norian.io.Delimited
{
	public Delimited(Reader reader)
	{
		super(reader);
	}
}
