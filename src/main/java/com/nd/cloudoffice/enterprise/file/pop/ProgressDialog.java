/*
 * Dialog with a progress bar and an optional cancel button. setMax and setProgress write to the
 * bar, which is only looked up in onCreate, so they must be called after the dialog has been
 * created, for example by show.
 */
package com.nd.cloudoffice.enterprise.file.pop;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 弹出的进度 Dialog。
 */
public class ProgressDialog extends AlertDialog implements View.OnClickListener {

    private ProgressBar mPbLoading;
    private TextView mBtnCancel;

    private DialogInterface.OnCancelListener mOnCancelListener;

    public ProgressDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // Kept because the cancel button calls dismiss, which does not invoke a cancel listener,
        // so onClick calls the listener itself after dismissing.
        mOnCancelListener = cancelListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnCancel) {
            dismiss();
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancel(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_enterprise_progress);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        // The cancel button is treated as optional; if the layout has no btn_cancel, the dialog
        // simply has no cancel action.
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(this);
        }
    }

    /**
     * 设置进度最大值。
     *
     * @param max 最大值
     */
    public void setMax(int max) {
        mPbLoading.setMax(max);
    }

    /**
     * 设置当前进度。
     *
     * @param progress 进度条值
     */
    public void setProgress(int progress) {
        mPbLoading.setProgress(progress);
    }

    /**
     * 设置当前进度。
     *
     * @param progress 进度值
     * @param max      最大值
     */
    public void setProgress(int progress, int max) {
        mPbLoading.setProgress(progress);
        mPbLoading.setMax(max);
    }
}
