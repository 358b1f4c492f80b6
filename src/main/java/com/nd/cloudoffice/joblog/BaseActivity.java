/*
 * Base activity for the job-log screens: on creation it checks network access through BzJobLog
 * and, when there is none, shows a short toast in the middle of the screen. It also offers a
 * generic findView that casts the found view to whatever type the caller assigns it to.
 */
package com.nd.cloudoffice.joblog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.erp.service.view.UmengBaseActivity;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.sdp.imapp.fix.Hack;

public class BaseActivity extends UmengBaseActivity {

	public BaseActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void displayToast(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}

	public <T extends View> T findView(int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller's assignment, not here.
		return (T) findViewById(id);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!BzJobLog.hasInternet(this)) {
			displayToast(getResources().getString(R.string.cloudLog_network_fail));
		}
	}
}
