/*
 * Static entry point that hands a user ID to one shared DaErpGet instance and returns its
 * EnAuthCloudOffice answer on whether that user has the cloud office service.
 */
package com.erp.android.im.bz;

import com.erp.android.entity.EnAuthCloudOffice;
import com.erp.android.im.da.DaErpGet;
import com.nd.sdp.imapp.fix.Hack;

public class BzErpGet {
	private static DaErpGet dal_erp = new DaErpGet();

	public BzErpGet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 判断是否开通云办公服务
	 * @param userId
	 * @return
	 */
	public static EnAuthCloudOffice isAuthCloudOffice(String userId) {
		return dal_erp.isAuthCloudOffice(userId);
	}

}
