/*
 * Lists the senders of one give-back level in a three-column grid and gives their totals to the
 * hosting screen. newInstance stores the level and the can-receive flag as arguments, and
 * onCreateView and setAdapter read them, so the fragment has to be made through it. Pages of 60
 * load from FlowerService.loadRebateData: the first page, at offset 0, replaces the adapter, and
 * later pages, asked for when the last row shows, are appended. The host reads the counts and the
 * post data from the current adapter and calls onRebateSent after a send, which empties the list.
 */
package com.nd.android.flower.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.R;
import com.nd.android.flower.activity.FlowerRebateTipActivity;
import com.nd.android.flower.adapter.FlowerRebateListAdapter;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.widget.FlowerRebateRecyclerView;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the give-back screen: the senders of the flowers not given back yet, of one amount
 * level (SendFlowerDataDao levels 0 to 2), newest first, a page at a time.
 */
public class FlowerRebateFragment extends Fragment {

    /**
     * A page shorter than this ends the paging by turning hasMore false; 60 rows keep it true and
     * 59 stop it, so a level with exactly 60 senders asks once more and gets an empty page.
     */
    private static final int PAGE_SIZE = 60;
    private static final String ARG_LEVEL = "level";
    private static final String ARG_CAN_RECEIVE = "can_receive";

    private FlowerRebateListAdapter adapter;
    private FlowerRebateRecyclerView recyclerView;
    private TextView emptyText;
    /**
     * True when the last page loaded was full; it is set only on a successful load.
     */
    private boolean hasMore;
    /**
     * Blocks a second request while one is pending; an error clears it too, so a later scroll can
     * try again.
     */
    private boolean loading;

    public static FlowerRebateFragment newInstance(int level, boolean canReceive) {
        FlowerRebateFragment fragment = new FlowerRebateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL, level);
        args.putBoolean(ARG_CAN_RECEIVE, canReceive);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flower_rebate_fragment, container, false);
        emptyText = (TextView) view.findViewById(R.id.flower_tv_rebate_empty);
        FlowerRebateRecyclerView recyclerView = (FlowerRebateRecyclerView) view.findViewById(R.id.flower_rv_rebate);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The list is told of one header row and one footer row around the senders.
        recyclerView.setHeaderAmount(1);
        recyclerView.setFooterAmount(1);
        this.recyclerView = recyclerView;
        // An empty adapter is set before the first load, so onLastItemVisible never reaches a null
        // adapter.
        setAdapter(new ArrayList<SendFlowerData>());
        recyclerView.setOnLastItemVisibleListener(new FlowerRebateRecyclerView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (hasMore) {
                    // The next offset is the number of senders already shown, e.g. 60 after one
                    // full page.
                    load(adapter.getDataSize());
                }
            }
        });
        load(0);
        return view;
    }

    private void load(final int offset) {
        if (loading) {
            return;
        }
        loading = true;
        // The level argument picks which senders load; both callbacks clear loading.
        FlowerService.loadRebateData(offset, PAGE_SIZE, getArguments().getInt(ARG_LEVEL), new FlowerService.SendListCallback() {
            @Override
            public void onLoaded(List<SendFlowerData> list) {
                loading = false;
                hasMore = list.size() >= PAGE_SIZE;
                // Offset 0 is the first page, so a new adapter replaces the empty one; any later
                // page is appended to the adapter already shown.
                if (offset == 0) {
                    setAdapter(list);
                } else {
                    adapter.appendItems(list);
                }
                showEmpty();
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                // On error the shown list and hasMore stay as they were.
                Logger.e("FlowerRebateFragment", String.valueOf(e.getMessage()));
            }
        });
    }

    private void showEmpty() {
        if (emptyText != null) {
            emptyText.setVisibility(adapter.getDataSize() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The number of senders shown. */
    public int getPersonAmount() {
        return adapter == null ? 0 : adapter.getDataSize();
    }

    /** The flowers it takes to give back to every sender shown, each within the day's limit. */
    public int getRebateFlowerAmount() {
        return adapter == null ? 0 : adapter.getTotalRebateAmount();
    }

    /** The batches to send: each sender gets the given count, or what they sent when it is 0. */
    public List<SendFlowerPostData> getSendFlowerPostDataList(int count) {
        // Gives null, not 0, when no adapter was made yet, unlike the two getters above.
        return adapter == null ? null : adapter.buildPostData(count);
    }

    /** The senders shown were given back: the list empties. */
    public void onRebateSent() {
        if (adapter != null) {
            // A new empty adapter replaces the old one instead of clearing it; hasMore and loading
            // keep their values.
            setAdapter(new ArrayList<SendFlowerData>());
            showEmpty();
        }
    }

    /** A new list is shown through a new adapter, which the list view lays out afresh. */
    private void setAdapter(List<SendFlowerData> data) {
        // Each new adapter gets the can-receive flag and both click listeners again, because they
        // live on the adapter and not on the list view.
        adapter = new FlowerRebateListAdapter(getActivity(), data);
        adapter.setCanReceive(getArguments().getBoolean(ARG_CAN_RECEIVE));
        adapter.setItemClickListener(new FlowerRebateListAdapter.UidClickListener() {
            @Override
            public void onUidClick(String uid) {
                // The row's uid string is turned into a long by FlowerService.parseLongOrZero
                // before the avatar page opens.
                FlowerComponent.goAvatarPage(getActivity(), FlowerService.parseLongOrZero(uid));
            }
        });
        adapter.setFooterClickListener(new FlowerRebateListAdapter.FooterClickListener() {
            @Override
            public void onFooterClick() {
                startActivity(new Intent(getActivity(), FlowerRebateTipActivity.class));
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
