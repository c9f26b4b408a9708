/*
 * Plain stand-in for the host's PayPal REST connection: it keeps the credentials and makes no
 * network call.
 */
package norian.paypal;

public class PayPalConnection
{
	String strClientID;
	String strSecret;

	public PayPalConnection(String strClientID, String strSecret)
	{
		this.strClientID = strClientID;
		this.strSecret = strSecret;
	}
}
