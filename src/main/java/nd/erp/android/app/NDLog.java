package nd.erp.android.app;

import android.util.Log;

/**
 * Every method here logs only while SysContext.debugger is true. That flag defaults to false, so
 * nothing is printed unless something enables it.
 */
public class NDLog {

	/**
	 * 控制台打印消息
	 * 
	 * @param msg 要打印的消息
	 */
	public static void d(String className, String msg) {
		if (SysContext.debugger) {
			Log.d(className, msg);
		}
	}

	/**
	 * 控制台打印消息
	 * 
	 * @param msg 要打印的消息
	 */
	public static void e(String className, String msg) {
		if (SysContext.debugger) {
			Log.e(className, msg);
		}
	}

	/**
	 * 控制台打印消息
	 * 
	 * @param className 类名
	 * @param msg 要打印的消息
	 * @param t  异常
	 */
	public static void e(String className, String msg, Throwable t) {
		if (SysContext.debugger) {
			Log.e(className, msg, t);
		}
	}

	/**
	 * 控制台打印消息
	 * 
	 * @param msg 要打印的消息
	 */
	public static void i(String className, String msg) {
		if (SysContext.debugger) {
			Log.i(className, msg);
		}

	}

	/**
	 * 控制台打印消息
	 * 
	 * @param msg 要打印的消息
	 */
	public static void v(String className, String msg) {
		if (SysContext.debugger) {
			Log.v(className, msg);
		}

	}

	/**
	 * 控制台打印消息
	 * 
	 * @param msg 要打印的消息
	 */
	public static void w(String className, String msg) {
		if (SysContext.debugger) {
			Log.w(className, msg);
		}
	}
}
