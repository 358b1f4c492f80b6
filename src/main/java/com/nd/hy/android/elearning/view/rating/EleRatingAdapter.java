/*
 * Lists rating records in a ListView, one row per record with avatar, name, score, time and an
 * optional comment. setData swaps in the record list, and getCount and getItem read it by
 * position. getView binds a record to a row whose views are cached in a RatingViewHolder stored as
 * the row's tag. getView sets the avatar, name and comment visibility on both branches, so a
 * recycled row never keeps the previous record's values.
 */
package com.nd.hy.android.elearning.view.rating;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EleRatingAdapter extends BaseAdapter {

    private List<EleTrainingRatingRecordFromCloud> records = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private int itemLayout;

    public EleRatingAdapter(Context context, int itemLayoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayoutId;
    }

    /**
     * Only replaces the reference; the ListView redraws once notifyDataSetChanged is called.
     */
    public void setData(List<EleTrainingRatingRecordFromCloud> items) {
        records = items;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Scratch fields, overwritten at the start of each getView call and read only within that
     * call; they carry nothing between rows.
     */
    private EleTrainingRatingRecordFromCloud currentRecord;
    private String avatarUrl;
    private String userId;
    private String userName;
    private int ratingValue;
    private String ratingContent;
    private String createdTime;
    private String formattedTime;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentRecord = records.get(position);
        avatarUrl = currentRecord.getAvatarURL();
        userId = currentRecord.getUserId();
        userName = currentRecord.getUserName();
        ratingValue = currentRecord.getRatingValue();
        ratingContent = currentRecord.getRatingContent();
        createdTime = currentRecord.getCreatedTime();
        // The time is formatted for every record, before the row view is reused or created.
        formattedTime = TimeFormat.formatRatingItemTime(createdTime);
        RatingViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, null);
            holder = new RatingViewHolder();

            holder.avatarView =
                    (ImageView) convertView.findViewById(R.id.ele_list_item_training_rating_avatar);
            holder.raterNameText =
                    (TextView) convertView.findViewById(R.id.ele_list_item_training_rating_rater_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ele_list_item_training_rating_bar);
            holder.postTimeText =
                    (TextView) convertView.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
            holder.detailText =
                    (TextView) convertView.findViewById(R.id.ele_list_item_training_rating_detail);

            convertView.setTag(holder);
        } else {
            holder = (RatingViewHolder) convertView.getTag();
        }
        // 设置用户头像
        if (!StringUtils.isEmpty(avatarUrl)) {
            Glide.with(context)
                    .load(avatarUrl)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.drawable.ele_person_image_empty)
                    .crossFade()
                    .into(holder.avatarView);
        } else {
            // 复用的View可能还显示着上一条的头像
            Glide.clear(holder.avatarView);
            // Clearing also cancels a load started for the row's earlier record, so it can't
            // finish later over this placeholder. The placeholder is then set explicitly so the
            // row doesn't show a blank image.
            holder.avatarView.setImageResource(R.drawable.ele_person_image_empty);
        }
        // 设置头像ImageView的OnClick事件
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 设置ListItem的姓名
        if (!StringUtils.isEmpty(userName)) {
            holder.raterNameText.setText(userName);
        } else {
            // An empty name falls back to the ele_rating_list_unknown_user_name string rather than
            // leaving the recycled row's old text.
            holder.raterNameText.setText(context.getString(R.string.ele_rating_list_unknown_user_name));
        }
        // 设置ListItem的打分
        holder.ratingBar.setRating(ratingValue);
        // 设置评分时间
        holder.postTimeText.setText(formattedTime);

        // 判断是否有评语
        if (StringUtils.isEmpty(ratingContent)) {
            holder.detailText.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again because the recycled row may have been hidden for a record with
            // no comment.
            holder.detailText.setVisibility(View.VISIBLE);
            holder.detailText.setText(ratingContent);

            // setTextDirection needs API 17, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (LayoutDirectionUtil.isLayoutDirectionRtl(context)) {
                    holder.detailText.setTextDirection(View.TEXT_DIRECTION_RTL);
                }
            }


        }
        return convertView;
    }

    /**
     * Holds the row's views so a recycled row skips the findViewById lookups.
     */
    static class RatingViewHolder {
        ImageView avatarView;
        TextView raterNameText;
        RatingBar ratingBar;
        TextView postTimeText;
        TextView detailText;
    }
}
