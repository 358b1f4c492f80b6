/*
 * Offers edit, delete or cancel for one of the user's own questions. Edit opens the question
 * editor filled with the question. Delete calls the Q&A service and, on success, broadcasts the
 * question id and row index so list screens can drop the row.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;

import rx.functions.Action1;

/** Edit or delete one's own question from the list (long press). */
public class QuestionEditOrDeleteDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Restored from the "question_info" argument that newInstance stores, so it survives
     * recreation of the dialog.
     */
    @Restore("question_info")
    private QuestionList.QuestionItem questionItem;

    public static QuestionEditOrDeleteDialog newInstance(QuestionList.QuestionItem questionItem) {
        QuestionEditOrDeleteDialog dialog = new QuestionEditOrDeleteDialog();
        Bundle bundle = new Bundle();
        // The item goes into the arguments as Serializable, so the fragment can be rebuilt after
        // process death.
        bundle.putSerializable("question_info", questionItem);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_edit_or_delete;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        ((TextView) getViewWithoutButterKnife(R.id.tv_delete_answer)).setText(R.string.ele_qa_delete_question);
        getViewWithoutButterKnife(R.id.tv_edit_answer).setOnClickListener(this);
        getViewWithoutButterKnife(R.id.tv_delete_answer).setOnClickListener(this);
        getViewWithoutButterKnife(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_edit_answer) {
            // Title, content and id seed the editor, and the extra true argument is passed as it
            // stands.
            CreateAskQuestionActivity.launch(getActivity(), new CreateQuestionVo(questionItem.getTitle(),
                    questionItem.getContent(), questionItem.getQuestionId()), true);
            dismiss();
        } else if (id == R.id.tv_delete_answer) {
            // Bound to the view's lifecycle, so the callbacks do not run once the dialog's view is
            // destroyed. The dialog stays open until the call ends.
            bindLifecycle(getDataLayer().getQaService().deleteQuestion(questionItem.getQuestionId()))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            showMessage(getString(R.string.ele_qa_delete_reply_success));
                            // Receivers get "question_id" and "question_index", the row position
                            // the list item carried.
                            Intent intent = new Intent("com.broadcast.delete.question");
                            intent.putExtra("question_id", questionItem.getQuestionId());
                            intent.putExtra("question_index", questionItem.getIndex());
                            getActivity().sendBroadcast(intent);
                            dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the dialog stays open and shows the error's message,
                            // which can be null, and then no toast appears.
                            showMessage(throwable.getMessage());
                        }
                    });
        } else {
            // The cancel button, and any other id, simply closes the dialog.
            dismiss();
        }
    }
}
