/*
 * Attaches a loading footer to a ListView and switches it among loading, failed, no-more-data,
 * idle and hidden looks. The footer's progress bar and text are kept in a BottomHolder stored as
 * the view's tag, and setBottomState reads the holder back on each change. Callers drive the state
 * themselves and can attach a click handler to the whole footer; getLoadState reports the last
 * state set.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

/**
 * ListView 底部上拉加载刷新
 *
 */
public class ListViewLoadMoreUtil {

    /**
     * Plain int codes compared by value; any other value passed to setBottomState is stored but
     * matches no case, so the footer keeps its current look.
     */
    public static final int BOTTOM_STATE_LOADING = 0x00;
    public static final int BOTTOM_STATE_LOAD_FAIL = 0x01;
    public static final int BOTTOM_STATE_NO_MORE_DATE = 0x02;
    public static final int BOTTOM_STATE_LOAD_IDLE = 0x03;// 正常状态
    public static final int BOTTOM_STATE_HIND = 0x04;// 隐藏状态

    private Context context;
    private ListView listView;
    private View bottomView;
    private int bottomState;
    private int pageSize;
    private LoadFailListener loadFailListener;

    public ListViewLoadMoreUtil(Context context, ListView listView) {
        this(context, listView, 10);
    }

    public ListViewLoadMoreUtil(Context context, ListView listView, int pageSize) {
        bottomState = BOTTOM_STATE_LOAD_IDLE;
        this.context = context;
        this.listView = listView;
        this.pageSize = pageSize;
        initView();
    }

    private void initView() {
        bottomView = LayoutInflater.from(context).inflate(R.layout.ele_lv_bottom_loading_layout, null);
        BottomHolder holder = new BottomHolder();
        holder.progressBar = (ProgressBar) bottomView.findViewById(R.id.loading_processbar);
        holder.stateText = (TextView) bottomView.findViewById(R.id.state);
        bottomView.setTag(holder);
        // The footer is added in the constructor, so each new instance adds another footer to the
        // given ListView.
        listView.addFooterView(bottomView);
        setBottomState(BOTTOM_STATE_LOAD_IDLE);
    }

    public class BottomHolder {
        private TextView stateText;
        private ProgressBar progressBar;
    }


    public void setBottomState(int state) {
        setBottomState(state, pageSize);
    }

    public void setBottomState(int state, int pageSize) {
        // A call with the current state returns early, so views changed elsewhere are not reset by
        // setting that state again.
        if (bottomState == state) {
            return;
        }
        bottomState = state;
        BottomHolder holder = (BottomHolder) bottomView.getTag();
        switch (bottomState) {
            case BOTTOM_STATE_LOAD_IDLE:
                // Idle keeps the footer INVISIBLE, still taking up its height in the list, whereas
                // HIND uses GONE and collapses it.
                bottomView.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_LOADING:
                bottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(R.string.ele_listview_loading);
                break;
            // stateText is made visible here to show the failure message.
            case BOTTOM_STATE_LOAD_FAIL:
                bottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(context.getResources().getString(R.string.ele_listview_loadfail));
                break;
            case BOTTOM_STATE_NO_MORE_DATE:
                bottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(context.getResources().getString(R.string.ele_listview_no_more_data));
                break;
            // Only the footer itself is hidden here; its children keep whatever visibility the
            // previous state gave them.
            case BOTTOM_STATE_HIND:
                bottomView.setVisibility(View.GONE);
                break;
        }

    }

    public void setBottomClick(View.OnClickListener onClickListener) {
        // The listener fires in every state, including idle and loading; getLoadState tells those
        // states apart.
        bottomView.setOnClickListener(onClickListener);
    }

    public interface LoadFailListener {
        public void onLoadFail();
    }

    public void setLoadFailListener(LoadFailListener loadFailListener) {
        this.loadFailListener = loadFailListener;
    }

    public int getLoadState() {
        return bottomState;
    }

}
