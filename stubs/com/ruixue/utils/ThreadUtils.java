// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on an executor.
 */
public class ThreadUtils {
    private static final ThreadUtils instance = new ThreadUtils();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "rx-bg");
        t.setDaemon(true);
        return t;
    });

    public static ThreadUtils getInstance() {
        return instance;
    }

    public void runOnBgThreadUseExecutor(Runnable task) {
        executor.execute(task);
    }
}
