/*
 * Supplies the rows of a vertical recycler list, where each row shows a channel title, a "more"
 * link and a nested horizontal list of that channel's contents. The header/footer adapter asks
 * this intermediary for holders, counts and items. Each holder builds its nested adapter once and
 * rebinds it when reused. Horizontal positions are kept per row in scrollRecords: a
 * ScrollRecordListner writes the nested list's reported value into its row's slot, and binding
 * reads it back. Notify gives scrollRecords one zeroed slot per row; until it runs after setDatas,
 * nothing is recorded or restored.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.recommend.CustomLinearLayoutManager;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;
import com.nd.hy.android.elearning.widget.AutoLeftJustifidRecyclerView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class EleRecommendIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleRecommendIntermediary.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<RecommendsItem> items;
    /**
     * Indexed by row position; each value is later used as an item index when the row is restored.
     */
    private List<Integer> scrollRecords;//recyclview已经滚动距离
    private EleRecommendOnClickListener clickListener;

    public EleRecommendIntermediary(Context context, EleRecommendOnClickListener click)
    {
        this.context=context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        scrollRecords = new ArrayList<>();
        clickListener = click;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout's root layout params are not resolved
        // against the parent.
        return new ViewHolder(inflater.inflate(R.layout.ele_exlv_item_recommend_channel,null));

    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.populateViewHolder(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same channel layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecommendsItem getItem(int position)
    {
        return items.get(position);
    }

    /**
     * Keeps the caller's list reference without copying it, and leaves scrollRecords unchanged, so
     * Notify is needed to resize the records.
     */
    public void setDatas(List<RecommendsItem> datas)
    {
        items = datas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView channelNameView;
        private TextView moreView;
        private AutoLeftJustifidRecyclerView recyclerView;
        private EleRecommenRecyleAdapter adapter;
        private CustomLinearLayoutManager layoutManager;
        private ScrollRecordListner scrollRecordListener;//recyclerview滑动监听记录类
        private RecycleViewOnScrollListner scrollListener;//recyclerview滑动监听

        public ViewHolder(View itemView) {
            super(itemView);
            channelNameView = (TextView) itemView.findViewById(R.id.ele_tv_channel_name);
            // setTextDirection exists only from API 17, so older devices keep the default
            // direction.
            if(Build.VERSION.SDK_INT>=17){
                if (LayoutDirectionUtil.isLayoutDirectionRtl(context)) {
                    channelNameView.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    channelNameView.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }

            moreView = (TextView) itemView.findViewById(R.id.tv_more);
            recyclerView = (AutoLeftJustifidRecyclerView) itemView.findViewById(R.id.ele_recommend_recyle);

            // One horizontal layout manager per holder; it is attached to the nested list on the
            // first bind only.
            layoutManager=new CustomLinearLayoutManager(context);
            layoutManager.setOrientation(CustomLinearLayoutManager.HORIZONTAL);
        }

        public void populateViewHolder(final int groupPosition) {
            final RecommendsItem recommendsItem = getItem(groupPosition);
            List<RecommendsContentsItem> courses = recommendsItem.getContents();
            channelNameView.setText(recommendsItem.getTitle());

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EleRecommendIntermediary.this.clickListener.onGroupMoreClick(recommendsItem);
                }
            });
            // The first bind creates and attaches the adapter; a reused holder only swaps in the
            // new row's contents, channel and position.
            if(adapter==null){
                adapter = new EleRecommenRecyleAdapter(context,courses,recommendsItem.getChannel(), EleRecommendIntermediary.this.clickListener,groupPosition);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }else{
                adapter.setData(courses,recommendsItem.getChannel(),groupPosition);
            }
            // Added once per holder, because addOnScrollListener would stack a duplicate listener
            // on every rebind.
            if(null == scrollListener){
                scrollListener = new RecycleViewOnScrollListner();
                recyclerView.addOnScrollListener(scrollListener);
            }

            //滑动记录监听，设置滑动对应的组位置
            if(null == scrollRecordListener){
                scrollRecordListener = new ScrollRecordListner(groupPosition);
                recyclerView.setScrollRecordListner(scrollRecordListener);
            }else{
                // A reused holder now shows a different row, so the listener must point at it or
                // it would overwrite the old row's slot.
                scrollRecordListener.setGroupPosition(groupPosition);
            }

            // Example: scrollRecords [0, 3] and row 1 with 5 courses scrolls to item 3 at the left
            // edge; with only 2 courses, 3 is not below 2 and no scroll happens. A stored 0
            // scrolls back to the start, which resets a recycled holder's old position.
            int offset=0;
            if(!scrollRecords.isEmpty()){
                if (null != scrollRecords && groupPosition < scrollRecords.size() && null != scrollRecords.get(groupPosition))
                {
                    offset = scrollRecords.get(groupPosition);
                }

                if(null != courses && offset < courses.size()){
                    layoutManager.scrollToPositionWithOffset(offset,0);
                }
            }



        }

    }

    public class ScrollRecordListner implements AutoLeftJustifidRecyclerView.ScrollRecordListner{

        /**
         * Mutable, because the holder that owns this listener is rebound to other rows.
         */
        private int groupPosition;
        public ScrollRecordListner(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }


        @Override
        public void setRecord(int recordDistance,AutoLeftJustifidRecyclerView autoLeftJustifidRecyclerView) {
            // Positions outside the current records are dropped, including every position while
            // the list is empty.
            int scrollSizes = null == scrollRecords ? 0 : scrollRecords.size();
            if(groupPosition < scrollSizes && null != scrollRecords ){
                scrollRecords.set(groupPosition, recordDistance);
            }
        }

    }

    public class RecycleViewOnScrollListner extends RecyclerView.OnScrollListener{

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);//(水平滚动距离为dx，竖直滚动距离为dy)

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//回调newState:0 -> 静止时的正确参考，1 -> 滑动中，2 -> 抛掷状态
            super.onScrollStateChanged(recyclerView, newState);
            // Posts true while a finger drags and false once idle; the settling state posts
            // nothing, so true stays the last value until the fling stops.
            if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
            {
                EventBus.postEvent("viewpager_scrolling", true);
            }else if (newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                EventBus.postEvent("viewpager_scrolling", false);
            }
        }
    }
    /**
     * Replaces the list with getItemCount() zeros, discarding every earlier record, so all rows
     * restore to their first item.
     */
    public void Notify(){
        scrollRecords=new ArrayList<>();
        int size=getItemCount();
        for(int i=0;i<size;i++){
            scrollRecords.add(0);
        }
    }
}
