/*
 * Landing screen for an invitation link. It reads the company and inviter ids plus Base64-encoded
 * names from the link's query, shows the names, and stores the ids in preferences. After three
 * seconds it opens the launcher page and closes. Names come from the raw encoded query rather than
 * from decoded parameters. If splitting throws, a substring search by key is used instead.
 * onDestroy clears the handler, so the delayed jump does not run after the screen is gone.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.widget.TextView;

import com.nd.cloud.base.activity.AbstractActivity;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.account.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;

public class CoUrlInviteActivity extends AbstractActivity {

    private static final String KEY_COM_ID = "comid";
    private static final String KEY_USER_ID = "puid";
    private static final String KEY_COM_NAME = "comname";
    private static final String KEY_USER_NAME = "puname";

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_account_activity_url_invite);
        TextView companyView = (TextView) findViewById(R.id.tv_company);
        TextView inviterView = (TextView) findViewById(R.id.tv_inviter);

        Uri uri = getIntent().getData();
        String companyId = uri.getQueryParameter(KEY_COM_ID);
        String inviterUid = uri.getQueryParameter(KEY_USER_ID);
        String q = uri.getEncodedQuery();
        String comName;
        String userName;
        try {
            HashMap<String, String> kv = getSplitValues(q, new String[]{KEY_COM_NAME, KEY_USER_NAME});
            comName = kv.get(KEY_COM_NAME);
            userName = kv.get(KEY_USER_NAME);
        } catch (Exception ex) {
            comName = getValueByIndex(q, KEY_COM_NAME);
            userName = getValueByIndex(q, KEY_USER_NAME);
        }
        try {
            // Both names are decoded inside one try, so if the company name fails to decode, the
            // inviter name is left unset as well.
            comName = new String(Base64.decode(comName, Base64.DEFAULT));
            companyView.setText(comName);
            userName = new String(Base64.decode(userName, Base64.DEFAULT));
            inviterView.setText(userName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The ids are saved before the delayed jump, so they are already stored when the launcher
        // page opens.
        PreferencesUtil.setString(getApplication(), "invite_com_id", companyId);
        PreferencesUtil.setString(getApplication(), "invite_user_id", inviterUid);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = AppFactory.instance().getEnvironment("launcher");
                AppFactory.instance().goPage(getApplicationContext(), url);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    String getValueByIndex(String input, String key) {
        String value = "";
        try {
            // Finds the first occurrence of key anywhere in the query, then skips the key and one
            // more character for the '='. For example, "a=1&comname=xy&puname=zz" with comname
            // gives begin 12 and end 14, which yields "xy". With no following '&', the value runs
            // to the end of the input.
            int begin = input.indexOf(key) + key.length() + 1;
            int end = input.indexOf("&", begin);
            value = input.substring(begin, end == -1 ? input.length() : end);
        } catch (Exception e) {
        }
        return value;
    }

    HashMap<String, String> getSplitValues(String input, String[] keys) {
        HashMap<String, String> kv = new HashMap<>();
        // String.split drops trailing empty strings, so "k=ab==" yields ["k","ab"] and is kept
        // with its padding stripped. A pair with an '=' in the middle splits into three parts and
        // is skipped. A repeated key keeps its last value.
        String[] entry = input.split("&");
        for (String s : entry) {
            String[] tmp = s.split("=");
            if (tmp.length == 2) {
                kv.put(tmp[0], tmp[1]);
            }
        }
        return kv;
    }
}
