package com.nd.cloudoffice.invite.util;

import com.nd.cloudoffice.invite.common.ThreadPool;

import java.util.concurrent.ExecutorService;

/**
 * The pool the invite screens' background work runs on.
 */
public class TaskExecutor {

    public static final ExecutorService pool = ThreadPool.threadPool;
}
