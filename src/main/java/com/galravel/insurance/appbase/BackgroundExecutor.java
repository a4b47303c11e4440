/*
 * Lazily creates one shared pool of six worker threads and runs submitted tasks on it.
 */
package com.galravel.insurance.appbase;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    private static ExecutorService executor;

    /**
     * The second null check runs under the class lock, after another thread may already have
     * created the pool.
     */
    public static Executor getExecutor() {
        if (executor == null) {
            synchronized(BackgroundExecutor.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(6);
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable task) {
        getExecutor().execute(task);
    }
}
