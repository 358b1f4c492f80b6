/*
 * A dialog for posting a reply to an answer. newInstance writes the reply VO and the header title
 * into the fragment arguments, under the keys that the @Restore fields read back. doSubmit puts
 * the typed text into the VO and swaps the send button for a progress bar. It then calls
 * createAnswerReply through bindLifecycle. On success the dialog is dismissed, the returned index
 * is posted on "submit_answer_reply_success" and a toast is shown; on failure the send button
 * returns with the error message.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * <p>回复发布</p>
 */
public class CreatAnswerReplyDialogFragment extends CommonReplyDialogFragment {
    public static final String TAG = CreatAnswerReplyDialogFragment.class.getSimpleName();

    /**
     * Returned by getMaxLength, so the base dialog limits the text to 500 characters.
     */
    private static final int MAX_LENGTH = 500;

    /**
     * Read back from the argument key "create_reply_vo", which newInstance writes. If the keys
     * differ, the field stays null and doSubmit skips setting the content.
     */
    @Restore("create_reply_vo")
    private CreateAnswerReplyVo createReplyVo;

    @Restore("header_title")
    private String headerTitle;

    public CreatAnswerReplyDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CreatAnswerReplyDialogFragment newInstance(CreateAnswerReplyVo createReplyVo,
                                                             String headerTitle) {
        CreatAnswerReplyDialogFragment dialogFragment = new CreatAnswerReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("create_reply_vo", createReplyVo);
        bundle.putString("header_title", headerTitle);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

    }

    @Override
    protected void doSubmit(String content) {
        // Hiding the send button while the request runs means it can't be tapped again until the
        // error callback shows it.
        mPbSending.setVisibility(View.VISIBLE);
        mTvSend.setVisibility(View.GONE);

        if (null != createReplyVo) {
            createReplyVo.setContent(content);
        }

        // The same VO is sent whether or not it was null, so the content check above only guards
        // setContent.
        bindLifecycle(getDataLayer().getQaService().createAnswerReply(createReplyVo))
            .subscribe(new Action1<ReplyReturnVo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(ReplyReturnVo replyReturnVo) {
                    // The index comes from the server's ReplyReturnVo and is posted as the event
                    // payload after the dialog is dismissed.
                    onDismiss(false);
                    EventBus.postEvent("submit_answer_reply_success",
                        replyReturnVo.getIndex());
                    showMessage("发布成功");
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                    // This reverses the swap made in doSubmit, so the user can send again; the
                    // throwable's message is shown as it stands.
                    mPbSending.setVisibility(View.GONE);
                    mTvSend.setVisibility(View.VISIBLE);
                    showMessage(throwable.getMessage());
                }
            });
    }

    @Override
    protected int getHintResourceId() {
        return R.string.ele_qa_add_answer_reply_hint;
    }

    @Override
    protected int getMaxLength() {
        return MAX_LENGTH;
    }

    @Override
    protected int getStringResourceId() {
        return R.string.ele_qa_my_reply;
    }

    @Override
    protected void initView() {
        super.initView();
        // The title comes from the header_title argument, and the image button is hidden because
        // this dialog sends text only.
        tvCenter.setText(headerTitle);
        mViewAddPic.setVisibility(View.GONE);
    }
}
