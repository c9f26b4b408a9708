/*
 * Plain stand-in for the host's per-window session variables; this module only creates them.
 */
package ingen.oasis.core;

public class SessionVariables
{
}
