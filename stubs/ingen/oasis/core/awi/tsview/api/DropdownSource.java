/*
 * Plain stand-in for the host's spreadsheet-view dropdown source.
 */
package ingen.oasis.core.awi.tsview.api;

public interface DropdownSource
{
	String getName();
}
