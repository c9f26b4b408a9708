/*
 * Plain stand-in for the host's transaction set row: a row of an order's or invoice's set that
 * knows whether it is a change (an edit of an earlier row) rather than an original.
 */
package ingen.oasis.interapp.orders;

public interface ITransactionSetRow
{
	boolean isChange();
}
