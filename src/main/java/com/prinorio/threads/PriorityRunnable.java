package com.prinorio.threads;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task ordered by the base it was created under: each screen resume lowers the base, so tasks
 * created by the screen in front run before older queued ones.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    private static final AtomicInteger base = new AtomicInteger();

    private final int priority = base.get();

    public static void decreaseBase() {
        base.decrementAndGet();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        return Integer.compare(priority, other.priority);
    }
}
