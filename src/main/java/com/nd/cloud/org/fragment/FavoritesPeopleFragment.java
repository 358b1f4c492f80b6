/*
 * Shows a list of people the user can pick from, loaded off the main thread and passed to the
 * selection listener that the parent fragment class supplies. onCreateView inflates the layout,
 * finds the list, attaches the click listener and starts QueryUndistributedPeople. That task asks
 * the listener for the people of department id 0 and then builds the adapter back on the main
 * thread. A click toggles a person's select flag, updates its checkbox and reports the add or
 * remove; in single-choice mode it also ends the selection at once.
 */
package com.nd.cloud.org.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.adapter.FavoritesPeopleAdapter;
import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.cloudorg_sdk.R;

import java.util.List;

/**
 * 选择收藏的人员
 */
public class FavoritesPeopleFragment extends AbstractPeopleFragment {

    private FavoritesPeopleAdapter mAdapter;
    private ListView mLvFavoritesPeople;
    /**
     * Holds the last loaded list, the same list object that was given to the adapter.
     */
    private List<OrgPeople> mListDataSource;


    /**
     * Must run before initComponent, which uses the list view found here.
     */
    void findComponent(View view) {
        mLvFavoritesPeople = (ListView) view.findViewById(R.id.lv_favoritesPeople);
    }

    void initComponent() {
        mLvFavoritesPeople.setOnItemClickListener(mOnItemClickListener);
        ThreadUtil.runBackground(new QueryUndistributedPeople());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.co_org_fragment_people_favorites, null);
        findComponent(view);
        initComponent();
        return view;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row view must carry its person under R.id.data and its view holder under
            // R.id.holder; a row without them fails here with a null or cast error.
            OrgPeople tagE = (OrgPeople) view.getTag(R.id.data);
            boolean select = !tagE.isSelect();
            tagE.setSelect(select);
            PeopleViewHolder holder = (PeopleViewHolder) view.getTag(R.id.holder);
            select = tagE.isSelect();
            holder.checked.setChecked(select);
            if (select) {
                getOnPeopleSelectedListener().onSelectPeople(tagE);
            } else {
                getOnPeopleSelectedListener().onRemovePeople(tagE);
            }
            // In single-choice mode every click ends the selection, including one that deselects.
            if (!isMultiChoice()) {
                getOnPeopleSelectedListener().onPeopleSelectedComplete();
            }
        }
    };

    /**
     * 查询
     */
    class QueryUndistributedPeople implements Runnable {

        @Override
        public void run() {
            try {
                final List<OrgPeople> ret = getOnPeopleSelectedListener().getPeoplesByDepId(0);
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the query ran; in that case
                        // the result is dropped and no adapter is set.
                        if (getActivity() == null) {
                            return;
                        }
                        mListDataSource = ret;
                        mAdapter = new FavoritesPeopleAdapter(getActivity(), ret, isMultiChoice());
                        mLvFavoritesPeople.setAdapter(mAdapter);
                    }
                });
            } catch (Exception e) {
                GlobalToast.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns null until the background query has delivered its result.
     */
    @Override
    public BaseAdapter getMemberAdapter() {
        return mAdapter;
    }
}
