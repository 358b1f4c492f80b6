/*
 * Opens a detail screen for one question and hosts a QuestionDetailFragment built from that
 * question. The question goes in as a serializable extra under "question_info", the same key the
 * restored questionInfo field is declared with, and onCreateFragment hands it to the fragment.
 * Results returned for request code 22 carry an "answer" reply item. A result code of 22 passes it
 * to the fragment as a changed reply, and 23 passes it as a deleted reply. The stored fragment
 * reference must be set before any result arrives.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.sdp.imapp.fix.Hack;

public class QuestionDetailActivity extends BaseSingleFragmentActivity {

    @Restore("question_info")
    private QuestionList.QuestionItem questionInfo;

    QuestionDetailFragment fragment;

    public QuestionDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null question is only logged and no screen is started, so callers get no error back.
     */
    public static void launch(Context context, QuestionList.QuestionItem questionInfo) {
        if (questionInfo == null) {
            Log.e("QuestionDetailActivity", "questionInfo is null.");
            return;
        }

        Intent intent = new Intent(context, QuestionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_info", questionInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 22 with result 22 updates an existing reply in the fragment. It dereferences the
        // fragment saved in onCreateFragment, so that must have run first.
        if (requestCode == 22 && resultCode == 22 && data != null) {
            QuestionReplyList.ReplyItem replyItem = (QuestionReplyList.ReplyItem) data.getSerializableExtra("answer");
            if (replyItem != null) {
                fragment.changeReplyData(replyItem);
            }
        }

        // The same request with result 23 sends the reply to the fragment's delete path. The two
        // result codes differ, so at most one of the two branches runs per result.
        if (requestCode == 22 && resultCode == 23 && data != null) {
            QuestionReplyList.ReplyItem replyItem = (QuestionReplyList.ReplyItem) data.getSerializableExtra("answer");
            if (replyItem != null) {
                fragment.delectReplyData(replyItem);
            }
        }
        // The superclass is called after the fragment is updated, so base-class and fragment
        // result handling still get the same data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Fragment onCreateFragment() {
        // The instance is kept in a field because onActivityResult forwards returned replies to
        // it.
        fragment = QuestionDetailFragment.newInstance(questionInfo);
        return fragment;
    }

}
