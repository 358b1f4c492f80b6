package com.nd.hy.android.e.exam.center.main.view.list.my;

import com.nd.ele.android.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.e.exam.center.main.view.my.MyExamListFragment;

/** The signed-in user's exams (myexam), with a title bar. */
public class MyExamListActivity extends BaseSingleFragmentActivity<MyExamListFragment> {
    @Override
    protected MyExamListFragment onCreateFragment() {
        return MyExamListFragment.newInstance(true);
    }
}
