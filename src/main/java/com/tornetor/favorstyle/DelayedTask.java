/*
 * Runs a callback on the handler's thread once a deadline passes. Each schedule call moves the
 * deadline later without posting again, so only one post is outstanding. run reposts itself for
 * the remaining time until the deadline is reached.
 */
package com.tornetor.favorstyle;

import android.os.Handler;

/**  
 * @desc 延迟任务
 */
public class DelayedTask implements Runnable {

	/** 是否有等待执行的任务 */
	private boolean pending = false;
	/** 是否已投递到handler */
	private boolean scheduled;
	private ExpiryListener callback;
	/**
	 * The no-argument constructor binds it to the looper of the thread that creates the task.
	 */
	private Handler handler = new Handler();
	
	private long deadline;

	public void setCallback(ExpiryListener listener)
	{
		this.callback = listener;
	}

	public void schedule(long gap)
	{
		long now = System.currentTimeMillis();
		this.pending = true;
		this.deadline = (now + gap);
		if (!this.scheduled)
		{
			// For example, schedule(500) at time 0 posts for 500; schedule(500) at 300 only moves
			// the deadline to 800, and the run at 500 reposts for 300.
			this.handler.postDelayed(this, this.deadline - now);
			this.scheduled = true;
		}
	}

	public void cancel()
	{
		// A zero deadline makes the outstanding run return without calling back.
		this.deadline = 0L;
		this.pending = false;
	}

	@Override
	public void run()
	{
		this.scheduled = false;
		if (this.deadline != 0L)
		{
			long now = System.currentTimeMillis();
			if (this.deadline > now)
			{
				this.handler.postDelayed(this, Math.max(0L, this.deadline - now));
				this.scheduled = true;
			}
			else
			{
				this.pending = false;
				if (this.callback != null) {
					this.callback.onExpired(this);
				}
			}
		}
	}

	public boolean isPending()
	{
		return this.pending;
	}
}
