/*
 * Plain stand-in for the host's data control interface: a control the ControlFactory binds to a
 * row and moves values between.
 */
package ingen.oasis.swing.dc;

import istad.sql.DBObject;

public interface IControl
{
	void setControlFactory(ControlFactory cf);

	/** Takes the row whose values the control shows. */
	void bind(DBObject dbo);

	/** Row to control. */
	void setValues();

	/** Control to row. */
	void getValues();

	/** Ends any edit in progress and writes it to the row. */
	void commit();

	boolean isDataValid();
}
