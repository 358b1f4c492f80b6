package com.nd.android.u.tast.lottery.common.task;

import java.util.HashMap;

/**
 * The named values a task runs with.
 */
public class TaskParams extends HashMap<String, Object> {
}
