package com.taldalia.game.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small shared pool for the SDK's background work.
 */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static synchronized ThreadPoolManager getInstence() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void putExecutableTasks(Runnable task) {
        pool.execute(task);
    }
}
