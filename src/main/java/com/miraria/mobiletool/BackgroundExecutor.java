/*
 * Hands out one lazily created, shared ThreadPool under a lock. ThreadPool builds its
 * ThreadPoolExecutor on the first execute call, with a queue of 10 slots and a discard-oldest
 * policy, so once all threads and slots are busy the oldest waiting task is dropped to make room.
 */
package com.miraria.mobiletool;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    
	private static ThreadPool executor;
	private static Object lock = new Object();
	
	public static ThreadPool getExecutor(){
		synchronized(lock){
			if(executor == null){
				// Up to 5 core and 10 maximum threads. ThreadPool reads the keep-alive of 3 as
				// milliseconds.
				executor = new ThreadPool(5, 10, 3);
			}
		}
		
		return executor;
	}
	
	
	public static class ThreadPool{
         
        private ThreadPoolExecutor pool;
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveTime;
         
        public ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }
         
         
        /**
         * Null tasks are ignored.
         */
        public void execute(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            if (pool == null) {
                pool =new ThreadPoolExecutor(corePoolSize, maxPoolSize, 
                        keepAliveTime, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(10), 
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            pool.execute(runnable);
        }
         
        /**
         * ThreadPoolExecutor.remove only takes tasks still waiting in the queue, so one that has
         * started keeps running.
         */
        public void removeTask(Runnable task) {
            if (task != null && pool != null && !pool.isShutdown() && !pool.isTerminated()) {
                pool.remove(task);
            }
        }
		
	}
}
