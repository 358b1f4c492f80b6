/*
 * Lists recent lottery results as one flat sequence: head rows introduce a prize rank, and the
 * item rows after them each show one prize with up to two winners. getView picks the head or item
 * layout per record. Each layout keeps its own holder class in the row tag, so a recycled row of
 * the other type is re-inflated. A head's more button opens a detail screen with the records under
 * its rank, gathered by scanning from that head to the next head with a larger rank number.
 * setRecords replaces the list wholesale and never leaves it null.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.activity.PrizeClassRecordDetailActivity;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.DataConverter;
import com.nd.android.u.tast.lottery.util.LevelNameUtil;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.UserNameLoader;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentRecordAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Never null: the constructors and setRecords replace a null or empty input with a new empty
     * list, so getCount returns 0 before data arrives.
     */
    private List<RecentLotteryRecord> records;

    public RecentRecordAdapter(Activity activity) {
        this(activity, null);
    }

    public RecentRecordAdapter(Activity activity, List<RecentLotteryRecord> recordList) {
        this.activity = activity;
        if (recordList == null || recordList.isEmpty()) {
            records = new ArrayList<RecentLotteryRecord>(0);
        } else {
            records = recordList;
        }
    }

    /**
     * Keeps the given list itself, so later outside changes to it appear on the next redraw.
     */
    public void setRecords(List<RecentLotteryRecord> list) {
        if (list == null || list.isEmpty()) {
            records = new ArrayList<RecentLotteryRecord>(0);
        } else {
            records = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null here, while getView reads the list directly and
        // expects a valid position.
        if (position >= 0 && position < records.size()) return records.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly; positions come from the list view and stay below getCount.
        RecentLotteryRecord record = records.get(position);

        View view;
        // Head records and item records share one list, and this flag alone decides the layout.
        if (record.isHead()) {
            view = getHeadView(record, position, convertView);
        } else {
            view = getItemView(record, convertView, parent);
        }

        return view;
    }

    private View getHeadView(final RecentLotteryRecord record, int position,
                             View convertView) {
        RankTitleHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof RankTitleHolder)) {
            holder = new RankTitleHolder();

            convertView = View.inflate(activity, R.layout.lot_recent_lottery_record_item_title_view, null);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.lot_iv_rank_img);
            holder.rankName = (TextView) convertView.findViewById(R.id.lot_tv_rank_name);
            holder.countText = (TextView) convertView.findViewById(R.id.lot_iv_count);
            holder.moreButton = (Button) convertView.findViewById(R.id.lot_btn_more);
            holder.divider = convertView.findViewById(R.id.lot_devider);

            convertView.setTag(holder);
        } else {
            holder = (RankTitleHolder) convertView.getTag();
        }

        // The first row hides its divider so no line appears above the top head.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);

        }

        // Only ranks 1 to 3 have a medal image. Any other rank hides the image view so a recycled
        // row does not keep an old medal.
        Drawable drawable = getRankDrawable(record.getRank());
        if (drawable == null) {
            holder.rankImage.setVisibility(View.GONE);
        } else {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageDrawable(drawable);
        }
        holder.rankName.setText(LevelNameUtil.getLevelName(activity, record.getRank()));
        holder.countText.setText(formatCount(record.getCount()));
        // With no winners there is nothing to list, so the more button is hidden. A new listener
        // is set on every bind because the row may be recycled for another rank.
        if (record.getCount()>0) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PrizeClassRecordDetailActivity.class);
                    intent.putExtra("turnId", record.getTurnId());
                    intent.putExtra("cateId", record.getCateId());
                    intent.putExtra("prizeId", record.getPrizeId());
                    intent.putExtra("lotRank", record.getRank());
                    // Passes the records under this rank as a Serializable extra; the list built
                    // by getRecordsByRank is an ArrayList, which satisfies the cast.
                    intent.putExtra("data_lottery_detail", (Serializable) getRecordsByRank(record.getRank()));
                    activity.startActivity(intent);
                    HashMap<String,Object> map = new HashMap<String,Object>();
                    map.put("rank",record.getRank());
                    AnalyticsUtil.trackEventWithParams(activity, "social_lottery_list_click_more",map);
                }
            });
        } else {
            holder.moreButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Binds the prize name and image, then either the winner slots or the no-data placeholder.
     * Both branches set the visibility of both views because a recycled row may have shown the
     * other state.
     */
    private View getItemView(RecentLotteryRecord record, View convertView, ViewGroup parent) {
        RecordItemHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof RecordItemHolder)) {
            holder = new RecordItemHolder();

            convertView = View.inflate(activity, R.layout.lot_recent_lottery_record_item_view, null);
            holder.prizeName = (TextView) convertView.findViewById(R.id.lot_tv_prize_name);
            holder.prizeImage = (ImageView) convertView.findViewById(R.id.lot_iv_prize_img);

            holder.userData = convertView.findViewById(R.id.lot_ll_user_data);
            holder.noData = convertView.findViewById(R.id.lot_rl_no_data);
            holder.user2Layout = convertView.findViewById(R.id.lot_rl_user2);
            holder.user1Head = (ImageView) convertView.findViewById(R.id.lot_iv_user1_head);
            holder.user2Head = (ImageView) convertView.findViewById(R.id.lot_iv_user2_head);
            holder.user1Depart = (TextView) convertView.findViewById(R.id.lot_tv_user1_depart);
            holder.user2Depart = (TextView) convertView.findViewById(R.id.lot_tv_user2_depart);
            holder.user1Name = (TextView) convertView.findViewById(R.id.lot_tv_user1_name);
            holder.user2Name = (TextView) convertView.findViewById(R.id.lot_tv_user2_name);
            holder.user1Time = (TextView) convertView.findViewById(R.id.lot_tv_user1_time);
            holder.user2Time = (TextView) convertView.findViewById(R.id.lot_tv_user2_time);
            holder.tryButton = (Button) convertView.findViewById(R.id.lot_btn_try);
            convertView.setTag(holder);
        } else {
            holder = (RecordItemHolder) convertView.getTag();
        }

        holder.prizeName.setText(record.getPrizeName());

        List<RecentLotteryRecord.UserLotteryRecord> userList = record.getUserLotteryRecordList();
        // A prize without winners shows the placeholder, whose try button closes the current
        // activity.
        if (userList == null || userList.isEmpty()) {
            holder.userData.setVisibility(View.GONE);
            holder.noData.setVisibility(View.VISIBLE);

            holder.tryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } else {
            holder.userData.setVisibility(View.VISIBLE);
            holder.noData.setVisibility(View.GONE);
            RecentLotteryRecord.UserLotteryRecord userRecord = userList.get(0);
            bindFirstUser(userRecord, holder, parent);
            // When there is no second winner, its slot is set INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            if (userList.size() > 1) {
                userRecord = userList.get(1);
                holder.user2Layout.setVisibility(View.VISIBLE);
                bindSecondUser(userRecord, holder, parent);
            } else {
                holder.user2Layout.setVisibility(View.INVISIBLE);
            }
        }
        LotteryImageLoader.displayImage2(activity, holder.prizeImage, record.getPrizeDentryId());

        return convertView;
    }

    /**
     * Binds the first winner slot. The name view is tagged with the record id before any name load
     * starts, and an empty name is left to UserNameLoader with the uid and id.
     */
    private void bindFirstUser(RecentLotteryRecord.UserLotteryRecord userLotteryRecord, RecordItemHolder holder, ViewGroup parent) {
        holder.user1Name.setTag(userLotteryRecord.getId());
        holder.user1Depart.setText(userLotteryRecord.getDepartment());
        holder.user1Time.setText(DataConverter.formatDate(userLotteryRecord.getDate(), "MM-dd"));
        if (TextUtils.isEmpty(userLotteryRecord.getUserName())) {
            UserNameLoader.getInstance().bindUserName(holder.user1Name, userLotteryRecord.getUid(), userLotteryRecord.getId());
        } else {
            holder.user1Name.setText(userLotteryRecord.getUserName());
        }
        LotteryImageLoader.displayAvatar(activity, holder.user1Head, userLotteryRecord.getUid());
    }

    /**
     * Same binding as bindFirstUser but for the second slot's views; keep the two in step when
     * changing either.
     */
    private void bindSecondUser(RecentLotteryRecord.UserLotteryRecord userLotteryRecord, RecordItemHolder holder, ViewGroup parent) {
        holder.user2Name.setTag(userLotteryRecord.getId());
        holder.user2Depart.setText(userLotteryRecord.getDepartment());
        holder.user2Time.setText(DataConverter.formatDate(userLotteryRecord.getDate(), "MM-dd"));
        if (TextUtils.isEmpty(userLotteryRecord.getUserName())) {
            UserNameLoader.getInstance().bindUserName(holder.user2Name, userLotteryRecord.getUid(), userLotteryRecord.getId());
        } else {
            holder.user2Name.setText(userLotteryRecord.getUserName());
        }
        LotteryImageLoader.displayAvatar(activity, holder.user2Head, userLotteryRecord.getUid());
    }

    /**
     * Returns null for any rank other than 1, 2 or 3; for example, rank 4 yields no drawable.
     */
    private Drawable getRankDrawable(int rank) {
        Drawable rankDrawable = null;

        switch (rank) {
            case 1:
                rankDrawable = activity.getResources().getDrawable(R.drawable.lot_prize_first);
                break;
            case 2:
                rankDrawable = activity.getResources().getDrawable(R.drawable.lot_prize_second);
                break;
            case 3:
                rankDrawable = activity.getResources().getDrawable(R.drawable.lot_prize_third);
                break;
        }

        return rankDrawable;
    }

    /**
     * Wraps the count text in parentheses. Zero or negative gives the no-one string, above 99
     * gives the more-than-99 string, and otherwise the number is followed by the person string;
     * for example, 7 gives "(7" + person text + ")".
     */
    private String formatCount(int count) {
        String countText = "";
        if (count <= 0) {
            countText = "(" + activity.getString(R.string.lot_no_one) + ")";
        } else if (count > 99) {
            countText = "(" + activity.getString(R.string.lot_more_than_99) + ")";
        } else {
            countText = "(" + count + activity.getString(R.string.lot_person) + ")";
        }
        return countText;
    }

    // Collects the records following the head of the given rank, without the head itself
    private List<RecentLotteryRecord> getRecordsByRank(int rank) {
        List<RecentLotteryRecord> list = new ArrayList<RecentLotteryRecord>();
        boolean started = false;
        // Trace with heads 1, 2, 3 and rank 2: records after head 2 are collected until head 3
        // stops it, because 3 > 2. A later head with a smaller rank neither stops collecting nor
        // is left out; it is added itself.
        for (RecentLotteryRecord record : records) {
            if (record.isHead()) {
                if (record.getRank() == rank) {
                    started = true;
                    continue;
                } else if (record.getRank() > rank) {
                    started = false;
                }
            }
            if (started) {
                list.add(record);
            }
        }
        return list;
    }

    /**
     * Views of an item row; public and static, but filled and read only through the row tag in
     * getItemView.
     */
    public static class RecordItemHolder {
        TextView prizeName;
        ImageView prizeImage;
        View userData;
        View noData;
        ImageView user1Head;
        ImageView user2Head;
        TextView user1Depart;
        TextView user2Depart;
        TextView user1Name;
        TextView user2Name;
        TextView user1Time;
        TextView user2Time;
        View user2Layout;
        Button tryButton;
    }

    /**
     * Views of a head row; getHeadView reuses a recycled view only when its tag is one of these.
     */
    public static class RankTitleHolder {
        ImageView rankImage;
        TextView rankName;
        TextView countText;
        Button moreButton;
        View divider;
    }
}
