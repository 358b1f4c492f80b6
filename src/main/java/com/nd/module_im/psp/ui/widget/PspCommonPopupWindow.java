/*
 * Wraps a PopupWindow for subclasses. The constructor configures a wrap-content, outside-touchable
 * window and then calls the onCreate hook, where a subclass can set the content view; the hook
 * runs before the subclass's own fields and constructor body are assigned. Showing goes through
 * canShow, which requires a content view and then asks the onShow hook whether to proceed. The
 * anchor field must be set by a subclass before showing. A dismiss listener keeps the showing flag
 * in step and calls the dismissOption hook whenever the window closes.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopUpWindow封装
 *
 */
public class PspCommonPopupWindow {

    protected Context mctx;
    private final PopupWindow popupWindow;
    private final WindowManager windowManager;
    private View contentView = null;
    private boolean showing = false;
    protected View anchor;

    /**
     * Installed in the constructor and kept as the first step of any listener passed to
     * setOnDismissListener, so the flag reset and dismissOption run on every dismissal.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        public void onDismiss() {
            showing = false;
            dismissOption();
        }
    };

    public PspCommonPopupWindow(Context ctx) {
        this.mctx = ctx;
        popupWindow = new PopupWindow(mctx);
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // contentView is still null at this point; setContentView replaces it later.
        popupWindow.setContentView(contentView);
        // Outside touches that land on the anchor are consumed without dismissing the window,
        // while other outside touches dismiss it; both cases return true, which skips the window's
        // default handling of the outside event.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!isTouchInside(anchor, event)) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        windowManager = (WindowManager) mctx.getSystemService(Context.WINDOW_SERVICE);
        onCreate();
    }

    /**
     * loc holds the view's left and top on screen, and the check includes the edges; for example,
     * a view at (100, 200) sized 50x40 covers raw x 100..150 and y 200..240.
     */
    private boolean isTouchInside(View view, MotionEvent ev) {
        final int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int width = loc[0];
        int height = loc[1];
        if (ev.getRawX() < width || ev.getRawX() > (width + view.getWidth()) || ev.getRawY() < height || ev.getRawY() > (height + view.getHeight())) {
            return false;
        }
        return true;
    }

    protected void onCreate() {
    }

    protected boolean onShow() {
        return true;
    }

    /**
     * Throws if no content view has been set; otherwise the subclass hook decides, and a false
     * answer makes the show methods return without showing.
     */
    private boolean canShow() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        return onShow();
    }

    public void setContentView(View mroot) {
        this.contentView = mroot;
        popupWindow.setContentView(this.contentView);
    }

    public void setContentView(int layoutResID) {
        LayoutInflater inflator = (LayoutInflater) mctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflator.inflate(layoutResID, null));
    }

    protected void dismissOption() {
        // nothing
    }

    /**
     * Chains the given listener after the internal one so the flag reset and dismissOption are
     * kept; a null listener is allowed.
     */
    public void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                dismissListener.onDismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void showLikePopDownMenu() {
        showLikePopDownMenu(0, 0);
    }

    public void showLikePopDownMenu(int xOffset, int yOffset) {
        if (!canShow()) {
            return;
        }
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        showing = true;
    }

    /**
     * Measures the content without constraints, sizes the window to it, and centres it under the
     * anchor 5 px down; for example, an anchor 200 wide and content 120 wide give an xOffset of
     * 100 - 60 = 40.
     */
    public void showLikePopDownSelection() {
        if (!canShow()) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        this.contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rootWidth = contentView.getMeasuredWidth();
        popupWindow.setWidth(rootWidth);

        int anchorWidth = anchor.getMeasuredWidth();
        int xOffset = anchorWidth / 2 - contentView.getMeasuredWidth() / 2;
        int yOffset = 5;
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOffset, yOffset, Gravity.CENTER);
        showing = true;
    }

    /**
     * When the window is open, dismissing it also runs the dismiss listener and therefore
     * dismissOption.
     */
    public void dismiss() {
        popupWindow.dismiss();
        showing = false;
    }

    /**
     * Reports this wrapper's own flag, set by the show methods and cleared on dismissal.
     */
    public boolean isShowing() {
        return showing;
    }
}
