/*
 * Plain stand-in for the host's scheduled job interface; ApiServer runs one on /job/<class>.
 */
package ingen.oasis.interapp.jobs;

import istad.chs.UserContext;

public interface JobExecute
{
	void run(UserContext context, JobData data);
}
