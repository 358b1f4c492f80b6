/*
 * Receives the WeChat SDK callback intent, both on first launch and when the activity is reused
 * through onNewIntent, and reads the authorization response's error code from its extras.
 */
package com.nd.cloudoffice.invite.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXEntryActivity extends Activity {

	public WXEntryActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void handleIntent(Intent intent) {

        // The response is rebuilt from the intent's extras; an errCode of 0 is the SDK's success
        // value.
        int i =  new SendAuth.Resp(intent.getExtras()).errCode;

        if(i == 0){
            // nothing to do on success
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed directly, because getIntent() would still return the intent
        // that first launched the activity.
        handleIntent(intent);
    }

}
