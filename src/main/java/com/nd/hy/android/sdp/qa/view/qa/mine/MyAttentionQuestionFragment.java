package com.nd.hy.android.sdp.qa.view.qa.mine;

/** The Q&A centre's tab of the questions the user follows (scope 6). */
public class MyAttentionQuestionFragment extends AllQuestionFragment {
    public static MyAttentionQuestionFragment newInstance(String targetId) {
        return withTarget(new MyAttentionQuestionFragment(), targetId);
    }

    @Override
    protected int getQuestionType() {
        return 6;
    }
}
