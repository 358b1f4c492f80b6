/*
 * Lets the user edit the description of an existing question and send the new text to the QA
 * service. afterCreate reads the question id and current text from the launching intent. initViews
 * then fills the editor, puts the cancel and commit actions in the header (sides swapped for
 * right-to-left layouts) and starts a live length hint. A commit tap disables the button, rejects
 * blank text and calls reviseQuestion2. Its observer either posts the new text as a sticky bus
 * event and finishes, or enables the button again and shows a toast through the shared toast
 * field.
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

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

public class EleQAReviseQuestionActivity extends BaseEleActivity {

    // 标题栏
    private SimpleHeader headerView;

    // 描述信息输入框
    private EditText inputEditText;

    // 描述信息输入框长度提示
    private TextView lengthHintView;

    // 提交按钮
    private TextView commitButton;

    // 问题id
    private int questionId;

    // 提问描述
    private String questionDescription;

    // 描述信息最大长度
    private final int maxLength = 100;

    // 提示信息
    private Toast toast = null;

    //  修改问题描述监听器
    private Observer<EleQACommitFeedback> reviseObserver = new Observer<EleQACommitFeedback>() {

        @Override
        public void onCompleted() {

        }

        // The commit listener disabled the button before sending, so every failure path must make
        // it clickable again or the user could never retry.
        @Override
        public void onError(Throwable e) {
            commitButton.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_revise_question_failed_toast));
        }

        @Override
        public void onNext(EleQACommitFeedback feedback) {
            // A response whose success flag is false is handled exactly like onError: the button
            // comes back and the failure toast is shown.
            if (feedback.getIsPostSucceeded()) {
                // The success message goes through ToastUtil rather than showToast, so it does not
                // use the toast field that cancelToast targets.
                ToastUtil.toast(R.string.ele_qa_activity_revise_question_succeeded_toast);
                // Posts the text the commit listener captured at tap time, which is the text that
                // was sent to the service.
                postRevisedDescription(questionDescription);
                finish();
            } else {
                commitButton.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_revise_question_failed_toast));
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
            // Runs after every edit, so the hint always reflects the current length, including
            // pastes and deletions.
            updateLengthHint(editable.toString());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_revise_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing id falls back to 0, which is then sent to the service as is.
        questionId = intent.getIntExtra("question_id", 0);
        // This extra must be present, because initViews calls length() on it for the cursor
        // position and the first hint.
        questionDescription = intent.getStringExtra("question_description");
        // Both steps run after the intent is read, because initViews reads questionDescription.
        initState();
        initViews();
    }

    /**
     * 初始化参数
     * */
    private void initState() {

    }

    /**
     * 初始化布局及控件
     * */
    private void initViews() {
        headerView = (SimpleHeader) findViewCall(R.id.ele_qa_activity_revise_question_simple_header);
        inputEditText = (EditText) findViewCall(R.id.ele_qa_activity_revise_question_edittext);
        lengthHintView = (TextView) findViewCall(R.id.ele_qa_activity_revise_question_length_tv);

        inputEditText.setText(questionDescription);
        // These are raw pixel values, so the inset does not scale with screen density.
        headerView.setPadding(20, 0,
                20, 0);
        headerView.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        headerView.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        headerView.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        headerView.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));
        headerView.setCenterText(getString(R.string.ele_qa_activity_revise_question_header_title));
        // In right-to-left layouts, cancel sits on the right and commit on the left; otherwise the
        // reverse. Both actions close the screen without sending anything.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            headerView.bindRightView(0, getString(R.string.ele_qa_activity_revise_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }
        else {
            headerView.bindLeftView(0, getString(R.string.ele_qa_activity_revise_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }

        //绑定提交按钮
        boolean rtl = LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext());
        // The commit action always takes the header side opposite to cancel; commitButton is the
        // view whose clickability the listener and observer toggle.
        commitButton = rtl ? headerView.getLeftView() : headerView.getRightView();
        View.OnClickListener commitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops a second tap from sending a duplicate request while one is
                // pending.
                commitButton.setClickable(false);
                questionDescription = inputEditText.getText().toString();
                // The trim check also rejects whitespace-only input such as "   ", which
                // re-enables the button and shows a prompt instead of sending.
                if (questionDescription.isEmpty() || questionDescription.trim().isEmpty()) {
                    commitButton.setClickable(true);
                    showToast(getString(R.string.ele_qa_activity_ask_question_enter_description_before_commit_toast));
                }
                else {
                    // Text longer than maxLength is not blocked here; the length limit only
                    // changes which hint format is shown.
                    reviseQuestion2(questionId, questionDescription);
                }
            }
        };
        if (rtl) {
            headerView.bindLeftView(0, getString(R.string.ele_qa_activity_revise_question_commit_label), commitListener);
        }
        else {
            headerView.bindRightView(0, getString(R.string.ele_qa_activity_revise_question_commit_label), commitListener);
        }

        inputEditText.requestFocus();
        // Places the cursor after the existing text, so typing continues at the end.
        inputEditText.setSelection(questionDescription.length());
        // The watcher is attached after setText, so the initial fill does not trigger it; the next
        // line draws the first hint explicitly.
        inputEditText.addTextChangedListener(descriptionWatcher);

        updateLengthHint(questionDescription);
    }

    /**
     * 更新提示信息
     * */
    private void updateLengthHint(String content) {
        // Picks the format by length, with both formats receiving the current and maximum counts.
        // For example, 40 characters uses hint_1 with (40, 100), and 120 characters uses hint_2
        // with (120, 100). The result passes through Html.fromHtml, so the formats may carry
        // markup.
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
     * 修改问题描述
     * */
    private void reviseQuestion2(int questionId, String questionDescription) {
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        // The trailing false is passed to the service unchanged, and the result arrives in
        // reviseObserver.
        bind(getDataLayer().getQAService().reviseQuestion(projectId, questionId, questionDescription, false))
            .subscribe(reviseObserver);
    }

    /**
     * 成功修改描述后发送粘性事件
     * */
    private void postRevisedDescription(String questionDescription) {
        // The event is sticky and keyed by this exact string, so a listener must use the same key
        // to receive the new description.
        EventBus.postEventSticky(
                "event_qa_revise_question_description_succeed",
                questionDescription
        );
    }

    /**
     * 显示Toast
     * */
    private void showToast(String content) {
        // One Toast is created lazily and then reused. Later calls replace its text instead of
        // stacking new toasts, and it is centered on screen.
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 取消Toast显示
     * */
    private void cancelToast() {
        // The field stays null until the first showToast, so cancelling before any message does
        // nothing.
        if (toast != null) {
            toast.cancel();
        }
    }
}
