/*
 * Working replacement for the host's work queue: Runnables run on up to nThreads worker threads
 * in the order added. With auto-stop the workers end when the queue is empty, and start() may
 * be called again for later work.
 */
package norian.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class ThreadBottle
{
	final String strName;
	final int nThreads;
	final ArrayDeque<Runnable> queue = new ArrayDeque<Runnable>();
	final List<Thread> alThreads = new ArrayList<Thread>();
	boolean bAutoStop = false;
	boolean bRunning = false;
	int nBusy = 0;

	public ThreadBottle(String strName, int nThreads)
	{
		this.strName = strName;
		this.nThreads = Math.max(1, nThreads);
	}

	public synchronized void setAutoStop(boolean bAutoStop)
	{
		this.bAutoStop = bAutoStop;
		notifyAll();
	}

	public synchronized void add(Runnable r)
	{
		queue.add(r);
		notifyAll();
	}

	/**
	 * Starts the workers; does nothing while they run.
	 */
	public synchronized void start()
	{
		if (bRunning) return;
		bRunning = true;
		alThreads.clear();
		for (int n = 0; n < nThreads; n++)
		{
			Thread th = new Thread(this::work, strName + "-" + n);
			th.setDaemon(true);
			alThreads.add(th);
			th.start();
		}
	}

	public synchronized boolean isRunning()
	{
		return bRunning;
	}

	/**
	 * True while any worker thread is alive.
	 */
	public synchronized boolean haveThreads()
	{
		for (Thread th : alThreads)
		{
			if (th.isAlive()) return true;
		}
		return false;
	}

	/**
	 * Forgets the work not yet started; work in progress runs on.
	 */
	public synchronized void dropAllPendingWork()
	{
		queue.clear();
		notifyAll();
	}

	/**
	 * Blocks until the queue is empty and no work is in progress (at once when not running).
	 */
	public synchronized void waitAllDone()
	{
		while (bRunning && (!queue.isEmpty() || nBusy > 0))
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	void work()
	{
		while (true)
		{
			Runnable r;
			synchronized (this)
			{
				while (queue.isEmpty())
				{
					if (bAutoStop)
					{
						if (nBusy == 0) bRunning = false;
						alThreads.remove(Thread.currentThread());
						notifyAll();
						return;
					}
					try
					{
						wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				r = queue.poll();
				nBusy++;
			}
			try
			{
				r.run();
			}
			catch (RuntimeException e)
			{
				Debug.getInstance().log(e);
			}
			finally
			{
				synchronized (this)
				{
					nBusy--;
					notifyAll();
				}
			}
		}
	}
}
