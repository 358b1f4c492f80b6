/*
 * Shows a list of study records in a RecyclerView, with one extra footer row at the end that shows
 * the state of loading more rows. getItemCount adds one slot to the list size, and getItemViewType
 * marks the slot at items.size() as the footer, so onCreateViewHolder and onBindViewHolder pick
 * StudyViewHolder for data rows and LoadMoreHolder for the footer. Channel titles are looked up in
 * a map built once from the StudyTypeItem list in the constructor. Clicks on a row and on the
 * footer go to the shared listener. The owner drives the footer through setBottomState and swaps
 * rows through setData.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class EleStudyMineCompleteRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;

    /**
     * Both view-type codes are final fields with constant initializers, which makes them constant
     * variables, so the switch statements below may use them as case labels.
     */
    final int itemType = 1;
    final int loadMoreType = 2;
    private EleStudyMineOnClickListener listener;
    private List<EleStudyMineItem> items;
    private Map<String,String> channelNames;

    /**
     * The footer state is read by LoadMoreHolder.bindState: 0 shows the spinner and loading text,
     * 1 shows load-failed text, 2 shows no-more-data text and 3 hides the footer. Starting at 3
     * keeps the footer hidden until the owner reports a load.
     */
    private int bottomState = 3;//记录底部加载状态，3 为隐藏

    public EleStudyMineCompleteRVAdapter(Context mContext, List<EleStudyMineItem> dataList, List<StudyTypeItem> channels,
                                         EleStudyMineOnClickListener click) {
        context = mContext;
        items = dataList;
        listener = click;
        // Channel titles are copied into a map once, here, so later changes to the channels list
        // are not seen by bind.
        channelNames = buildChannelNames(channels);
    }

    /**
     * Only the list reference is swapped and no change notification is sent, so the RecyclerView
     * redraws only when the caller notifies it. data must not be null, because getItemCount calls
     * size() on it.
     */
    public void setData(List<EleStudyMineItem> data){
        this.items = data;
    }

    /**
     * Redraws only the footer, and only when the state really changes. The footer sits at
     * getItemCount() - 1, which equals items.size(): with 5 items the count is 6, and position 5
     * is refreshed.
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

    /**
     * Inflates the row layout or the footer layout, chosen by view type. Passing parent with
     * attachToRoot false gives the view its layout params from the RecyclerView, which then
     * attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case itemType:
                holder =  new StudyViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.ele_item_study_mine, parent, false));
                break;
            case loadMoreType:
                holder = new  LoadMoreHolder(
                            LayoutInflater.from(context).inflate(R.layout.ele_lv_bottom_loading_layout,
                                    parent, false));
                break;
            default:
                // Reached only when a view type other than the two that getItemViewType produces
                // is passed in.
                throw new RuntimeException("there is no type that matches the type " +
                        viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own type picks the branch. A data row reads items at its position, and the
        // footer gets the current bottomState, so the footer position never reaches items.get.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case itemType:
                EleStudyMineItem item = items.get(position);
                StudyViewHolder studyViewHolder = (StudyViewHolder) holder;
                studyViewHolder.bind(item,position);
                break;
            case loadMoreType:
                LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                loadMoreHolder.bindState(bottomState);
                break;
        }

    }

    /**
     * One extra slot holds the footer, so an empty list still gives one row: the footer at
     * position 0.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * The position equal to the list size is the footer, and every lower position is a data row.
     */
    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? loadMoreType : itemType;
    }


    /**
     * Glide loads the URL asynchronously into the view, cropped to fill it. It shows defaultLogId
     * until the image arrives, then cross-fades to the image.
     */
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
        // Maps the four known channel keys to localized names by exact content comparison and
        // falls back to the literal "other" for any other key. channel must not be null, since
        // contentEquals is called on it.
        return  channel.contentEquals("train") ?
                context.getString(R.string.ele_train_auth) :
                channel.contentEquals("job") ? context.getString(R.string.ele_career_planning) :
                        channel.contentEquals("other") ? context.getString(R.string.ele_public_course) :
                        channel.contentEquals("cloudcourse") ? context.getString(R.string.ele_learning_type_cloud_course) : "other";
    }

    /**
     * 获取课件类型对应的名称
     * @param channel 课程类型
     * @return 名称
     */
    public String getChannelName(String channel) {
        // Uses the same mapping as getChannelNameResId: for example, "job" gives the
        // career-planning string, and an unknown key such as "exam" gives "other".
        return  channel.contentEquals("train") ?
                context.getString(R.string.ele_train_auth) :
                channel.contentEquals("job") ? context.getString(R.string.ele_career_planning) :
                        channel.contentEquals("other") ? context.getString(R.string.ele_public_course) :
                                channel.contentEquals("cloudcourse") ?context.getString(R.string.ele_learning_type_cloud_course) : "other";
    }



    /**
     * 获取课程状态名称
     *
     * @param status 课程状态，1-已完成，2-结业，3-考过，4-考试未通过,5-学习中，6-待确认，7-确认被拒，8-待支付
     * @return 状态名称，未知状态为空串
     */
    public String getStudyMineStatus(int status) {
        String result;
        switch (status) {
            case 1:
                result = context.getString(R.string.ele_study_mine_status_completed);
                break;
            case 2:
                result = context.getString(R.string.ele_study_mine_status_finish);
                break;
            case 3:
                result = context.getString(R.string.ele_study_mine_status_pass);
                break;
            case 4:
                result = context.getString(R.string.ele_study_mine_status_fail);
                break;
            case 5:
                result = context.getString(R.string.ele_study_mine_status_study);
                break;
            case 6:
                result = context.getString(R.string.ele_study_mine_status_comfirm);
                break;
            case 7:
                result = context.getString(R.string.ele_study_mine_status_comfirm_reject);
                break;
            case 8:
                result = context.getString(R.string.ele_study_mine_status_pay);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Builds the type-to-title lookup that bind uses. A null list gives an empty map. When two
     * entries share a type, the later title replaces the earlier one, because HashMap.put
     * overwrites the value. A null type is accepted as a HashMap key.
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
     * Holds the footer row. Its click listener is set once at creation and calls
     * listener.onBottomLoadMoreClick whatever state the footer shows.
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
         * Each known state sets the visibility of all three views, because a recycled footer
         * holder may still carry the visibility from an earlier state. An unknown state leaves the
         * views as they were.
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
                // INVISIBLE rather than GONE keeps the footer's space in the layout while showing
                // nothing.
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
     * Holds one study row. Its views are looked up once here and reused each time the row is
     * rebound.
     */
    class StudyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView logoView;
        TextView channelView;
        TextView lastView;
        TextView statusView;
        TextView actionView;
        ImageView actionIconView;
        TextView totalHourView;
        ProgressBar userHourProgress;
        RelativeLayout lastCourseLayout;
        LinearLayout topLayout;

        public StudyViewHolder(View view) {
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
            statusView = (TextView)view.findViewById(R.id.ele_study_mine_status);
        }

        /**
         * Sets the title, progress, channel, status, hours and logo on each call, overwriting the
         * values left from the holder's previous row.
         */
        public void bind(final EleStudyMineItem item, final int position) {
            final String channelType = item.getChannel();
            String channelTitle = channelNames.get(channelType);
            // A null channel shows blank text. Otherwise the title comes from the map built in the
            // constructor.
            if(channelType == null) channelTitle = "";

            titleView.setText(item.getTitle());
            userHourProgress.setProgress(item.getProgress());
            channelView.setText(channelTitle);

            statusView.setText(getStudyMineStatus(item.getStatus()));
            statusView.setTextColor(context.getResources().getColor(R.color.ele_color_19));

            // When pass hours are at least the user's hours, the formatted string shows both, user
            // hours first: user 4 against pass 10 fills in 4 and 10. Once user hours exceed pass
            // hours, for example 12 against 10, the text is fixed at 100%.
            if (item.getPassHour() >= item.getUserHour()) {
               totalHourView.setText(context.getResources().getString(R.string.ele_train_course_hour_status, item.getUserHour(), item.getPassHour()));
            } else {
                totalHourView.setText("100%");
            }
            String imgUrl = ImageSizeUtil.getItemImageUrl(context, item.getLogoUrl());
            // Picks the placeholder: "job" gets ele_default_3, "other" and "cloudcourse" get
            // ele_default_2, and every other channel, including "train" and null, gets
            // ele_default_1.
            if (!"other".equals(channelType) && !"cloudcourse".equals(channelType)) {

                if ("job".equals(channelType)) {
                    setLogo(logoView, imgUrl, R.drawable.ele_default_3);
                } else {
                    setLogo(logoView, imgUrl, R.drawable.ele_default_1);
                }
            } else {
                setLogo(logoView, imgUrl, R.drawable.ele_default_2);
            }

            // A new listener is set on each bind and captures this item, so a click reports the
            // item shown when the row was last bound.
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
