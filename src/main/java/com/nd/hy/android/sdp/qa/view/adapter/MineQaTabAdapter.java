package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.AllQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyAnswerFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyAttentionQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyQuestionFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Pager for the "mine" Q&A screen. The tab count and titles come from a string array resource, and
 * each page's fragment is built for the same targetId. getItem handles positions 0 to 3 only and
 * returns null for any other.
 */
public class MineQaTabAdapter extends FragmentPagerAdapter {

    private String[] tabText;
    private String targetId;
    private Context mContext;

    public MineQaTabAdapter(FragmentManager fm, Context context, String targetId) {
        super(fm);
        mContext = context;
        // Titles are read once when the adapter is built, and the array length sets the tab count.
        tabText = mContext.getResources().getStringArray(R.array.ele_qa_mine_qa_tab);
        this.targetId = targetId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return tabText.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = MyQuestionFragment.newInstance(targetId);// 我问的
                break;
            case 1:
                fragment = MyAnswerFragment.newInstance(targetId);// 我答的
                break;
            case 2:
                fragment = MyAttentionQuestionFragment.newInstance(targetId);// 我关注的
                break;
            case 3:
                fragment = AllQuestionFragment.newInstance(targetId);// 全部问答
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes straight into the array, so the position must be below getCount.
        return tabText[position];
    }


}
