package com.nd.cloudoffice.invite.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类描述：线程池
 */
public class ThreadPool {
    /**
     * Creates threads on demand and reuses idle ones.
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();
}
