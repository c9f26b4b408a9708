/*
 * Working replacement for the host's payee (tax) account: an account's ID and description.
 */
package ingen.oasis.interapp.taxes;

public class TaxAccount
{
	String strAccountID;
	String strDescription;

	TaxAccount(String strAccountID, String strDescription)
	{
		this.strAccountID = strAccountID;
		this.strDescription = strDescription;
	}

	public String getAccountID()
	{
		return strAccountID;
	}

	public String getDescription()
	{
		return strDescription;
	}
}
