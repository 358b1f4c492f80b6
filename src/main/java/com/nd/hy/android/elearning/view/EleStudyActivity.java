/*
 * Hosts a single EleStudyTabFragment and keeps a reference to it. When itemOnClick is called with
 * false and the fragment is attached, it refreshes the fragment's float icon and posts the
 * "event_fresh_home" event.
 */
package com.nd.hy.android.elearning.view;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

public class EleStudyActivity extends BaseSingleFragmentEleActivity<EleStudyTabFragment> implements ItemOnClickListener {

    EleStudyTabFragment tabFragment;
    @Override
    protected EleStudyTabFragment onCreateFragment() {
        tabFragment = new EleStudyTabFragment();
        return tabFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void itemOnClick(boolean b) {
        if(!b && tabFragment != null && tabFragment.isAdded()) {
            tabFragment.requestFloatIconInfo();
            EventBus.postEvent("event_fresh_home");
        }
    }
}
