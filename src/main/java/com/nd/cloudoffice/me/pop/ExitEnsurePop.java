/*
 * Full-screen confirmation popup with a cancel button and a confirm button. Both buttons dismiss
 * it, and confirm then calls the registered OnEnsureClickListener if one is set. The constructor
 * inflates the layout, sizes the window and wires the buttons, so the popup can be shown as soon
 * as it returns.
 */
package com.nd.cloudoffice.me.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.cloudoffice.me.R;

public class ExitEnsurePop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    private OnEnsureClickListener mOnEnsureClickListener;

    public ExitEnsurePop(Context context) {
        super(context);
        mContext = context;
        rootView = View.inflate(mContext, R.layout.layout_exit_ensure_pop, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        // On older platform versions a PopupWindow reacts to outside touches and the back key only
        // when it has a background drawable.
        setBackgroundDrawable(new BitmapDrawable());// 必须设置背景
        initComponent();
    }

    private void initComponent() {
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_ensure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ensure) {
            // Dismissing before the callback means a listener that navigates away leaves no popup
            // open behind it.
            dismiss();
            if (mOnEnsureClickListener != null) {
                mOnEnsureClickListener.onEnsureClicked();
            }
        }
    }

    public interface OnEnsureClickListener {
        void onEnsureClicked();
    }

    public void setmOnEnsureClickListener(OnEnsureClickListener mOnEnsureClickListener) {
        this.mOnEnsureClickListener = mOnEnsureClickListener;
    }
}
