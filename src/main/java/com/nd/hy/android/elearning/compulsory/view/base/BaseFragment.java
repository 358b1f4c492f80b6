/*
 * Base for the module's fragments. The constructor injects the shared DataLayer through
 * LibsComponent. The helpers look up views and show short toasts, either plain or with an icon,
 * and do nothing when the fragment has no activity.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

/** A part of a compulsory-study screen: its study-task calls, its views and its messages. */
public abstract class BaseFragment extends BaseEleFragment {
    @Inject
    DataLayer mDataLayer;

    public BaseFragment() {
        // Injection at construction means getDataLayer already works in onCreate.
        LibsComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewWithoutButterKnife(int id) {
        // This returns null before the view exists or after it is destroyed. The cast is
        // unchecked, so a wrong V fails at the caller's assignment.
        return getView() == null ? null : (V) getView().findViewById(id);
    }

    protected void showMessage(CharSequence message) {
        // A null message or a detached fragment shows nothing.
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** A message with an icon above it. */
    protected void showMessageIcon(int iconRes, CharSequence message) {
        if (getActivity() == null) {
            return;
        }
        // The layout is built by hand: a vertical, centered icon over the text, inside a toast
        // centered on screen with no offset.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getActivity());
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(getActivity());
        text.setText(message);
        layout.addView(text);
        Toast toast = new Toast(getActivity());
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
