/*
 * Base activity that gives each screen a DialogHelper built in onCreate and, in onDestroy,
 * dismisses its dialogs with both flag values and drops the reference before the superclass
 * teardown.
 */
package com.nd.android.u.tast.lottery.common;

import android.os.Bundle;

import com.nd.android.u.tast.lottery.util.DialogHelper;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class BaseActivity extends SocialBaseCompatActivity {
	private DialogHelper screenHelper;

	public BaseActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenHelper = new DialogHelper(this);
	}


	@Override
	protected void onDestroy() {
		// The helper exists only after onCreate has run, so the check keeps teardown from failing
		// when it is still null.
		if (screenHelper != null) {
			screenHelper.dismissDialog(false);
			screenHelper.dismissDialog(true);
			screenHelper = null; 
		}
		super.onDestroy();
	}
}
