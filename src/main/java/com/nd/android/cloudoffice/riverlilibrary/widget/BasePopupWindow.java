/*
 * Extends PopupWindow so that, when darkening is on, it fades the host window's alpha from 1 to
 * 0.4 over 300 ms after each show and back to 1 on dismiss. While the alpha is below 1 it also
 * sets FLAG_DIM_BEHIND. The window's attribute object is read once at construction, then changed
 * and reapplied on every animation frame. A caller's dismiss listener is stored and chained behind
 * the restore in darkening mode, or passed straight to PopupWindow otherwise. The focusable and
 * outside-touchable settings let a tap outside close it.
 */
package com.nd.android.cloudoffice.riverlilibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    private Window window;
    private boolean isDarken;
    private WindowManager.LayoutParams lp;
    private OnDismissListener onDismissListener;


    //初始化 设置window的相关参数
    public BasePopupWindow(Context context, Window window) {
        super(context);
        initBaseParams(window , true);
        initBaseView();
    }

    /**
     * Passing false for isDarken leaves the window brightness untouched; the two-argument
     * constructor passes true.
     */
    public BasePopupWindow(Context context, Window window , boolean isDarken) {
        super(context);
        initBaseParams(window , isDarken);
        initBaseView();
    }

    private void initBaseParams(Window window , boolean isDarken){
        this.window = window;
        // The same LayoutParams object is changed on each frame and reapplied with setAttributes.
        lp = window.getAttributes();
        this.isDarken = isDarken;

    }

    private void initBaseView() {
        //设置window 边缘可以被touch
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Starts a fresh animator on each show; its frames update lp.alpha, reapply it and adjust the
     * dim flag.
     */
    private void changeLight2Show() {
        // 在popuwindow显示后，改变背景透明度，看起来更加美观
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0.4f);
        valueAnimator.setDuration(300);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(lp);
                issueCompatible(window , lp.alpha);
            }
        });
    }

    private void changeLight2close() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.4f, 1f);
        valueAnimator.setDuration(300);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(lp);
                issueCompatible(window , lp.alpha);
            }
        });
    }

    // 配合动画修改背景亮度
    private void issueCompatible(Window window, float animValue) {
        // Only an alpha of exactly 1f clears the flag; any other frame value, such as 0.7, sets
        // it.
        if (animValue == 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * 显示popuwindow
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Each show override runs the parent show first, then starts the darkening.
        super.showAsDropDown(anchor);
        showWithDarkBg();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        showWithDarkBg();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showWithDarkBg();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showWithDarkBg();
    }

    private void showWithDarkBg() {
        if (isDarken) {
            changeLight2Show();
            // This is set on every show when darkening; it restores the light and then calls the
            // dismiss listener a caller set, before or after the show.
            super.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeLight2close();
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                }
            });
        }
    }

    /**
     * In darkening mode the listener is only stored, and the wrapper set at show time calls it on
     * dismiss.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        if (!isDarken) {
            super.setOnDismissListener(onDismissListener);
        }
    }
}
