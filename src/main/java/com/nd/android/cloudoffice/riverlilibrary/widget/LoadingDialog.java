/*
 * Shows one modal loading dialog at a time through a lazily created shared instance. showLoading
 * builds a non-cancelable AlertDialog with a custom layout, an optional non-focusable window and a
 * dim level, then starts an animation on its image. disLoading, or the end of that animation,
 * closes the dialog and clears the reference, so the next showLoading builds a new one.
 */
package com.nd.android.cloudoffice.riverlilibrary.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.erp.common.R;

public class LoadingDialog {
    /**
     * Created on the first getInstance call and then kept; because it holds the current dialog,
     * all callers share that dialog.
     */
    private static LoadingDialog mLoadingView = null;
    private AlertDialog mLoadingDialog;

    private LoadingDialog(){
    }

    public static LoadingDialog getInstance(){
        if(mLoadingView == null){
            mLoadingView = new LoadingDialog();
        }
        return mLoadingView;
    }

    /**
     * 隐藏加载动画
     */
    public void disLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            // Clearing the reference makes isShowing return false and lets showLoading build a
            // fresh dialog.
            mLoadingDialog = null;
        }
    }

    /**
     * 加载动画是否正在显示
     *
     * @return true,正在显示  false 未显示
     */
    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * 显示加载动画
     *
     * @param context
     */
    public void showLoading(Context context) {
        // Defaults: background touches are blocked and the background is dimmed.
        showLoading(context, false, true);
    }

    /**
     * 显示加载动画
     *
     * @param context         局部context
     * @param setWindowFlags  允许点击背景区域
     * @param dimAmount       背景是否显示灰色
     */
    public void showLoading(Context context, boolean setWindowFlags, boolean dimAmount) {
        // While a dialog is showing, further calls do nothing, even with a different context.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new AlertDialog.Builder(context,R.style.AlertDialogStyle).create();
            mLoadingDialog.setCancelable(false);
            // The content view is set after show(), replacing the layout the dialog installs when
            // it is first shown.
            mLoadingDialog.show();

            Window window = mLoadingDialog.getWindow();
            window.setContentView(R.layout.erp_com_dialog_loading);
            if (setWindowFlags) {
                // FLAG_NOT_FOCUSABLE also makes the window not touch-modal, so touches outside it
                // reach the window behind.
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            WindowManager.LayoutParams newLayoutParams = window.getAttributes();
            if (dimAmount) {
                // 0.3 darkens the background lightly, while 0 leaves it undimmed.
                newLayoutParams.dimAmount = 0.3f;
            } else {
                newLayoutParams.dimAmount = 0;
            }
            window.setAttributes(newLayoutParams);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.erp_com_common_loading);
            final View imageView = window.findViewById(R.id.iv_loading);
            // Started through post so the animation runs once the view is attached.
            imageView.post( new Runnable() {
                @Override
                public void run() {
                    imageView.startAnimation(animation);
                }
            });

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends, the dialog closes itself through disLoading.
                    disLoading();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }





}
