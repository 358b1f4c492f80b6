/*
 * Dialog with edit, delete and cancel actions for one reply, built by newInstance with the reply
 * and a flag stored in its arguments. After the base class calls afterCreate, initView finds the
 * three text views and bindListener makes this class their click handler. Edit opens the reply
 * editor for the same reply. Delete calls one of two service methods chosen by the flag, and on
 * success shows a message, posts an event carrying the reply and dismisses. A failed delete only
 * shows the exception message and leaves the dialog open.
 */
package com.nd.hy.android.sdp.qa.view.qa.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;

import rx.functions.Action1;

public class EditOrDeleteDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Any flag value other than FLAG_ANSWER takes the answer-reply path in deleteReply.
     */
    public static final int FLAG_ANSWER = 0;
    public static final int FLAG_ANSWER_REPLY = 1;

    /**
     * This key and the flag key match the keys newInstance writes into the arguments bundle.
     */
    @Restore("edit_question_vo")
    private EditReplyVo editReplyVo;
    @Restore("flag")
    private int flag = FLAG_ANSWER;

    private TextView mTvCancle;
    private TextView mTvDelete;
    private TextView mTvEdit;

    private void bindListener() {
        mTvEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
    }

    private void deleteReply() {
        // FLAG_ANSWER calls deleteReply and posts delete_reply_success. Every other flag calls
        // delectAnswerReply and posts delete_answer_reply_success. Both events carry editReplyVo.
        if (flag == FLAG_ANSWER) {
            // The request is wrapped by bindLifecycle before subscribing. The dialog is dismissed
            // only in the success callback, so it stays open after a failure.
            bindLifecycle(getDataLayer().getQaService().deleteReply(editReplyVo.getReplyId()))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            showMessage(getString(R.string.ele_qa_delete_reply_success));
                            EventBus.postEvent("delete_reply_success", editReplyVo);
                            dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only the message is shown; the error is neither rethrown nor logged.
                            showMessage(throwable.getMessage());
                        }
                    });
        } else {
            bindLifecycle(getDataLayer().getQaService().delectAnswerReply(editReplyVo.getReplyId()))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            showMessage(getString(R.string.ele_qa_delete_reply_success));
                            EventBus.postEvent("delete_answer_reply_success", editReplyVo);
                            dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showMessage(throwable.getMessage());
                        }
                    });
        }
    }

    private void initView() {
        mTvEdit = (TextView) getViewWithoutButterKnife(R.id.tv_edit_answer);
        mTvDelete = (TextView) getViewWithoutButterKnife(R.id.tv_delete_answer);
        mTvCancle = (TextView) getViewWithoutButterKnife(R.id.tv_cancel);

        // Only the answer-reply case relabels the delete action; the other labels come from the
        // layout.
        if (flag == FLAG_ANSWER_REPLY) {
            mTvDelete.setText(getString(R.string.ele_qa_delete_answer_reply));
        }
    }

    /**
     * The reply goes in through putSerializable, so EditReplyVo must be Serializable. flag is
     * expected to be FLAG_ANSWER or FLAG_ANSWER_REPLY.
     */
    public static EditOrDeleteDialog newInstance(EditReplyVo editReplyVo, int flag) {
        EditOrDeleteDialog dialog = new EditOrDeleteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("edit_question_vo", editReplyVo);
        bundle.putInt("flag", flag);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because bindListener dereferences the views that initView
        // assigns.
        initView();
        bindListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_edit_or_delete;
    }

    @Override
    public void onClick(View view) {
        // Repeated taps in quick succession are dropped, so one burst of taps cannot open two
        // editors or send two deletes.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();

        } else if (id == R.id.tv_edit_answer) {
            // The editor receives the same reply object. This branch does not dismiss the current
            // dialog.
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CreateAndEditReplyDialogFragment>() {
                @Override
                public CreateAndEditReplyDialogFragment build() {
                    return CreateAndEditReplyDialogFragment.newInstance(editReplyVo);
                }
            }, CreateAndEditReplyDialogFragment.TAG);

        } else if (id == R.id.tv_delete_answer) {
            deleteReply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the default dialog frame, so EleQaCustomDlg and the layout define
        // the look.
        setStyle(STYLE_NO_FRAME, R.style.EleQaCustomDlg);
    }
}
