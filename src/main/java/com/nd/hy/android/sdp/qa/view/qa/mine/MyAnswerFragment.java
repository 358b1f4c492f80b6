package com.nd.hy.android.sdp.qa.view.qa.mine;

/** The Q&A centre's tab of the questions the user answered (scope 3). */
public class MyAnswerFragment extends AllQuestionFragment {
    public static MyAnswerFragment newInstance(String targetId) {
        return withTarget(new MyAnswerFragment(), targetId);
    }

    @Override
    protected int getQuestionType() {
        return 3;
    }
}
