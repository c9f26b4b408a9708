/*
 * Plain stand-in for the host's AWI table control.
 */
package ingen.oasis.core.awi;

public interface ITable extends IControl
{
	/** A javax.swing.table.TableModel, or null for an empty table. */
	void setModel(Object model);
}
