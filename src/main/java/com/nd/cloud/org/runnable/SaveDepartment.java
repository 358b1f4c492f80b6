/*
 * Saves a new or edited department through OrgBiz. On success it re-syncs the organisation and
 * hands the department back to the calling activity as its result. Failures show the server or
 * exception message as a toast, and nothing is done once the weakly held activity is gone.
 */
package com.nd.cloud.org.runnable;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 创建或编辑部门
 */
public class SaveDepartment implements Runnable{

	private final WeakReference<Activity> mActivity;
	private final OrgDepartment mOrgDepartment;
	private final boolean mFinish;

	public SaveDepartment(Activity activity, OrgDepartment orgDepartment){
		this(activity, orgDepartment, true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * finish controls whether a successful save closes the activity with RESULT_OK; the
	 * two-argument constructor passes true.
	 */
	public SaveDepartment(Activity activity, OrgDepartment orgDepartment, boolean finish) {
		mActivity = new WeakReference<Activity>(activity);
		mOrgDepartment = orgDepartment;
		mFinish = finish;
	}

	@Override
	public void run() {
		try{
			AbstractReq req = OrgBiz.WSaveOrgDepartment(mOrgDepartment);
			Activity activity = mActivity.get();
			if(null == activity){ return; }
			if(req.getCode() == 1){
				// The sync runs synchronously here, so the activity closes only after departments
				// and people are refreshed; if a sync is already running, execute returns at once.
				SyncOrg.getInstance().execute();
				Intent intent = activity.getIntent();
				// The department is stored under org_people on the activity's own intent, which
				// becomes the result intent only when mFinish is true.
				intent.putExtra("org_people", mOrgDepartment);
				if(mFinish){
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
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
