/*
 * Tags four fragments with an int value each; ModuleFilterFragment and AnswerReplyListFragment
 * both carry 2.
 */
package com.nd.hy.android.sdp.qa.view.base;

public enum MenuFragmentTag {

    ModuleFilterFragment(2),
    QaFragment(0),
    QaDetailFragment(1),
    AnswerReplyListFragment(2);

    private int strId;

    MenuFragmentTag(int strId) {
        this.strId = strId;
    }

    public int getStrId() {
        return strId;
    }

}
