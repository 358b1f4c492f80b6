/*
 * Gives the net disk screens one wait dialog at a time, which cannot be cancelled, and short toast
 * messages, and dismisses the dialog when the screen is destroyed.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/** What the net disk screens share: a waiting dialog and short messages. */
public abstract class NetdiskBaseActivity extends AppCompatActivity {

    private ProgressDialog pendingDialog;

    public void pending(int pHint) {
        // Dismissing first means a second call replaces the shown dialog rather than leaving an
        // earlier one on screen with no reference to it.
        clearPending();
        pendingDialog = ProgressDialog.show(this, null, getString(pHint), true, false);
    }

    public void clearPending() {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    public void toast(int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    public void toast(String pText) {
        Toast.makeText(this, pText, Toast.LENGTH_SHORT).show();
    }

    public void error(Throwable e) {
        // A null message falls back to toString, so the toast still shows at least the exception's
        // class name.
        toast(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    protected void onDestroy() {
        // Runs before the base teardown so no wait dialog outlives the screen.
        clearPending();
        super.onDestroy();
    }
}
