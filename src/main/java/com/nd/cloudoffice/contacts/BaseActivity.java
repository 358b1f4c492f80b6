/*
 * Base activity for the contacts screens. On creation it checks data network access through
 * BzContacts and shows a short toast in the middle of the screen when there is none. It also
 * offers a generic findView that casts the found view to whatever type the caller assigns it to.
 */
package com.nd.cloudoffice.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.nd.cloudoffice.contacts.bz.BzContacts;

public class BaseActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检测数据网络状态
        if(!BzContacts.hasInternet(this)){
            displayToast("无网络");
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    };

    /**
     * 展示Toast
     *
     * @param text
     */
    public void displayToast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
