/*
 * Plain stand-in for the host's application specialization (what kind of business the program
 * is set up for). This host runs as a sales agency, not a manufacturer.
 */
package istad.chs.specialization;

public class Specialization
{
	static final Specialization application = new Specialization();

	public static Specialization getApplication()
	{
		return application;
	}

	public boolean isManufacturer()
	{
		return false;
	}
}
