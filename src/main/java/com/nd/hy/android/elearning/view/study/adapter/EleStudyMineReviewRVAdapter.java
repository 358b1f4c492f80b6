/*
 * Feeds a RecyclerView with swipeable study-record rows followed by one extra footer row that
 * shows load-more progress. Row positions 0 to dataList.size()-1 bind an EleStudyMineItem through
 * StudyViewHolder, and position dataList.size() binds LoadMoreViewHolder with the current
 * bottomState. Each row's swipe listener writes the shared openPosition field, and the row's
 * top-area click handler reads it to decide between closing the open row and forwarding an item
 * click to EleStudyMineOnClickListener. Row taps, cancel taps and footer taps all reach the caller
 * only through that listener.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.study.EleStudyMineOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EleStudyMineReviewRVAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    final int TYPE_ITEM = 1;
    final int TYPE_LOAD_MORE = 2;

    /**
     * Position of the row whose swipe menu is currently open, or -1 when none is open; written by
     * ItemSwipeListener and read by the top-area click handler.
     */
    private int openPosition = -1;

    /**
     * Footer state passed to LoadMoreViewHolder.updateState; the starting value 3 makes the footer
     * invisible until a caller sets another state.
     */
    private int bottomState = 3;

    /**
     * Tracks open and closed swipe state per adapter position; bindView ties each bound row to it,
     * and closeAllItems closes every open row.
     */
    protected SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    private Context context;
    private List<EleStudyMineItem> dataList;
    private EleStudyMineOnClickListener clickListener;
    private Map<String, String> channelTitleMap;

    public EleStudyMineReviewRVAdapter(Context mContext, List<EleStudyMineItem> dataList, List<StudyTypeItem> channels, EleStudyMineOnClickListener click) {
        this.context = mContext;
        this.dataList = dataList;
        this.clickListener = click;
        // Built once from the channels list, so channels supplied later are not reflected in row
        // channel titles.
        channelTitleMap = buildChannelTitleMap(channels);
    }

    /**
     * Only swaps the list reference and posts no change notification, so the caller must notify
     * the adapter afterwards for the rows to redraw.
     */
    public void setData(List<EleStudyMineItem> data) {
        dataList = data;
    }

    /**
     * Redraws only the footer, and only when the state actually changes; getItemCount()-1 equals
     * dataList.size(), so with 5 items the footer at position 5 is refreshed.
     */
    public void setBottomState(int state) {
        if (this.bottomState != state) {
            this.bottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getLoadState() {
        return bottomState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_ITEM:
                holder = new StudyViewHolder(LayoutInflater.from(context).inflate(R.layout.ele_item_study_mine_review, parent, false));
                break;
            case TYPE_LOAD_MORE:
                LoadMoreViewHolder loadMoreHolder = new LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.ele_lv_bottom_loading_layout, parent, false));
                holder = loadMoreHolder;
                break;
            default:
                // Any type other than the two codes above fails fast here, so a new row type needs
                // a case in both switches.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_ITEM:
                // Safe because getItemViewType returns TYPE_ITEM only for positions below
                // dataList.size().
                final EleStudyMineItem item =dataList.get(position);
                StudyViewHolder studyViewHolder = (StudyViewHolder) holder;
                studyViewHolder.bind(item, position);
                break;
            case TYPE_LOAD_MORE:
                LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
                loadMoreHolder.updateState(bottomState);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so an empty list still yields one row showing the footer.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //增加一项作为底部加载项，最后一项
        return position == dataList.size() ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row uses the same swipe layout id, which the swipe manager uses to find the
        // SwipeLayout inside each row.
        return R.id.ele_study_mine_review_swipe;
    }

    /**
     * Maps the four known channel keys to localized labels and returns the literal "other" for any
     * other key; a null channel throws because contentEquals is called on it.
     */
    public String getChannelName(String channel) {
        return channel.contentEquals("train") ? context.getString(R.string.ele_train_auth) :
                channel.contentEquals("job") ? context.getString(R.string.ele_career_planning) :
                        channel.contentEquals("other") ? context.getString(R.string.ele_public_course) :
                                channel.contentEquals("cloudcourse") ? context.getString(R.string.ele_learning_type_cloud_course) : "other";
    }

    /**
     * Status codes 1 to 8 each select a localized string resource; any other code leaves the text
     * empty.
     */
    public String getStudyMineStatus(int status) {
        String strStatus = "";
        switch (status) {
            case 1:
                strStatus = context.getString(R.string.ele_study_mine_status_completed);
                break;
            case 2:
                strStatus = context.getString(R.string.ele_study_mine_status_finish);
                break;
            case 3:
                strStatus = context.getString(R.string.ele_study_mine_status_pass);
                break;
            case 4:
                strStatus = context.getString(R.string.ele_study_mine_status_fail);
                break;
            case 5:
                strStatus = context.getString(R.string.ele_study_mine_status_study);
                break;
            case 6:
                strStatus = context.getString(R.string.ele_study_mine_status_comfirm);
                break;
            case 7:
                strStatus = context.getString(R.string.ele_study_mine_status_comfirm_reject);
                break;
            case 8:
                strStatus = context.getString(R.string.ele_study_mine_status_pay);
                break;
        }
        return strStatus;
    }

    /**
     * A null channel list gives an empty map; if two channels share a type, the later title
     * replaces the earlier one.
     */
    private Map<String, String> buildChannelTitleMap(List<StudyTypeItem> channels) {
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
     * Holds one study row's views and its swipe listener; the holder is reused across positions,
     * so bind must reset every piece of per-row state.
     */
    class StudyViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout topLayout;
        ImageView logoImage;
        TextView titleText;
        TextView channelText;
        TextView lastStudyText;
        TextView actionText;
        ImageView actionIcon;
        TextView totalHourText;
        ProgressBar userHourProgress;
        RelativeLayout lastCourseLayout;
        TextView statusText;
        Button cancelButton;
        ItemSwipeListener swipeListener;

        public StudyViewHolder(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.ele_study_mine_review_swipe);
            // Tapping a row whose menu is open closes it instead of passing the tap through.
            swipeLayout.setClickToClose(true);
            topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
            logoImage = (ImageView) view.findViewById(R.id.ele_course_logo);
            titleText = (TextView) view.findViewById(R.id.ele_course_title);
            channelText = (TextView) view.findViewById(R.id.ele_study_mine_channel);
            lastStudyText = (TextView) view.findViewById(R.id.ele_study_mine_last);
            actionText = (TextView) view.findViewById(R.id.ele_study_mine_action);
            actionIcon = (ImageView) view.findViewById(R.id.ele_study_mine_action_icon);
            totalHourText = (TextView) view.findViewById(R.id.ele_study_mine_course_total_hour);
            userHourProgress = (ProgressBar) view.findViewById(R.id.ele_study_mine_course_user_hour);
            lastCourseLayout = (RelativeLayout) view.findViewById(R.id.rl_elelast_course);
            statusText = (TextView) view.findViewById(R.id.ele_study_mine_status);
            cancelButton = (Button) view.findViewById(R.id.ele_study_mine_review_cancel);
        }

        public void bind(final EleStudyMineItem item, int position) {
            final String channelType = item.getChannel();
            String channelTitle = channelTitleMap.get(channelType);
            // A null channel shows an empty label; a channel missing from the map yields null from
            // the lookup and is passed to setText as is.
            channelTitle = channelType == null ? "" : channelTitle;

            // Only one listener is added per holder; on rebind its position is updated, because
            // adding another listener each time would stack duplicates that report stale
            // positions.
            if (swipeListener == null) {
                swipeListener = new ItemSwipeListener(position);
                swipeLayout.addSwipeListener(swipeListener);
            } else {
                swipeListener.position = position;
            }

            titleText.setText(item.getTitle());
            totalHourText.setText(context.getResources().getString(R.string.ele_study_mine_total_hour, item.getPassHour()));
            userHourProgress.setProgress(item.getProgress());
            channelText.setText(channelTitle);
            statusText.setText(getStudyMineStatus(item.getStatus()));
            // Every row uses the same status colour, whatever the status code.
            statusText.setTextColor(context.getResources().getColor(R.color.ele_color_my_study_list_item_to_be_audit_tag));

            // The logo URL is stored as a tag keyed by the view's own id, so a rebind with the
            // same URL skips a new Glide load and avoids flicker when rows scroll back into view.
            if (logoImage.getTag(logoImage.getId()) == null || !logoImage.getTag(logoImage.getId()).toString().equals(item.getLogoUrl())) {
                String imgUrl = ImageSizeUtil.getItemImageUrl(context, item.getLogoUrl());
                Glide.with(context).load(imgUrl)
                        .placeholder(R.drawable.ele_default_2).crossFade().into(logoImage);
                logoImage.setTag(logoImage.getId(), item.getLogoUrl());
            }

            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While any row's menu is open, a tap closes all menus and is not forwarded as
                    // an item click.
                    if (openPosition != -1) {
                        mItemManger.closeAllItems();
                    } else {
                        clickListener.onItemClick(item);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.cancelEnroll(item);
                }
            });

            // Chooses the logo background by channel: other and cloudcourse share one drawable,
            // job has its own, and any other or null channel falls back to a third.
            if (channelType != null && (channelType.contentEquals("other") || channelType.contentEquals("cloudcourse"))) {
                logoImage.setBackgroundResource(R.drawable.ele_default_2);
            } else if (channelType != null && channelType.contentEquals("job")) {
                logoImage.setBackgroundResource(R.drawable.ele_default_3);
            } else {
                logoImage.setBackgroundResource(R.drawable.ele_default_1);
            }

            // Called last so the swipe manager restores the open or closed state recorded for this
            // position onto the recycled row.
            mItemManger.bindView(itemView, position);
        }

        /**
         * Keeps openPosition in step with swipe events; its position field is overwritten on every
         * bind of the owning holder.
         */
        class ItemSwipeListener implements SwipeLayout.SwipeListener {
            int position;

            ItemSwipeListener(int position) {
                this.position = position;
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                openPosition = position;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Only clears openPosition if this row was the open one, so closing a stale row
                // does not wipe the record of a different row that was opened later.
                if (openPosition == position) {
                    openPosition = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        }
    }


    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loadMoreLayout;
        ProgressBar loadingProgress;
        TextView stateText;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            // The footer is clickable in every state, so the listener's onBottomLoadMoreClick must
            // cope with taps that come while loading or after all data is loaded.
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onBottomLoadMoreClick();
                }
            });
            loadingProgress = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateText = (TextView) view.findViewById(R.id.state);
        }

        public void updateState(int bottomState) {
            System.out.println("bottomState---" + bottomState);
            // State 0 shows the spinner and the loading text, states 1 and 2 hide the spinner and
            // show different messages, and state 3 hides both and makes the layout invisible while
            // it still takes space; other values leave the views unchanged.
            switch (bottomState) {
                case 0:
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loading);
                    break;
                case 1:
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loadfail);
                    break;
                case 2:
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_no_more_data);
                    break;
                case 3:
                    loadMoreLayout.setVisibility(View.INVISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
