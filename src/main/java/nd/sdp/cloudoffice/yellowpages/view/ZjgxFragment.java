/*
 * Shows three sort options as a row of menus with one selected, and reports a change of sort
 * through the event bus. A click on a menu that is not selected clears the others and marks it. It
 * then posts a sticky search_company_list event with its sort type, followed by
 * expand_filter_zjgx, both tagged with the host activity's class name. Clicking the fragment's
 * root view posts only expand_filter_zjgx, and the fragment is registered on the bus only between
 * onResume and onPause.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanySearchParam;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.bus.EventBus;

/**
 * 专题供需页面的简单筛选部分
 *
 */

public class ZjgxFragment extends BaseRxFragment {

    public static final String TAG = ZjgxFragment.class.getSimpleName();
    /**
     * Bus tag: the host activity's simple class name, set in onCreate and attached to every event
     * posted here.
     */
    private String mFlag;
    LinearLayout mLlMenu1;
    LinearLayout mLlMenu2;
    LinearLayout mLlMenu3;
    /**
     * Holds the three menus so resetSelected can clear the selection before a new one is marked.
     */
    private List<LinearLayout> mMenus = new ArrayList<>();

    public static ZjgxFragment getInstance() {
        ZjgxFragment fragment = new ZjgxFragment();
        // The arguments Bundle is empty; the fragment takes no parameters.
        Bundle argument = new Bundle();
        fragment.setArguments(argument);
        return fragment;
    }

    private void resetSelected() {
        for (LinearLayout menu : mMenus) {
            menu.setSelected(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, when the fragment is attached and getActivity returns the host.
        mFlag = getActivity().getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yellowpages_fragment_zjgx, null);
        mLlMenu1 = (LinearLayout) view.findViewById(R.id.ll_px_zjgx);
        mLlMenu2 = (LinearLayout) view.findViewById(R.id.ll_px_xydj);
        mLlMenu3 = (LinearLayout) view.findViewById(R.id.ll_px_znpx);

        // Cleared first because onCreateView runs again whenever the view is recreated, and the
        // list must hold only the current view's menus.
        mMenus.clear();
        mMenus.add(mLlMenu1);
        mMenus.add(mLlMenu2);
        mMenus.add(mLlMenu3);

        // The first option starts selected without posting any event.
        mLlMenu1.setSelected(true);

        mLlMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the option that is already selected does nothing, so repeated taps
                // post no duplicate searches.
                if (!mLlMenu1.isSelected()) {
                    resetSelected();
                    mLlMenu1.setSelected(true);
                    CompanySearchParam param = new CompanySearchParam();
                    // The three menus send sort types 0, 1 and 3 in that order.
                    param.setSortType("0");
                    EventBus.postSticky("search_company_list", param, mFlag);
                    EventBus.postSticky("expand_filter_zjgx", mFlag);
                }
            }
        });

        mLlMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLlMenu2.isSelected()) {
                    resetSelected();
                    mLlMenu2.setSelected(true);
                    CompanySearchParam param = new CompanySearchParam();
                    param.setSortType("1");
                    EventBus.postSticky("search_company_list", param, mFlag);
                    EventBus.postSticky("expand_filter_zjgx", mFlag);
                }
            }
        });


        mLlMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLlMenu3.isSelected()) {
                    resetSelected();
                    mLlMenu3.setSelected(true);
                    CompanySearchParam param = new CompanySearchParam();
                    param.setSortType("3");
                    EventBus.postSticky("search_company_list", param, mFlag);
                    EventBus.postSticky("expand_filter_zjgx", mFlag);
                }
            }
        });

        // Taps on the root outside the menus only post the expand event and leave the sort
        // unchanged.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "点到我了");
                EventBus.postSticky("expand_filter_zjgx", mFlag);
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume.
        EventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);
    }
}
