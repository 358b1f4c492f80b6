/*
 * Lets the learner write and post a question about the last-learned course. The chapter id comes
 * from the launching intent. The header gets a cancel action and a commit action placed by layout
 * direction, and a live counter compares the text length with 100. On commit, blank text is
 * rejected. Otherwise the course id, target id and type are read from the last-learned record and
 * the question is posted through the QA service. The commit button is made unclickable at the
 * start of a commit, and every failure path makes it clickable again, so only one submission can
 * be in flight at a time.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

public class EleQAAskQuestionActivity extends BaseEleActivity {

    private SimpleHeader header;
    private EditText contentEditText;
    private TextView lengthHint;
    private String questionText;
    private TextView commitButton;
    private int chapterId;
    /**
     * Used only by the length hint; nothing here truncates the text or blocks posting above 100
     * characters.
     */
    private final int maxLength = 100;
    /**
     * Created on first use and then reused, so each new message replaces the previous one instead
     * of queuing behind it.
     */
    private Toast toast = null;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_ask_question;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {

        readChapterId();

        initViews();

    }

    private void readChapterId() {
        // Defaults to 0 when the intent carries no "chapter_id".
        chapterId = getIntent().getIntExtra("chapter_id", 0);
    }

    private void initViews() {
        header = (SimpleHeader) findViewCall(R.id.ele_qa_activity_ask_question_simple_header);
        contentEditText = (EditText) findViewCall(R.id.ele_qa_activity_ask_question_edittext);
        lengthHint = (TextView) findViewCall(R.id.ele_qa_activity_ask_question_length_tv);

        // View.setPadding takes pixels, so this is 20 px on each side regardless of screen
        // density.
        header.setPadding(20, 0,
                20, 0);
        header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        header.getCenterView()
                .setTextColor(
                        getResources().getColor(
                                R.color.ele_include_toolbar_title_color));
        header.getLeftView()
                .setTextColor(
                        getResources().getColor(
                                R.color.ele_include_toolbar_editer_color));
        header.getRightView()
                .setTextColor(
                        getResources().getColor(
                                R.color.ele_include_toolbar_editer_color));
        header.setCenterText(getString(R.string.ele_qa_activity_ask_question_header_title));

        // In right-to-left layouts, cancel goes on the right and commit on the left; otherwise the
        // sides are reversed.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            header.bindRightView(0,
                    getString(R.string.ele_qa_activity_ask_question_cancel_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissToast();
                            finish();
                        }
                    });
        } else {
            header.bindLeftView(0,
                    getString(R.string.ele_qa_activity_ask_question_cancel_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissToast();
                            finish();
                        }
                    });
        }

        questionText = contentEditText.getText().toString();
        contentEditText.requestFocus();
        // Puts the caret after any existing text; the hint is then shown once before the watcher
        // takes over.
        contentEditText.setSelection(questionText.length());
        contentEditText.addTextChangedListener(textWatcher);

        updateLengthHint(questionText);

        // The commit action takes the side of the header that the cancel action leaves free.
        commitButton = LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())
                ? header.getLeftView() : header.getRightView();

        View.OnClickListener commitListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Disabled before validation so repeated taps cannot start a second post;
                        // each failing branch below re-enables it.
                        commitButton.setClickable(false);

                        questionText = contentEditText.getText().toString();
                        // Whitespace-only input such as "   " trims to empty and is rejected with
                        // a toast, like empty input.
                        if (questionText.isEmpty() || questionText.trim().isEmpty()) {
                            commitButton.setClickable(true);
                            showToast(getString(R.string.ele_qa_activity_ask_question_enter_description_before_commit_toast));
                        } else {
                            submitQuestion(questionText);
                        }
                    }
                };
        // Compares view identity to bind the commit action to the same side chosen above.
        if (commitButton == header.getLeftView()) {
            header.bindLeftView(0,
                    getString(R.string.ele_qa_activity_ask_question_commit_label), commitListener);
        } else {
            header.bindRightView(0,
                    getString(R.string.ele_qa_activity_ask_question_commit_label), commitListener);
        }

        if (LayoutDirectionUtil.isLayoutDirectionRtl(this)) {
            contentEditText.setGravity(Gravity.RIGHT|Gravity.TOP);
            // setTextDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices get only
            // the right-aligned gravity.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                contentEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } else {
            contentEditText.setGravity(Gravity.LEFT|Gravity.TOP);
        }

    }

    /**
     * 有焦点时弹出软键盘，否则交给默认处理
     *
     * @param event 事件
     * @return 是否已处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When a view has focus, the result is whether the soft keyboard request was accepted;
        // otherwise the default touch handling decides.
        boolean showSoftInput = true;

        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            showSoftInput = imm.showSoftInput(getCurrentFocus(), 0);
        } else {
            showSoftInput = super.onTouchEvent(event);
        }

        return showSoftInput;
    }

    private void updateLengthHint(String content) {
        // Two templates, both given the current length and the maximum. For example, 80 characters
        // uses hint_1 with (80, 100), and 120 uses hint_2 with (120, 100). Html.fromHtml lets the
        // templates carry markup.
        if (content.length() <= maxLength) {
            lengthHint.setText(Html.fromHtml(String
                    .format(getResources().getString(
                            R.string.ele_qa_edit_length_hint_1), content.length(), maxLength)));
        } else {
            lengthHint.setText(Html.fromHtml(String
                    .format(getResources().getString(
                            R.string.ele_qa_edit_length_hint_2), content.length(), maxLength)));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every edit, so the counter follows typing, pasting and deleting.
            updateLengthHint(s.toString());

        }
    };

    private void submitQuestion(String questionDescription) {

        final String projectId = ElearningDataModule.PLATFORM.getProjectId();
        final String userId = BaseEleDataManager.getUserId();

        final EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        // Without a last-learned record no request is sent; the button is re-enabled and the
        // failure toast is shown.
        if (lastLearnCourseMessage != null) {

            String courseId = lastLearnCourseMessage.getCourseId();
            String targetType = lastLearnCourseMessage.getTargetType();
            String targetId;
            // A target type of "other" sends target id "0"; any other type sends the record's
            // stored target id.
            if (targetType.equals("other")) {
                targetId = "0";
            } else {
                targetId = lastLearnCourseMessage.getTargetId();
            }

            // The post is wrapped by bind before postObserver subscribes to it.
            bind(getDataLayer().getQAService().postQuestion(projectId,
                    targetId, courseId, chapterId, questionDescription, targetType))
                    .subscribe(postObserver);

        } else {
            commitButton.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_ask_question_failed_toast));
        }

    }

    private Observer<EleQAPostQuestionFeedback> postObserver = new Observer<EleQAPostQuestionFeedback>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(final Throwable e) {
            // Re-enables the commit button after a request error so the learner can retry.
            commitButton.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_ask_question_failed_toast));
        }

        @Override
        public void onNext(final EleQAPostQuestionFeedback response) {
            handleFeedback(response);
        }

        public void handleFeedback(EleQAPostQuestionFeedback fb) {
            // On success the activity closes; a reported failure re-enables the button and shows
            // the failure toast.
            if (fb.getIsPostSucceeded()) {
                ToastUtil.toast(R.string.ele_qa_activity_ask_question_succeeded_toast);
                finish();
            } else {
                commitButton.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_ask_question_failed_toast));
            }
        }
    };

    private void showToast(String msg) {
        // The first call creates a centred short toast; later calls reset its text and duration
        // before showing it again.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            //Toast.LENGTH_SHORT=0,Toast.LENGTH_LONG=1
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();

    }

    private void dismissToast() {
        // Called on cancel so that a visible toast does not outlast the screen.
        if (toast != null) {
            toast.cancel();
        }
    }

}
