/*
 * Provides a full-width reply dialog with a text box, a remaining-character counter, a progress
 * bar and send and cancel controls, while subclasses supply the title and hint strings and the
 * submit action. afterCreate runs setup in a fixed order: widen the window, look up views, take
 * the limit from getMaxLength, attach listeners, then fill in the views. Every edit recomputes the
 * counter through the text watcher. Send validates the text before handing it to doSubmit, and
 * onDismiss hides the keyboard before closing the dialog after a delay.
 */
package com.nd.hy.android.sdp.qa.view.common;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;
import com.nd.hy.android.sdp.qa.view.utils.InputMethodManageUtil;
import com.nd.hy.android.sdp.qa.view.utils.LayoutDirectionUtil;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;

public abstract class CommonReplyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    protected EditText mEtContent;
    protected TextView tvCenter;
    protected TextView mTvLengthTips;
    protected ImageView mIvCancel;
    protected TextView mTvSend;
    protected ProgressBar mPbSending;
    protected View mViewAddPic;
    protected FullyShowGridView fsgvQuestionPics;

    /**
     * Default limit of 200 characters; afterCreate overwrites it with getMaxLength(), so a
     * subclass override decides the value that judgeInput and updateLengthTips compare against.
     */
    protected int maxLength = 200;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // findViews must run before bindListener and initView because both dereference the view
        // fields, and setMaxLength must run before initView so the counter starts from the
        // subclass limit.
        initDialog();
        findViews();
        setMaxLength(getMaxLength());
        bindListener();
        initView();
    }

    /**
     * 设置dialog
     */
    private void initDialog() {

        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width is changed, to the display's full pixel width; the height keeps whatever
        // the dialog window already had.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        dialog.getWindow().setAttributes(layoutParams);
    }

    protected void findViews() {
        mEtContent = getViewWithoutButterKnife(R.id.et_content);
        mTvLengthTips = getViewWithoutButterKnife(R.id.tv_reply_count);
        tvCenter = getViewWithoutButterKnife(R.id.ele_qa_tv_center);
        mIvCancel = getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
        mTvSend = getViewWithoutButterKnife(R.id.ele_qa_tv_send);
        mPbSending = getViewWithoutButterKnife(R.id.ele_qa_pb_sending);
        mViewAddPic = getViewWithoutButterKnife(R.id.layout_pic_add);
        fsgvQuestionPics = getViewWithoutButterKnife(R.id.fsgv_question_pics);
    }

    protected void bindListener() {
        mTvSend.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    /**
     * Only afterTextChanged does work, and it reads the whole text back from mEtContent instead of
     * using the Editable it is given.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLengthTips(mEtContent.getText().toString());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_common_reply;
    }

    protected int getMaxLength() {
        return maxLength;
    }

    private void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    protected void initView() {
        tvCenter.setText(getString(getStringResourceId()));
        mEtContent.setHint(getString(getHintResourceId()));
        // The box is empty at this point, so the counter shows the full limit, for example 200.
        mTvLengthTips.setText(String.valueOf(maxLength));
        // Focus, the length filter and the soft keyboard are applied 300 ms later; the
        // getActivity() check skips this if the fragment has been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    mEtContent.setFocusable(true);
                    mEtContent.setFocusableInTouchMode(true);
                    mEtContent.requestFocus();
                    // LengthFilter stops the box from accepting more than getMaxLength()
                    // characters once it is installed.
                    InputFilter[] filters = {new InputFilter.LengthFilter(getMaxLength())};
                    mEtContent.setFilters(filters);

                    InputMethodManageUtil.openSoftInput(getContext(), mEtContent);
                }
            }
        }, 300);

        if (LayoutDirectionUtil.isLayoutDirectionRtl(getActivity())) {
            // setTextDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep
            // their default direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mEtContent.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
    }

    protected abstract int getStringResourceId();

    protected abstract int getHintResourceId();

    @Override
    public void onClick(View v)
    {

        // When isFastDoubleClick() returns true the click is dropped before either button is
        // handled.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int i = v.getId();
        if (i == R.id.ele_qa_iv_cancel) {
            InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
            dismiss();
        } else if (i == R.id.ele_qa_tv_send) {
            judgeInput();
        }
    }

    /**
     * Text that is empty or only whitespace is rejected through trim(), while the length test uses
     * the untrimmed text, so with a limit of 200 a 201-character entry is refused. Both rejections
     * hide the progress bar and show Send again; otherwise the untrimmed content goes to doSubmit.
     */
    private void judgeInput() {
        String content = mEtContent.getText().toString();

        if (content.trim().length() == 0) {
            showMessage(getResources().getString(R.string.ele_qa_content_cannot_be_empty));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else if (content.length() > maxLength) {
            showMessage(getResources().getString(R.string.ele_qa_content_too_long));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else {
            doSubmit(content);
        }
    }

    protected abstract void doSubmit(String content);

    /**
     * Hides the keyboard first, then dismisses 500 ms later on the main-thread Handler.
     */
    protected void onDismiss(boolean success) {
        if (!success) {
            showMessage(getString(R.string.ele_qa_submit_success));
        }
        InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    /**
     * Send is enabled for any non-empty text, whitespace included. Below the limit the counter
     * uses color4; at or above it, including exactly the limit, it turns color16 and a too-long
     * message is shown. The counter shows the characters left, so with a limit of 200 and 150
     * typed it reads 50.
     */
    private void updateLengthTips(String content) {
        mTvSend.setEnabled(!TextUtils.isEmpty(content));
        if (content.length() < maxLength) {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color4));
        } else {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color16));
            showMessage(getString(R.string.ele_qa_content_too_long));
        }
        mTvLengthTips.setText(String.valueOf(maxLength - content.length()));
    }

}
