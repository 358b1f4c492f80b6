/*
 * Hosts the company list and the filter bar as child fragments, and swaps filter popups in a third
 * container when bus events arrive. mFlag holds the simple class name of the hosting activity.
 * Incoming events whose flag differs from it are ignored, so only the instance inside the sending
 * activity reacts. A click on the root view posts a sticky "expand_filter_zjgx" event carrying
 * that flag. resetFilterWindowFragment finds or creates the requested popup. It hides every popup
 * recorded in mFgMap, then shows, adds or hides the requested one in a single transaction.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;

public class YellowPageFilterListFragment extends BaseRxFragment implements View.OnClickListener {

    public final static String TAG = YellowPageFilterListFragment.class.getSimpleName();
    private String mFlag;
    private View mView;
    /**
     * Popup fragments that have passed through resetFilterWindowFragment, keyed by tag, so all of
     * them can be hidden before the requested one is shown.
     */
    private Map<String, Fragment> mFgMap = new HashMap<String, Fragment>();

    public static YellowPageFilterListFragment getInstance() {
        YellowPageFilterListFragment fragment = new YellowPageFilterListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        YellowPageListFragment yellowPageListFragment = YellowPageListFragment.getInstance();
        YellowPageFilterFragment yellowPageFilterFragment = YellowPageFilterFragment.getInstance();
        transaction.add(R.id.fl_container_list, yellowPageListFragment, YellowPageListFragment.TAG);
        transaction.add(R.id.fl_container_filter, yellowPageFilterFragment, YellowPageFilterFragment.TAG);
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        EventBus.postSticky("expand_filter_zjgx", mFlag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yellowpages_fragment_filter_list, null);
        // Clicks on the root that no child consumes post the expand event.
        mView.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        mFlag = activity.getClass().getSimpleName();
        // Registered here and unregistered in onDestroy, so events reach this fragment only
        // between those two callbacks.
        EventBus.register(this);

        // On recreation the child fragment manager restores both children itself, so adding them
        // again would create duplicates.
        if (savedInstanceState == null) {
            showFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    /**
     * 重置FilterWindow的Fragment
     * @param tag
     * @param isShow
     */
    @ReceiveEvents("reset_filter_window_stat")
    void resetFilterWindowFragment(String tag, boolean isShow, String flag) {
        Log.d(TAG, "mFlag=" + mFlag);
        Log.d(TAG, "flag=" + flag);
        // Events from a different activity class carry a different flag and are dropped.
        if (!flag.equals(mFlag))
            return;
        if (tag == null) {
            return;
        }
        //记录当前应被显示的fragment
        Fragment showFragment = null;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An existing fragment with this tag is reused; a new one is built only for the four known
        // tags.
        showFragment  = fm.findFragmentByTag(tag);
        if (showFragment == null) {
            if (IndustrySelectFragment.TAG.equals(tag)) {
                showFragment = IndustrySelectFragment.getInstance();
            } else if (YpChoiceAreaFragment.TAG.equals(tag)) {
                showFragment = YpChoiceAreaFragment.getInstance(3);
            } else if (EnterpriseFilterFragment.TAG.equals(tag)) {
                showFragment = EnterpriseFilterFragment.getInstance();
            } else if (ZjgxFragment.TAG.equals(tag)) {
                showFragment = ZjgxFragment.getInstance();
            } else {
                // An unknown tag ends here, leaving the begun transaction uncommitted.
                return;
            }
        }
        //隐藏所有Fragment
        for (Map.Entry<String, Fragment> entry : mFgMap.entrySet()) {
            // Hiding everything first means at most the requested popup stays visible after the
            // commit.
            ft.hide(entry.getValue());
        }
        //显示或隐藏应有的
        if (showFragment != null) {
            mFgMap.put(tag, showFragment);
            if (isShow) {
                if (showFragment instanceof  EnterpriseFilterFragment) {
                    EnterpriseFilterFragment filterFragment = (EnterpriseFilterFragment) showFragment;
                    // hide and show do not run lifecycle callbacks, so onResume is called directly
                    // to rerun its resume logic each time the fragment is shown.
                    filterFragment.onResume();
                }
                // A fragment found by tag is already added and only needs show; a newly built one
                // must be added to the popup container under its tag.
                if (showFragment.isAdded()) {
                    ft.show(showFragment);
                } else {
                    //只有当Fragment尚未添加时，才需要主动添加，否则只显示出来即可
                    ft.add(R.id.fl_container_filter_window, showFragment, tag);
                }
            } else {
                // With isShow false the requested popup is hidden too, so every popup ends up
                // hidden.
                ft.hide(showFragment);
            }
            ft.commitAllowingStateLoss();
        }
    }
}
