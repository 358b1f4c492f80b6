/*
 * Keys for a stored pending invitation, the broadcast action sent after login, and numeric
 * login-state codes.
 */
package com.nd.cloudoffice;

public final class CoAccountComponentConst {

	/**
	 * SubmitInvitation reads the company and user id keys and removes them once the request
	 * succeeds.
	 */
	public static final String KEY_INVITE_COM_ID = "invite_com_id";
	public static final String KEY_INVITE_USER_ID = "invite_user_id";
	public static final String KEY_INVITE_COM_NAME = "invite_com_name";
	public static final String KEY_INVITE_USER_NAME = "invite_user_name";

	public static final String RELOGIN_ACTION = "com.nd.cloudoffice.relogin";
	
	public static final int STATE_NONE = 0;
	public static final int STATE_LOGOUTING = 1;
	public static final int STATE_LOGOUTED = 2;
	public static final int STATE_LOGIN = 3;
	public static final int STATE_RELOGIN = 4;
	
}
