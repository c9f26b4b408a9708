/*
 * Plain stand-in for the host's spreadsheet-view action state.
 */
package ingen.oasis.core.awi.tsview.api;

public class ActionState
{
}
