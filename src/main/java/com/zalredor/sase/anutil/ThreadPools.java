/*
 * Runs background tasks on one shared ThreadPoolExecutor built from the static settings below,
 * reachable only through execute.
 */
package com.zalredor.sase.anutil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static int corePoolSize = 5;
    private static int maximumPoolSize = 100;
    private static int keepAliveSeconds = 10000;
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
    private static ThreadFactory threadFactory = new NamedThreadFactory();
    /**
     * Tasks fill 5 core threads first, then the 10-slot queue, then extra threads up to 100. A
     * task that arrives with 100 threads busy and the queue full is rejected with
     * RejectedExecutionException.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory);

    //隐藏构造器
    private ThreadPools() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
