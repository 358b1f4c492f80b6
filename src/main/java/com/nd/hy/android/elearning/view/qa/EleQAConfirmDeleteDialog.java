/*
 * Shows a confirm/cancel dialog anchored to the bottom of the window, and on confirm hands the
 * stored isReply flag, reply id and list position back to an OnConfirmListener before dismissing.
 * The constructors only capture these values; views are looked up and wired in onCreate, so
 * setOnConfirmListener can supply or replace the listener at any time before confirm is tapped.
 */
package com.nd.hy.android.elearning.view.qa;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class EleQAConfirmDeleteDialog extends Dialog {
    protected Context mContext;
    protected TextView mTvTitle;
    protected Button mBtnConfirm;
    protected Button mBtnCancel;

    private String title;

    private String confirmBtnText;
    private boolean isReply;
    private int replyId;
    /**
     * Guards the confirm button so a second tap before the dismiss takes effect cannot call
     * onConfirm twice.
     */
    private boolean confirmClicked = false;
    private int deletedPosition;
    private OnConfirmListener confirmListener;

    /**
     * Leaves confirmBtnText null, so the confirm button keeps the text from the layout.
     */
    public EleQAConfirmDeleteDialog(Context context, String title, OnConfirmListener listener, boolean isReply,
                                    int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
        this.confirmListener = listener;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    public EleQAConfirmDeleteDialog(Context context, String title, String confirmBtnText, OnConfirmListener listener,
                                    boolean isReply, int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
        this.confirmBtnText = confirmBtnText;
        this.confirmListener = listener;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    /**
     * Sets no listener: unless setOnConfirmListener is called before confirm is tapped, confirm
     * only dismisses.
     */
    public EleQAConfirmDeleteDialog(Context context, String title, boolean isReply, int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        this.mContext = context;
        this.title = title;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_qa_dialog_fragment_confirm_delete);

        mTvTitle = (TextView) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_title_tv);
        mBtnConfirm = (Button) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_btn_confirm);
        mBtnCancel = (Button) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_btn_cancel);

        // Cleared whenever the content is built, so the guard starts open for this dialog's
        // buttons.
        confirmClicked = false;

        mTvTitle.setText(title);
        // A null text keeps the layout's default label.
        if (confirmBtnText != null) {
            mBtnConfirm.setText(confirmBtnText);
        }

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!confirmClicked) {
                    confirmClicked = true;

                    if (confirmListener != null) {
                        confirmListener.onConfirm(isReply, replyId, deletedPosition);
                    }

                    // Dismisses whether or not a listener was present, and only after the listener
                    // has returned.
                    dismiss();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        //设置触屏是否可以取消
        setCanceledOnTouchOutside(true);

        //设置位置
        getWindow().setGravity(Gravity.BOTTOM);
        //添加动画
        getWindow().setWindowAnimations(R.style.DialogWindowAnimVertical);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Receives the three values given to the constructor, unchanged, so the caller can tell which
     * item in its list to remove.
     */
    public interface OnConfirmListener {
        public void onConfirm(boolean isReply, int replyId, int deletedPosition);
    }
}
