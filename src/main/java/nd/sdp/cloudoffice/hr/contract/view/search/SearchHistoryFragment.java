/*
 * Shows saved search keywords as tappable tags in a FlowLayout, parsed from a JSON list of strings
 * stored in preferences under ContractSearchActivity.KEY_HISTORY_STR. showHistory rebuilds the
 * tags from that preference when the view is created and when the clear button is pressed. It also
 * runs when the "refreshSearchHistory" event arrives through the EventBus registration held from
 * onCreate to onDestroy. Tapping a tag passes its text to the listener the host sets.
 */
package nd.sdp.cloudoffice.hr.contract.view.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloud.base.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;

public class SearchHistoryFragment extends BaseRxFragment{
    protected FlowLayout mFlowLayout;

    protected TextView mTvClearHistory;

    protected List<String> mHistoryList;

    protected TagClickListener mTagListener;

    /**
     * Takes no arguments; the host must call setmTagListener for taps to have any effect.
     */
    public static SearchHistoryFragment getInstance(){
        SearchHistoryFragment historyFragment = new SearchHistoryFragment();
        return historyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contract_fragment_search_history,null);
        mTvClearHistory = (TextView) root.findViewById(R.id.tv_clear_history);
        mTvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
            }
        });
        mFlowLayout = (FlowLayout) root.findViewById(R.id.fl_layout);
        showHistory();
        return root;
    }

    @ReceiveEvents("refreshSearchHistory")
    void showHistory(){
        // An empty or missing preference leaves mHistoryList as it was, so the tags last parsed
        // are redrawn.
        String historyStr = PreferencesUtil.getString(getActivity(),ContractSearchActivity.KEY_HISTORY_STR);
        if (!TextUtils.isEmpty(historyStr)){
            mHistoryList = new Gson().fromJson(historyStr, new TypeToken<ArrayList<String>>() {
            }.getType());
            // Only the first ten entries are shown: 14 stored keywords give 10 tags.
            if (mHistoryList != null && mHistoryList.size() > 10){
                mHistoryList =mHistoryList.subList(0,10);

            }
        }
        // Removing the old tags first keeps repeated refreshes from adding duplicates.
        mFlowLayout.removeAllViews();
        if(mHistoryList != null){
            for (String history : mHistoryList) {
                addChildView(history);
            }
        }
        mFlowLayout.postInvalidate();
    }

    void addChildView(final String historyStr){
        // Empty entries get no tag.
        if (!TextUtils.isEmpty(historyStr)){
            View item = LayoutInflater.from(getContext()).inflate(R.layout.contract_item_filter,null);
            final TextView textView = (TextView) item.findViewById(android.R.id.text1);
            textView.setText(historyStr);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dimensions are converted to whole pixels for the tag padding.
            int textPadding = (int)getResources().getDimension(R.dimen.contract_dip13);
            int textVertical = (int)getResources().getDimension(R.dimen.contract_dip7);
            item.setLayoutParams(lp);
            textView.setPadding(textPadding, textVertical, textPadding, textVertical);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final String value = historyStr;
                    Log.e(SearchHistoryFragment.class.getSimpleName(),value);
                    // With no listener set, a tap does nothing beyond the log line.
                    if (mTagListener != null){
                        mTagListener.onTagClick(historyStr);
                    }
                }
            });
            // Sets the container to full width and content height each time a tag is added.
            this.mFlowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.mFlowLayout.addView(item);
        }
    }

    void clearHistory(){
        if (mHistoryList!= null){
            // The in-memory list is cleared as well, because showHistory keeps it when the
            // preference is empty; without this the old tags would be drawn again.
            mHistoryList.clear();
        }
        PreferencesUtil.remove(getActivity(), ContractSearchActivity.KEY_HISTORY_STR);
        showHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    public void setmTagListener(TagClickListener mTagListener) {
        this.mTagListener = mTagListener;
    }

    public interface TagClickListener{
        void onTagClick(String historyStr);
    }
}
