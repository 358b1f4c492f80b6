/*
 * Lazily created singleton that keeps the most recently fetched Session. getSession and
 * updateSession both fetch a session through NetDiskDaoManager.getSession and store it. The cached
 * copy is read only by isSessionExpire and getSessionStr. close clears both the cache and the
 * singleton.
 */
package com.nd.android.sdp.netdisk.sdk.common.util;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.Session;
import com.nd.smartcan.frame.exception.DaoException;

/** 管理Session对象
*/
public class SessionManager {

	private Session currentSession;
	
	private static SessionManager instance;
	
	public static SessionManager getInstance(){
		if(instance == null){
			synchronized (SessionManager.class) {
				if(instance == null){
					instance = new SessionManager();
				}
			}
		}
		
		return instance;
	}
	
	private SessionManager(){
	}
	
	// always fetches a fresh session from the server
	public Session getSession() throws DaoException {
		
		currentSession = updateSession();
		
		return currentSession;
	}
	
	public Session updateSession() throws DaoException {
		
		currentSession = NetDiskDaoManager.getSession();
		
		return currentSession;
	}
	
	/**
	 * Before any fetch, or after close, the cached session passed here is null.
	 */
	public boolean isSessionExpire(){
	     return NetDiskDaoManager.isSessionExpire(currentSession);	
	}
	
	/**
	 * The next getInstance builds a new manager that holds no session.
	 */
	public void close(){
		currentSession = null;
		instance = null;
	}
	
	public String getSessionStr(){
		// Returns "" before any fetch and after close.
		return currentSession!=null?currentSession.strUUID: "";
	}
}
