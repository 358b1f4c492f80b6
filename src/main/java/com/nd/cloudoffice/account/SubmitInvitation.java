/*
 * Submits a stored invitation after login in two stages. execute asks CloudPersonInfoBz to
 * re-initialise user info with this object as listener. When onUidAndOidGetted fires, run is
 * scheduled on a background thread. run sends the stored company and user ids with the UC uid
 * header and clears both keys only when the response code is 1, so a failed attempt leaves them
 * for the next login.
 */
package com.nd.cloudoffice.account;

import android.content.Context;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloudoffice.CoAccountComponentConst;

public class SubmitInvitation implements CloudPersonInfoBz.OnUserExternalInfoGetListener,
		Runnable {

	private final Context mContext;

	public SubmitInvitation(Context context) {
		mContext = context;
	}

	public void execute() {
		// Asynchronous: nothing is sent until the listener callback schedules run.
		CloudPersonInfoBz.reInitUserInfo(mContext, this, true);
	}

	@Override
	public void onUserExternalInfoGetted(boolean sucess) {
	}

	@Override
	public void run() {
		try {
			String comId = PreferencesUtil.getString(mContext,
					CoAccountComponentConst.KEY_INVITE_COM_ID);
			String userId = PreferencesUtil.getString(mContext,
					CoAccountComponentConst.KEY_INVITE_USER_ID);

			// Both ids must be non-empty; otherwise nothing is sent and the keys stay stored.
			if (!TextUtils.isEmpty(comId) && !TextUtils.isEmpty(userId)) {
				JsonHttpClient.getInstance().addDefaultHeader(
						"Nd-UcUid", CloudPersonInfoBz.getUcUid());
				if (CompanyBiz.beInviterSaveInvitation(
						comId, userId).getCode() == 1) {
					PreferencesUtil.remove(mContext,
							CoAccountComponentConst.KEY_INVITE_COM_ID);
					PreferencesUtil.remove(mContext,
							CoAccountComponentConst.KEY_INVITE_USER_ID);
				}
			}
		} catch (Exception e) {
			// Any failure, network errors included, is only printed, and the keys are kept.
			e.printStackTrace();
		}
	}

	@Override
	public void onUidAndOidGetted(boolean sucess) {
		// Runs whatever the success flag is.
		ThreadUtil.runBackground(this);
	}

}
