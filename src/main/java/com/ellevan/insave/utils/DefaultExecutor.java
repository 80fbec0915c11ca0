/*
 * Hands runnables to one process-wide cached thread pool, which reuses idle threads and creates
 * new ones when none are free.
 */
package com.ellevan.insave.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread. */
public final class DefaultExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private DefaultExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
