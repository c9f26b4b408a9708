/*
 * Plain stand-in for the host's scheduled job record; the project's jobs don't read it.
 */
package ingen.oasis.interapp.jobs;

public class JobData
{
}
