/*
 * Base Runnable with a public mutable flag, needUseData, that starts true.
 */
package com.nd.cloudoffice.chatrecord.common;

public abstract class RequestDataGetRunnable implements Runnable {
	
	public boolean needUseData = true;
	
}
