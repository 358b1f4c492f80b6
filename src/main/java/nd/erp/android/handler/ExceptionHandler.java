/*
 * Installs itself as the default uncaught-exception handler. It logs each uncaught throwable with
 * the thread name and the package name, then hands it to the handler that was installed before.
 */
package nd.erp.android.handler;

import android.content.Context;

import nd.erp.android.app.NDLog;

/**
 * Logs an uncaught exception of the app before the previous handler deals with it.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private Thread.UncaughtExceptionHandler previous;

	public ExceptionHandler(Context context) {
		this.context = context;
	}

	public void registerHandler() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second registration, by this instance or another one, keeps the existing
		// ExceptionHandler, so entries are not logged twice and the chain never points back at
		// itself.
		if (current instanceof ExceptionHandler) {
			return;
		}
		previous = current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		NDLog.e("ExceptionHandler", "uncaught in " + thread.getName() + " of " + context.getPackageName(), ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
