/*
 * Makes the given person the company's principal through a POST request, then re-syncs the
 * organisation on success, or shows the server or exception message as a toast on failure. The
 * activity is held only weakly, so once it is gone the outcome is dropped silently.
 */
package com.nd.cloud.org.runnable;

import android.app.Activity;
import android.widget.Toast;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 设置公司负责人
 */
public class SaveCompanyPrincipal implements Runnable{

	private final WeakReference<Activity> mActivity;
	private final long mPersonId;

	public SaveCompanyPrincipal(Activity activity, long personId) {
		mActivity = new WeakReference<Activity>(activity);
		mPersonId = personId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Strips the http scheme prefix from the configured domain host, fills the host and person id
	 * into the template, then posts with no body and parses the reply as AbstractReq; IO errors
	 * propagate to run.
	 */
	public static AbstractReq companyCharge(long personId) throws IOException{
		String api = "http://j.%s/hr/api/org/companycharge/%s";
		String uri = String.format(api, GlobalVariables.getDomainHost().replace("http://", ""), personId);
		return JsonHttpClient.getInstance().post(uri, null, AbstractReq.class);
	}

	@Override
	public void run() {
		try{
			AbstractReq req = companyCharge(mPersonId);
			Activity activity = mActivity.get();
			if(null == activity) { return; }
			// Code 1 means success; execute runs the sync on this same thread, so run returns only
			// after it ends.
			if(req.getCode() == 1){
				SyncOrg.getInstance().execute();
			}else{
				GlobalToast.showToast(activity.getApplicationContext(), req.getErrorMessage(), Toast.LENGTH_SHORT);
			}
		}catch (Throwable e) {
			e.printStackTrace();
			Activity activity = mActivity.get();
			if(null == activity) {
				return;
			}
			GlobalToast.showToast(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
		}
		
	}

}
