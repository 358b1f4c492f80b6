/*
 * Lets the user type an answer to one question and post it, with a live length count against 2000
 * characters. initViews puts cancel and commit on opposite sides of the header, swapped for
 * right-to-left layouts, and attaches the text watcher. The commit click checks the text,
 * postReply2 sends it, and postReplyObserver closes the screen on success. The commit button is
 * unclickable while a post is under way, and each failure path makes it clickable again and shows
 * a toast.
 */
package com.nd.hy.android.elearning.view.qa;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

/**
 * MIS 服务提问 -- 回答问题Activity<br/>
 */
public class EleQAReplyQuestionActivity extends BaseEleActivity {

    /** 头部标题框 **/
    private SimpleHeader headerView;
    /** 输入回答描述的输入框 **/
    private EditText contentEditText;
    /** 显示输入框的字符长度的TextView **/
    private TextView lengthHintView;
    /** 提交按钮 **/
    private TextView commitButton;
    /** 回答描述的字符串长度的最大值 **/
    private final int maxLength = 2000;
    /** 问题ID **/
    private int questionId;
    /** 回答描述内容 **/
    private String draftContent;
    /** Toast **/
    private Toast toast = null;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_reply_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // questionId defaults to 0 when the extra is missing and is sent with the post unchanged.
        questionId = getIntent().getIntExtra("question_id", 0);
        prepare();
        initViews();
    }

    /** 准备内容数据 **/
    private void prepare() {

    }

    /** 初始化View **/
    private void initViews() {
        headerView = findViewCall(R.id.ele_qa_activity_reply_question_simple_header);
        contentEditText = findViewCall(R.id.ele_qa_activity_reply_question_edittext);
        lengthHintView = findViewCall(R.id.ele_qa_activity_reply_question_length_tv);

        headerView.setPadding(20, 0, 20, 0);
        headerView.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        headerView.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        headerView.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        headerView.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));

        headerView.setCenterText(getString(R.string.ele_qa_activity_reply_question_header_title));
        // In right-to-left layouts cancel sits on the right and commit on the left; both cancel
        // handlers clear any pending toast before finishing.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            headerView.bindRightView(0, getString(R.string.ele_qa_activity_reply_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelToast();
                    finish();
                }
            });
        } else {
            headerView.bindLeftView(0, getString(R.string.ele_qa_activity_reply_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelToast();
                    finish();
                }
            });
        }
        // The hint is filled once from the starting text before the watcher takes over, and the
        // cursor is placed at the end of that text.
        draftContent = contentEditText.getText().toString();
        contentEditText.requestFocus();
        contentEditText.setSelection(draftContent.length());
        contentEditText.addTextChangedListener(contentWatcher);
        updateLengthHint(draftContent);
        // Picks the header view that later gets the commit label, on the same side chosen below.
        commitButton = LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext()) ? headerView.getLeftView() : headerView.getRightView();
        View.OnClickListener commitListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before the check so a second tap cannot send a second
                // post. Text that is empty or only whitespace, such as three spaces, enables it
                // again and shows a hint instead.
                commitButton.setClickable(false);
                draftContent = contentEditText.getText().toString();
                if (!draftContent.isEmpty() && !draftContent.trim().isEmpty()) {
                    postReply2(draftContent);
                } else {
                    commitButton.setClickable(true);
                    showToast(getString(R.string.ele_qa_activity_reply_question_enter_description_before_commit_toast));
                }
            }
        };
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            headerView.bindLeftView(0, getString(R.string.ele_qa_activity_reply_question_commit_label), commitListener);
        } else {
            headerView.bindRightView(0, getString(R.string.ele_qa_activity_reply_question_commit_label), commitListener);
        }

        // setTextDirection exists only from API 17, so older devices get right gravity alone.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(EleQAReplyQuestionActivity.this)) {
            contentEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                contentEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } else {
            contentEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        }
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The hint is recomputed from the full text after every edit.
            updateLengthHint(editable.toString());
        }
    };

    /**
     * 更新字符串长度提示
     *
     * @param content 输入的内容
     */
    private void updateLengthHint(String content) {
        // Text of up to 2000 characters uses the first hint format, and 2001 or more uses the
        // second. Both formats get the current length and 2000 and are parsed as HTML, and longer
        // text is not cut here.
        if (content.length() <= 2000) {
            lengthHintView.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), content.length(), 2000)));
        } else {
            lengthHintView.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), content.length(), 2000)));
        }
    }

    /**
     * 发布回复
     *
     * @param description 回答描述
     */
    private void postReply2(final String description) {
        final String projectId = ElearningDataModule.PLATFORM.getProjectId();
        final String userId = BaseEleDataManager.getUserId();

        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        // A post is sent only if a last-learn record exists for the current user; without one, the
        // button is enabled again and the failure toast is shown.
        if (lastLearnCourseMessage != null) {
            String triggerCode = lastLearnCourseMessage.getCourseId();
            if (!lastLearnCourseMessage.getTargetType().equals("other")) {
                triggerCode = lastLearnCourseMessage.getTargetId();
            }

            // The request sends the draftContent field, which the click handler set to this same
            // text just before the call.
            bind(getDataLayer().getQAService().postReply(projectId,questionId, draftContent)).subscribe(postReplyObserver);
        } else {
            commitButton.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_reply_question_failed_toast));
        }
    }

    /**
     * An error, or feedback that reports no success, enables commit again and shows the failure
     * toast; success shows a confirmation and finishes.
     */
    private Observer<EleQAPostReplyFeedback> postReplyObserver = new Observer<EleQAPostReplyFeedback>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            commitButton.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_reply_question_failed_toast));
        }

        @Override
        public void onNext(EleQAPostReplyFeedback eleQAPostReplyFeedback) {
            handleFeedback(eleQAPostReplyFeedback);
        }

        public void handleFeedback(EleQAPostReplyFeedback fb) {
            if (fb.getIsPostSucceeded()) {
                ToastUtil.toast(R.string.ele_qa_activity_reply_question_succeeded_toast);
                finish();
            } else {
                commitButton.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_reply_question_failed_toast));
            }
        }
    };

    /**
     * 展现Toast
     *
     * @param msg 需要展现的消息
     */
    private void showToast(String msg) {
        // A single Toast is reused: later messages replace its text and reset its duration before
        // it is shown again, instead of creating another Toast.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 取消Toast
     */
    private void cancelToast() {
        // Called before finishing so that a toast still on screen is hidden along with the
        // activity.
        if (toast != null) {
            toast.cancel();
        }
    }
}
