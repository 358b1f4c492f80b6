/*
 * Base fragment that splits creation into hooks run around the framework's onCreate and keeps the
 * host activity for use after detachment. It forwards activity results only for requests it
 * started itself. Subclasses must set mRootView before using findViewById and must report the date
 * they display.
 */
package com.nd.erp.schedule.view.tm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

public abstract class BaseFragment extends Fragment {
    	
    protected View mRootView;
	private Activity mActivity;
	private boolean mWaitActivityResult;
	
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWaitActivityResult) {
            // The support library puts a fragment index in the upper bits of the request code;
            // masking keeps the low 16 bits, so 0x10005 arrives as 5.
            onActivityResult((0xFFFF & requestCode), resultCode, data);
        }
        // Cleared whether or not a result was forwarded, so each startActivityForResult lets
        // through at most one result.
        mWaitActivityResult = false;
    }

    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        onBaseCreate(savedInstanceState);
        mActivity = getActivity();
    }

    public void runOnUiThread(Runnable runnable) {
        getSupportActivity().runOnUiThread(runnable);
    }

    public Activity getSupportActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            return mActivity;
        }
        return activity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mWaitActivityResult = true;
        super.startActivityForResult(intent, requestCode);
    }

    public void onSyncFinished() {
    }
    protected View findViewById(int findViewById) {
    	return mRootView.findViewById(findViewById);
    }
    
    public abstract Date getViewDate();
    
    
    public boolean onTouchEvent(MotionEvent event){
    	return false;
    }
}
