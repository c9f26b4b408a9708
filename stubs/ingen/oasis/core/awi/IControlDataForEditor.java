/*
 * Plain stand-in for the host's AWI editor data source.
 */
package ingen.oasis.core.awi;

public interface IControlDataForEditor extends IControlData
{
	String isDataValid();

	boolean isDirty();

	void startChanges();

	void endChanges();

	boolean save() throws Exception;
}
