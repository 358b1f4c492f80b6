/*
 * Drives a filter bar of four tabs, keyed 1 to 4, each mapped to the TAG of the panel it opens:
 * ZjgxFragment, IndustrySelectFragment, YpChoiceAreaFragment and EnterpriseFilterFragment. Tab
 * clicks and "reset_filter_bar_stat" events both go through resetStat. resetStat updates the
 * selection and title, then posts "reset_filter_window_stat" with the panel tag, the show flag and
 * the activity tag. Every handler drops events whose tag differs from mFlag, the host activity's
 * simple name. The fragment registers on the bus in onCreate and unregisters in onDestroy.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.TitleInfo;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;

public class YellowPageFilterFragment extends BaseRxFragment {

    public static final String TAG = YellowPageFilterFragment.class.getSimpleName();

    LinearLayout mLlNav1, mLlNav2, mLlNav3, mLlNav4;


    public static YellowPageFilterFragment getInstance(){

        YellowPageFilterFragment fragment = new YellowPageFilterFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private View mFilterView;

    private Map<Integer, LinearLayout> linearLayouts = new HashMap<>();
    private Map<Integer, String> fragmentClassMap = new HashMap<>();
    /**
     * Starts at -1, so the first resetStat always clears every tab.
     */
    private int currentTab  = -1;//当前显示的窗口

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before registering, so every handler compares against the right tag. Until
        // onCreateView runs, linearLayouts is empty and the handlers return early.
        mFlag = getActivity().getClass().getSimpleName();
        EventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mFilterView = inflater.inflate(R.layout.yellowpages_fragment_filter, null);
        initView();

        return mFilterView;
    }

    private void initView() {

        mLlNav1 = (LinearLayout) mFilterView.findViewById(R.id.ll_nav_zjgx);
        mLlNav2 = (LinearLayout)mFilterView.findViewById(R.id.ll_nav_bxhy);
        mLlNav3 = (LinearLayout)mFilterView.findViewById(R.id.ll_nav_bxqy);
        mLlNav4 = (LinearLayout)mFilterView.findViewById(R.id.ll_nav_shaixuan);

        linearLayouts.put(1, mLlNav1);
        linearLayouts.put(2, mLlNav2);
        linearLayouts.put(3, mLlNav3);
        linearLayouts.put(4, mLlNav4);

        fragmentClassMap.put(1, ZjgxFragment.TAG);
        fragmentClassMap.put(2, IndustrySelectFragment.TAG);
        fragmentClassMap.put(3, YpChoiceAreaFragment.TAG);
        fragmentClassMap.put(4, EnterpriseFilterFragment.TAG);

        for(Map.Entry<Integer, LinearLayout> entry : linearLayouts.entrySet()){

            final int tabId = entry.getKey();
            final LinearLayout tmpView = entry.getValue();
            tmpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tab. For example, an unselected tab 2 sends TitleInfo(2, true,
                    // null), which selects it and shows its panel, and a second click sends false.
                    // The null title leaves the text unchanged.
                    resetStat(new TitleInfo(tabId, !tmpView.isSelected(),null), mFlag);
                }
            });
        }
    }

    @ReceiveEvents("expand_filter_zjgx")
    void expandFilterZjgx(String activityTag) {

        Log.d(TAG, "mFlag=" + mFlag);
        Log.d(TAG, "flag=" + activityTag);

        if (!activityTag.equals(mFlag)) {

            return;
        }

        LinearLayout layout = linearLayouts.get(1);
        // Acts only when tab 1 exists and is open.
        if(layout == null || !layout.isSelected()){

            return;
        }

        layout.setSelected(false);
        // Posts sticky with the now-false selection so the tab 1 panel closes. currentTab is left
        // unchanged.
        EventBus.postSticky("reset_filter_window_stat", fragmentClassMap.get(1), layout.isSelected(), mFlag);
    }

    @ReceiveEvents("reset_filter_bar_stat")
    void resetStat(TitleInfo titleInfo, String flag) {

        if (!flag.equals(mFlag)) {

            return;
        }

        LinearLayout layout = linearLayouts.get(titleInfo.getTabId());

        if(layout == null){

            return;
        }

        if(titleInfo.getTitle() != null){

            // The title TextView is found by the view tag "tv_title" inside the tab's layout.
            TextView textView = (TextView)layout.findViewWithTag("tv_title");
            textView.setText(titleInfo.getTitle());
        }

        // Switching to a different tab deselects all tabs first. For example, with currentTab 2, a
        // click on 3 clears every tab, and then tab 3 takes the show flag.
        if(titleInfo.getTabId() != currentTab){

            for(Map.Entry<Integer, LinearLayout> entry : linearLayouts.entrySet()){

                LinearLayout tmpLayout = entry.getValue();
                tmpLayout.setSelected(false);
            }
        }

        layout.setSelected(titleInfo.isShow());
        currentTab = titleInfo.getTabId();
        // IndustrySelectFragment's pick arrives here as TitleInfo(2, false, name): the title is
        // set, tab 2 is deselected and its panel is hidden.
        EventBus.post("reset_filter_window_stat", fragmentClassMap.get(titleInfo.getTabId()), titleInfo.isShow(), mFlag);
    }


    @ReceiveEvents("reset_filter_bar_title")
    void resetTitle(TitleInfo titleInfo, String flag) {

        if (!flag.equals(mFlag)) {

            return;
        }

        LinearLayout layout = linearLayouts.get(titleInfo.getTabId());

        if(layout == null){

            return;
        }

        if(titleInfo.getTitle() != null){

            TextView textView = (TextView)layout.findViewWithTag("tv_title");
            textView.setText(titleInfo.getTitle());
        }


    }

    private String mFlag;

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Balances the register call in onCreate, so the bus stops calling handlers on this
        // destroyed fragment.
        EventBus.unregister(this);
    }
}
