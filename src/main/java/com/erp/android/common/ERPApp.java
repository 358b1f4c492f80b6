package com.erp.android.common;

/**
 * App-wide values of the ERP screens.
 */
public class ERPApp {

	/** Head id of system messages; ISysCommon sets it from the server's setting. */
	public static int SysHeadId = -1;
}
