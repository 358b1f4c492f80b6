/*
 * Shows a confirm dialog with cancel and confirm buttons below a message, and reports the user's
 * choice to a callback. showConfirmDialog stores the callback in a static field and hands a
 * builder to ViewUtil.safeShowDialogFragment. The builder's build calls newInstance, which puts
 * the message in a second static field that bindView writes into the content view. A touch outside
 * does not cancel the dialog, and its listener consumes the back key's down event. A button click
 * calls the callback if one is set, logs an analytics event and dismisses the dialog.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;

/**
 * 职位修改确认对话框
 */
public class EleJobModifyPostionConfirmDialog extends EleBaseDialogFragment implements View.OnClickListener {

    /**
     * The dialog passes itself to the handler and dismisses itself once the handler returns, so a
     * handler does not need to dismiss it.
     */
    public interface EleJobModifyDialogCallback {
        void doConfirm(EleJobModifyPostionConfirmDialog dialog);

        void doCancel(EleJobModifyPostionConfirmDialog dialog);
    }

    public static final String TAG = EleJobModifyPostionConfirmDialog.class.getSimpleName();

    /**
     * Static, so the callback from the latest showConfirmDialog call serves every instance,
     * including one already shown. It is cleared when an instance is destroyed.
     */
    private static EleJobModifyDialogCallback callback;

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView contentView;
    private TextView titleView;
    /**
     * newInstance writes this static field, so each instance shows the message from the newest
     * newInstance call made before its views are bound. Unlike callback, onDestroy never clears
     * it.
     */
    private static String content;
    /**
     * This is a per-instance guard. fillContent sets the text only on its first call, so a later
     * bindView on the same instance keeps the first message even if content has changed since.
     */
    private boolean contentBound = false;

    /**
     * Returning true for the back key's down event consumes that event. Every other key falls
     * through to default handling.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };
    
    /**
     * The fragment gets no arguments, so the message reaches it only through the static content
     * field.
     */
    public static EleJobModifyPostionConfirmDialog newInstance(String result) {
        EleJobModifyPostionConfirmDialog fragment = new EleJobModifyPostionConfirmDialog();
        content = result;
        return fragment;
    }
    
    /**
     * A null content returns false and shows nothing. Otherwise the callback is stored before the
     * show request so it is in place for button clicks, and true is returned without checking what
     * the show call did.
     */
    public static boolean showConfirmDialog(final FragmentActivity fragmentActivity, final String content, final EleJobModifyDialogCallback callback) {
        if (content == null) {
            return false;
        }
        
        EleJobModifyPostionConfirmDialog.callback = callback;
        ViewUtil.safeShowDialogFragment(fragmentActivity.getSupportFragmentManager(), new ForceUpdateDialogBuilder(content), content); 
        return true;
    }
    
    /**
     * ViewUtil receives this deferred factory, so the fragment and the write to the static content
     * happen only when the helper calls build.
     */
    private static class ForceUpdateDialogBuilder implements ViewUtil.IDialogBuilder<DialogFragment> {
        private String content;
        public ForceUpdateDialogBuilder(String content) {
            this.content = content;
        }
        @Override
        public DialogFragment build() {
            return newInstance(content);
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StyleEntity的应用必须在Dialog创建以前
        this.setStyle(STYLE_NORMAL, R.style.EleConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_include_confirm, null);
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        titleView = (TextView) root.findViewById(R.id.tv_status_title);
        contentView = (TextView) root.findViewById(R.id.tv_dialog_content);
        cancelButton = (TextView) root.findViewById(R.id.tv_left_button);
        confirmButton = (TextView) root.findViewById(R.id.tv_right_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The title row is hidden, so only the message and the two buttons are visible.
        titleView.setVisibility(View.GONE);
        cancelButton.setText(getString(R.string.ele_confirm_cancel));
        confirmButton.setText(getString(R.string.ele_confirm_sure));
        
        fillContent(content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A touch outside no longer cancels the dialog; together with keyListener, this leaves the
        // buttons as the on-screen way to close it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(keyListener);

        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops later clicks from reaching a handler stored for this
        // dialog.
        callback = null;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        // The left button means cancel and the right means confirm. The callback is null-checked
        // because onDestroy sets it to null.
        if (vid == R.id.tv_left_button) {
            if (callback != null) {
                callback.doCancel(this);
            }
            
            // umeng analytics event.
            UmengAnalyticsUtils.eventJobApplyCancle(getActivity());
        } else if (vid == R.id.tv_right_button) {
            if (callback != null) {
                callback.doConfirm(this);
            }
            
            // umeng analytics event.
            UmengAnalyticsUtils.eventJobApplySure(getActivity());
        }

        // Every click that reaches this listener dismisses the dialog, after the callback and the
        // analytics event.
        dismiss();
    }
    
    private void fillContent(String content) {
        if(!contentBound) {
            contentView.setText(content);
            contentBound = true;
        }
    }
}
