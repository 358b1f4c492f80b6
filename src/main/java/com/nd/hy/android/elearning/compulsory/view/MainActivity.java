package com.nd.hy.android.elearning.compulsory.view;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

/**
 * Hosts MainFragment and forwards the app-factory item click.
 */
public class MainActivity extends BaseSingleFragmentActivity<MainFragment> implements ItemOnClickListener
{

    /**
     * Kept so itemOnClick can check the fragment is still added before posting "event_fresh_home".
     */
    MainFragment mainFragment;
    @Override
    protected MainFragment onCreateFragment()
    {
        mainFragment = MainFragment.newInstance();
        return mainFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
    }

    /**
     * AF组件点击
     *
     * @param flag 当前是否是任务界面
     */
    @Override
    public void itemOnClick(boolean flag)
    {
        //当前进入不是强制学习页面
        if (!flag && mainFragment != null && mainFragment.isAdded()) {
            //刷新总列表
            EventBus.postEvent("event_fresh_home");
        }
    }

}
