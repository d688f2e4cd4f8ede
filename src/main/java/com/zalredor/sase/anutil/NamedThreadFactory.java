/*
 * Creates threads named with a fixed prefix plus a counter that starts at 0 and rises by one for
 * each new thread.
 */
package com.zalredor.sase.anutil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "myThreadPool thread:" + threadCounter.getAndIncrement());
    }
}
