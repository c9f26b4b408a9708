/*
 * Plain stand-in for the host's selection interface: a window that can name the rows selected
 * in it.
 */
package istad.chs.specialization;

import istad.sql.DBObject;

public interface WasSelected
{
	DBObject[] getSelected();
}
