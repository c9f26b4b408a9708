/*
 * Plain stand-in for the host's AWI combo box model.
 */
package ingen.oasis.core.awi;

public interface IComboModel
{
	int getItemCount();

	String getItemStringValue(int nIndex);

	Object getNativeValue(int nIndex);
}
