/*
 * Plain stand-in for the host's table model over rows (DBObject): a Swing table model that can
 * name the row object behind each table row.
 */
package istad.sql;

import javax.swing.table.AbstractTableModel;

public abstract class DBTableModel extends AbstractTableModel
{
	public abstract DBObject getRowDBObject(int nRow);
}
