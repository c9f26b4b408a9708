/*
 * Working replacement for the host's preference area: named values of one area (user, global or
 * session preferences). A missing value gives the default.
 */
package norian.pref;

public interface IArea
{
	String get(String strName, String strDefault);

	/**
	 * The default also when the stored value is not a whole number.
	 */
	int get(String strName, int nDefault);

	void set(String strName, String strValue);

	void set(String strName, int nValue);

	/**
	 * Stored as "Y" or "N".
	 */
	void set(String strName, boolean bValue);
}
