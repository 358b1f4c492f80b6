/*
 * Lets the user edit an existing answer and send the new text to the QA service, with a
 * 2000-character length hint. afterCreate reads the position, the id (passed as a string) and the
 * current text from the intent. initViews fills the editor, attaches the length watcher and binds
 * cancel and commit to header sides chosen by layout direction. The commit listener validates the
 * text and calls submitReply. replyObserver either finishes on success or enables the button
 * again, reporting each outcome through a single Toast held in a static field.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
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
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

public class EleQAReviseReplyActivity extends BaseEleActivity {

    // 标题栏
    private SimpleHeader headerView;

    // 描述信息输入框
    private EditText inputEditText;

    // 描述信息输入框长度提示
    private TextView lengthHintView;

    // 提交按钮
    private TextView commitButton;

    // 回答id
    private int replyId;

    // 回答描述
    private String replyDescription;

    // 描述信息最大长度
    private final int maxLength = 2000;

    // 提示信息
    private static Toast toast = null;

    //回答的位置
    private int replyPosition;

    //  修改回答描述监听器
    private Observer<EleQACommitFeedback> replyObserver = new Observer<EleQACommitFeedback>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Makes the button clickable again because the commit listener disabled it before
            // sending.
            commitButton.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_revise_reply_failed_toast));
        }

        @Override
        public void onNext(EleQACommitFeedback feedback) {
            // A false success flag is treated like an error. On success the activity finishes
            // right after showing the toast, and because the toast uses the application context it
            // can still appear after this screen closes.
            if (feedback.getIsPostSucceeded()) {
                showToast(getString(R.string.ele_qa_activity_revise_reply_succeeded_toast));
                finish();
            }
            else {
                commitButton.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_revise_reply_failed_toast));
            }
        }
    };

    // 文本框监听器
    private TextWatcher descriptionWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recomputes the hint after every edit.
            updateLengthHint(editable.toString());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_revise_reply;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.getExtras();
        replyPosition = intent.getIntExtra("reply_list_position",0);
        String mReplyIdStr = intent.getStringExtra("reply_id");
        // The id extra must be a numeric string; a null or non-numeric value makes this
        // constructor throw, and the screen fails to open.
        replyId = new Integer(mReplyIdStr);
        // Must be present, because initViews calls length() on it for the cursor position and the
        // first hint.
        replyDescription = intent.getStringExtra("reply_description");
        initState();
        initViews();
    }

    /**
     * 初始化参数
     * */
    private void initState() {

    }

    /**
     * 初始化视图
     * */
    private void initViews() {
        // 初始化标题栏和输入框
        headerView = (SimpleHeader) findViewCall(R.id.ele_qa_activity_revise_reply_simple_header);
        inputEditText = (EditText) findViewCall(R.id.ele_qa_activity_revise_reply_edittext);
        lengthHintView = (TextView) findViewCall(R.id.ele_qa_activity_revise_reply_length_tv);

        // The editor is filled before the watcher is attached below, so this setText does not
        // trigger the watcher.
        inputEditText.setText(replyDescription);
        // Padding is given in raw pixels.
        headerView.setPadding(20, 0,
                20, 0);
        headerView.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        headerView.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        headerView.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        headerView.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));
        headerView.setCenterText(getString(R.string.ele_qa_activity_revise_reply_header_title));
        // In right-to-left layouts, cancel sits on the right and commit takes the left; otherwise
        // the reverse.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            headerView.bindRightView(0, getString(R.string.ele_qa_activity_revise_reply_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }
        else {
            headerView.bindLeftView(0, getString(R.string.ele_qa_activity_revise_reply_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }

        inputEditText.requestFocus();
        // Moves the cursor to the end of the existing text, then the hint is drawn once for the
        // starting text.
        inputEditText.setSelection(replyDescription.length());
        inputEditText.addTextChangedListener(descriptionWatcher);
        updateLengthHint(replyDescription);

        // 绑定提交按钮
        View.OnClickListener commitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before validation so a second tap cannot send a duplicate
                // request. The empty-input path, a failed feedback and onError enable it again.
                commitButton.setClickable(false);
                // Stores the submitted text in the field, replacing the text that came from the
                // intent.
                replyDescription = inputEditText.getText().toString();
                if (replyDescription.isEmpty() || replyDescription.trim().isEmpty()) {
                    commitButton.setClickable(true);
                    showToast(getString(R.string.ele_qa_activity_reply_question_enter_description_before_commit_toast));
                }
                else {
                    submitReply(replyDescription);
                }
            }
        };
        // commitButton is assigned here, after the listener is created. That is enough because the
        // listener reads the field only when tapped.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            commitButton = headerView.getLeftView();
            headerView.bindLeftView(0, getString(R.string.ele_qa_activity_revise_reply_commit_label), commitListener);
        }
        else {
            commitButton = headerView.getRightView();
            headerView.bindRightView(0, getString(R.string.ele_qa_activity_revise_reply_commit_label), commitListener);
        }
    }

    /**
     * 更新提示信息
     * */
    private void updateLengthHint(String content) {
        // Chooses the hint format by length. For example, 150 characters uses hint_1 with (150,
        // 2000), and 2500 characters uses hint_2 with (2500, 2000). Longer text is still accepted
        // by the commit listener.
        if (content.length() <= maxLength) {
            lengthHintView.setText(Html.fromHtml(String.format(getResources().getString(
                    R.string.ele_qa_edit_length_hint_1), content.length(), maxLength)
            ));
        }
        else {
            lengthHintView.setText(Html.fromHtml(String.format(getResources().getString(
                    R.string.ele_qa_edit_length_hint_2), content.length(), maxLength)
            ));
        }
    }

    /**
     * 修改该回答
     */
    private void submitReply(String replyDescription) {
        final String projectId = ElearningDataModule.PLATFORM.getProjectId();

        // replyId comes from the field set in afterCreate, and the trailing true is passed to the
        // service unchanged. The result is delivered to replyObserver.
        bind(getDataLayer().getQAService().reviseReply(projectId, replyId, replyDescription, true)).subscribe(replyObserver);

    }

    /**
     * 显示Toast提示
     *
     * @param content 提示内容
     */
    private void showToast(String content) {
        // The toast is static, so every instance of this activity shares one Toast. It is created
        // on the application context, which keeps it from holding a reference to any single
        // activity.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 取消提示的显示
     */
    private void cancelToast() {
        // Cancels the shared static toast, which may have been shown by an earlier instance of
        // this screen.
        if (toast != null) {
            toast.cancel();
        }
    }
}
