/*
 * Builds a title bar from three TextViews created in init: a left and a right view pinned to the
 * edges at full height and hidden until bound, and a single-line centred title. bindLeftView and
 * bindRightView set the text, a left-side icon and a click listener together. They show the view
 * only when it has something to display. bindBackAction binds a back icon that finishes the given
 * activity. The getters return the views for further styling.
 */
package com.nd.hy.android.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A title bar: a left button, a centred title and a right button, each text and/or icon. */
public class SimpleHeader extends RelativeLayout {
    private TextView leftView;
    private TextView centerView;
    private TextView rightView;

    public SimpleHeader(Context context) {
        super(context);
        init(context);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Padding is 12dp in pixels; at density 2.0 that is 24px, and the cast drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        leftView = side(context, pad, RelativeLayout.ALIGN_PARENT_LEFT);
        rightView = side(context, pad, RelativeLayout.ALIGN_PARENT_RIGHT);
        centerView = new TextView(context);
        // The value is taken in sp, the unit setTextSize uses by default.
        centerView.setTextSize(18);
        centerView.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(centerView, lp);
    }

    private TextView side(Context context, int pad, int rule) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setPadding(pad, pad, pad, pad);
        // Side views start as GONE, so an unbound side takes no space in the layout.
        v.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(v, lp);
        return v;
    }

    private static void bind(TextView v, int iconRes, String text, OnClickListener listener) {
        v.setText(text);
        // The icon is drawn to the left of the text, and 0 clears any icon.
        v.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        v.setOnClickListener(listener);
        // A view with neither an icon (resource 0) nor text is hidden again: bind(v, 0, null, l)
        // hides v. An empty string still counts as text and shows the view.
        v.setVisibility(iconRes != 0 || text != null ? VISIBLE : GONE);
    }

    public void bindLeftView(int iconRes, String text, OnClickListener listener) {
        bind(leftView, iconRes, text, listener);
    }

    public void bindRightView(int iconRes, String text, OnClickListener listener) {
        bind(rightView, iconRes, text, listener);
    }

    /** A left button that closes the activity holding this header. */
    public void bindBackAction(final Activity activity) {
        // Null text leaves only the icon, so the button shows as a bare back arrow.
        bindLeftView(android.R.drawable.ic_menu_revert, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setCenterText(CharSequence text) {
        centerView.setText(text);
    }

    public void setCenterText(int resId) {
        centerView.setText(resId);
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getCenterView() {
        return centerView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
