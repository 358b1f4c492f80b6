/*
 * Hosts AnswerReplyListFragment for one answer passed in the intent and returns the answer's
 * updated state to the caller on back. launch starts it with request code 22, the @Restore field
 * receives the extra, and onCreateFragment builds the fragment from it once.
 */
package com.nd.hy.android.sdp.qa.view.qa.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

public class AnswerReplyListActivity extends BaseSingleFragmentActivity<AnswerReplyListFragment> {
    @Restore("question_reply_item")
    QuestionReplyList.ReplyItem replyItem;

    AnswerReplyListFragment fragment;

    public static void launch(Activity activity, QuestionReplyList.ReplyItem replyItem) {
        Intent intent = new Intent(activity, AnswerReplyListActivity.class);
        intent.putExtra("question_reply_item", replyItem);
        activity.startActivityForResult(intent, 22);
    }

    @Override
    protected AnswerReplyListFragment onCreateFragment() {
        if (fragment == null) {
            fragment = AnswerReplyListFragment.newInstance(replyItem);
        }
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle state) {

    }

    //点赞结果，返回。
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity. Code 22 is used as
        // the result code, so the caller must test for 22 rather than RESULT_OK.
        intent.putExtra("answer", fragment.replyItem);
        setResult(22, intent);
        super.onBackPressed();
    }
}
