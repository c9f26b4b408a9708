/*
 * Plain stand-in for the host's long job run behind a progress ("wait for me") dialog. A job that
 * can't be stopped keeps the defaults.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface IWaitForMeProcess
{
	void run(UserContext context);

	default void stop()
	{
	}

	default boolean isStopped()
	{
		return false;
	}
}
