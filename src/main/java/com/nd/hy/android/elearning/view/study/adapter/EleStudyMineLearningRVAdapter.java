/*
 * Shows the study records that are still in progress in a RecyclerView, followed by one footer row
 * for the state of loading more rows. The slot at items.size() is always the footer, served by
 * LoadMoreHolder, and every lower slot is served by LearningViewHolder. Each row also shows the
 * last course learned. A row's two click areas are wired to ItemClickListener, which looks the
 * item up by position only when a click happens. Footer state and data are pushed in by the owner
 * through setBottomState and setData.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.study.EleStudyMineOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EleStudyMineLearningRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;

    /**
     * These final fields with constant values count as constant variables, which lets the switch
     * statements use them as case labels.
     */
    final int itemType = 1;
    final int loadMoreType = 2;
    private EleStudyMineOnClickListener listener;
    private List<EleStudyMineItem> items;
    private Map<String,String> channelNames;

    /**
     * Footer state codes: 0 loading, 1 failed, 2 no more data, 3 hidden. The adapter starts
     * hidden.
     */
    private int bottomState = 3;//记录底部加载状态，3 为隐藏

    public EleStudyMineLearningRVAdapter(Context mContext, List<EleStudyMineItem> dataList,List<StudyTypeItem> channels,
                                         EleStudyMineOnClickListener click) {
        context = mContext;
        items = dataList;
        listener = click;
        channelNames = buildChannelNames(channels);
    }

    /**
     * Replaces the list without notifying the RecyclerView. Because ItemClickListener reads this
     * field at click time, clicks use the new list right away. The list must not be null.
     */
    public void setData(List<EleStudyMineItem> data){
        this.items = data;
    }

    /**
     * Skips the refresh when the state is unchanged. Otherwise it redraws position items.size():
     * with 3 items, position 3.
     */
    public void setBottomState(int state) {
        if(bottomState != state) {
            this.bottomState = state;
            notifyItemChanged(getItemCount() - 1); //刷新最后一个元素
        }
    }
    public int getLoadState() {
        return bottomState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case itemType:
                holder =  new LearningViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.ele_item_study_mine_learning, parent, false));
                break;
            case loadMoreType:
                holder = new  LoadMoreHolder(
                            LayoutInflater.from(context).inflate(R.layout.ele_lv_bottom_loading_layout,
                                    parent, false));
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " +
                        viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own type, so only data rows read from items, and the footer
        // always gets the current bottomState.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case itemType:
                EleStudyMineItem item = items.get(position);
                LearningViewHolder studyViewHolder = (LearningViewHolder) holder;
                studyViewHolder.bind(item,position);
                break;
            case loadMoreType:
                LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                loadMoreHolder.bindState(bottomState);
                break;
        }

    }

    /**
     * The count is the list size plus one footer, so an empty list still shows the footer at
     * position 0.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? loadMoreType : itemType;
    }


    public void setLogo(ImageView imageView, String logUrl, int defaultLogId){
        Glide.with(context)
                .load(logUrl)
                .centerCrop()
                .placeholder(defaultLogId)
                .crossFade()
                .into(imageView);
    }

    /**
     * 获取课件类型对应的名称
     * @param channel 课程类型
     * @return 名称
     */
    public String getChannelNameResId(String channel) {
        // Returns a localized name for "train", "job", "other" or "cloudcourse", and the literal
        // "other" for anything else. channel must not be null.
        return  channel.contentEquals("train") ?
                context.getString(R.string.ele_train_auth) :
                channel.contentEquals("job") ? context.getString(R.string.ele_career_planning) :
                        channel.contentEquals("other") ? context.getString(R.string.ele_public_course) :
                        channel.contentEquals("cloudcourse") ? context.getString(R.string.ele_learning_type_cloud_course) : "other";
    }

    /**
     * A null channel list gives an empty map, and a repeated type keeps the last title seen.
     */
    private Map<String, String> buildChannelNames(List<StudyTypeItem> channels) {
        Map<String, String> map = new HashMap<>();
        if (channels != null) {
            for (StudyTypeItem channel : channels) {
                String type = channel.getType();
                String title = channel.getTitle();
                map.put(type, title);
            }
        }

        return map;
    }


    /**
     * Holds the footer row. Its click always calls listener.onBottomLoadMoreClick, whatever state
     * is shown.
     */
    class LoadMoreHolder extends RecyclerView.ViewHolder {
        LinearLayout loadMoreLayout;
        ProgressBar progressBar;
        TextView stateText;

        public LoadMoreHolder(View view) {
            super(view);
            loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBottomLoadMoreClick();
                }
            });
            progressBar = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateText = (TextView) view.findViewById(R.id.state);
        }

        /**
         * Known states set every view's visibility, so a recycled footer shows no leftover spinner
         * or text. Unknown codes change nothing.
         */
        public void bindState(int bottomState) {
            System.out.println("bottomState---" + bottomState);
            switch (bottomState) {
                case 0: // 加载中
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loading);

                    break;
                case 1: // 加载失败
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loadfail);
                    break;
                case 2: // 没有更多数据
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_no_more_data);
                    break;
                // INVISIBLE keeps the footer's height in the layout, unlike GONE.
                case 3: // 隐藏
                    loadMoreLayout.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds one in-progress row, with an extra area for the last course learned.
     */
    class LearningViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView logoView;
        TextView channelView;
        TextView lastView;
        TextView actionView;
        ImageView actionIconView;
        TextView totalHourView;
        ProgressBar userHourProgress;
        RelativeLayout lastCourseLayout;
        LinearLayout topLayout;

        public LearningViewHolder(View view) {
            super(view);
            topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
            logoView = (ImageView) view.findViewById(R.id.ele_course_logo);
            titleView = (TextView) view.findViewById(R.id.ele_course_title);
            channelView = (TextView) view.findViewById(R.id.ele_study_mine_channel);
            lastView = (TextView) view.findViewById(R.id.ele_study_mine_last);
            actionView = (TextView) view.findViewById(R.id.ele_study_mine_action);
            actionIconView = (ImageView) view.findViewById(R.id.ele_study_mine_action_icon);
            totalHourView = (TextView) view.findViewById(R.id.ele_study_mine_course_total_hour);
            userHourProgress =(ProgressBar)view.findViewById(R.id.ele_study_mine_course_user_hour);
            lastCourseLayout = (RelativeLayout) view.findViewById(R.id.rl_elelast_course);
        }

        /**
         * Fills the title, hours, progress, channel, last-course line and logo, then wires two
         * click areas to the current position.
         */
        public void bind(final EleStudyMineItem item, final int position) {
            String channelType = item.getChannel();
            String channelTitle = channelNames.get(channelType);
            // A null channel shows blank text. Other channels take their title from the
            // constructor's map.
            if(channelType == null) channelTitle = "";

            titleView.setText(item.getTitle());
            // User hours at or below pass hours show both numbers through the format string, for
            // example 4 and 10. Above pass hours, for example 12 against 10, the text reads 100%.
            if (item.getPassHour() >= item.getUserHour()) {

                totalHourView.setText(context.getResources().getString(R.string.ele_train_course_hour_status, item.getUserHour(), item.getPassHour()));
            } else {
                totalHourView.setText("100%");
            }
            userHourProgress.setProgress(item.getProgress());
            channelView.setText(channelTitle);
            // The else branch clears the text, so a recycled holder does not keep the previous
            // row's last-course title.
            if (item.getLast_learn_course() != null) {
                lastView.setText(context.getString(R.string.ele_train_course_last_learn) + item.getLast_learn_course().getTitle());
            } else {
                lastView.setText("");
            }

            String imgUrl = ImageSizeUtil.getItemImageUrl(context, item.getLogoUrl());
            // "job" gets placeholder ele_default_3, "other" and "cloudcourse" get ele_default_2,
            // and any other channel, including null, gets ele_default_1.
            if (!"other".equals(channelType) && !"cloudcourse".equals(channelType)) {

                if ("job".equals(channelType)) {
                    setLogo(logoView, imgUrl, R.drawable.ele_default_3);
                } else {
                    setLogo(logoView, imgUrl, R.drawable.ele_default_1);
                }
            } else {
                setLogo(logoView, imgUrl, R.drawable.ele_default_2);
                // Only this branch stores the raw logo URL as a tag keyed by the view's own id.
                // The other branches leave any earlier tag in place.
                logoView.setTag(logoView.getId(), item.getLogoUrl());
            }

            // The last-course area reports onItemLastCourseClick and the top area reports
            // onItemClick. Both listeners hold the position, not the item.
            lastCourseLayout.setOnClickListener(new ItemClickListener(position,false));
            topLayout.setOnClickListener(new ItemClickListener(position,true));
            Log.e("adataer", String.valueOf(item.getLogoUrl()));

        }
    }

    /**
     * Finds the item only when clicked, by reading items at the stored position. After setData, a
     * click reports whatever now sits at that index. The position must still lie inside the
     * current list, or items.get throws IndexOutOfBoundsException.
     */
    class ItemClickListener implements View.OnClickListener{
        int position;
        boolean isItem;

        public ItemClickListener(int position, boolean isItem){
            this.position = position;
            this.isItem = isItem;
        }
        @Override
        public void onClick(View view) {
            EleStudyMineItem item = items.get(position);

            // isItem is true for the top area and false for the last-course area, as set in bind.
            if(isItem){
                listener.onItemClick(item);
            }else{
                listener.onItemLastCourseClick(item);
            }
        }
    }
}
