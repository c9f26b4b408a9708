/*
 * Plain stand-in for the host's AWI control: a named part of a page whose value the registry holds.
 */
package ingen.oasis.core.awi;

public interface IControl
{
	IControlRegistry getControlRegistry();
}
