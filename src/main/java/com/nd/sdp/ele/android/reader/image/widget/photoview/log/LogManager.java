/*
 * Holds one shared Logger for the package, a LoggerDefault until setLogger swaps it for every
 * caller.
 */
package com.nd.sdp.ele.android.reader.image.widget.photoview.log;

/**
 * 日志管理器
 */
public final class LogManager {
	private static Logger Logger = new LoggerDefault();

	public static void setLogger(Logger logger) {
		Logger = logger;
	}

	public static Logger getLogger() {
		return Logger;
	}

}
