/*
 * Drives the rating section of an intro screen: an average-score bar, a rating count, an
 * average-score text, a column of rating rows, and buttons to write a rating or see all ratings.
 * The three-argument constructor binds these views from the given intro view, and the refresh and
 * show/hide methods depend on them. changeRatingOuterView sets the summary data and item id, and
 * changeRatingListView sets the rows; each redraws its part. The write and see-all actions start
 * rating activities, passing the item id and rating channel as extras, after logging an analytics
 * event for the course and train channels.
 */
package com.nd.hy.android.elearning.view.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EleIntroViewRatingManager implements View.OnClickListener {
    public static final int CHANNEL_JOB = 0;
    public static final int CHANNEL_TRAIN = 1;
    public static final int CHANNEL_COURSE = 3;

    private Context context;
    private LinearLayout ratingContainer;
    private TextView writeRateButton;
    private TextView seeAllButton;
    private View divider;
    private RatingBar ratingBar;
    private TextView countText;
    private TextView scoreText;

    private IntroViewRatingData ratingData;
    private List<EleTrainingRatingRecordFromCloud> ratingRecords;
    private String itemId;

    /**
     * Mirrors the write button's visibility; the rating bar's touch handler reads it to decide
     * whether a tap opens the editor.
     */
    private boolean canWriteRating; // 是否显示写评分按钮
    /**
     * One of the CHANNEL_ constants. It picks the analytics event and is forwarded to the opened
     * activities.
     */
    private int ratingChannel;

    /**
     * Binds no views and sets no channel, so the refresh and show/hide methods need the other
     * constructor.
     */
    public EleIntroViewRatingManager(Context context) {
        this.context = context;
    }

    public EleIntroViewRatingManager(Context context, View introView, int ratingChannel) {
        this.context = context;
        bindViews(introView);
        this.ratingChannel = ratingChannel;
    }

    /**
     * 绑定view
     */
    private void bindViews(View introView) {
        ratingContainer = (LinearLayout) introView.findViewById(R.id.ele_intro_sub_rating_container);
        writeRateButton = (TextView) introView.findViewById(R.id.ele_intro_sub_write_rate);
        // Runs right after the write button is found, because it sets that button's gravity from
        // the context's layout direction.
        setTvRatingWriteViewToRTL();
        seeAllButton = (TextView) introView.findViewById(R.id.ele_intro_sub_rating_see_all);

        writeRateButton.setOnClickListener(this);
        seeAllButton.setOnClickListener(this);

        divider = introView.findViewById(R.id.ele_intro_sub_rating_see_all_divider);
        ratingBar = (RatingBar) introView.findViewById(R.id.ele_intro_sub_rating_bar);
        // Returning true consumes every touch, so user input never changes the bar. A finger lift
        // opens the editor only while the write button is shown.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && canWriteRating) {
                    openRatingEditor();
                }
                return true;
            }
        });

        scoreText = (TextView) introView.findViewById(R.id.ele_intro_sub_rating_score);
        countText = (TextView) introView.findViewById(R.id.ele_intro_sub_rate_count);
    }

    public void setTvRatingWriteViewToRTL() {
        if (LayoutDirectionUtil.isLayoutDirectionRtl(context)) {
            writeRateButton.setGravity(Gravity.RIGHT | Gravity.CENTER);
        } else {
            writeRateButton.setGravity(Gravity.LEFT | Gravity.CENTER);
        }
    }

    /**
     * 模拟数据
     */
    public void mockData() {
        List<String> data = new ArrayList<>();

        data.add("TOM");
        data.add("JERRY");
    }

    /**
     * 改变外侧分数数据对象
     *
     * @param ratingOuterData
     */
    public void changeRatingOuterView(IntroViewRatingData ratingOuterData) {
        ratingData = ratingOuterData;
        // Keeps the item id for the intents built later. ratingOuterData must be non-null, because
        // getItemId runs before refreshRatingOuterView's null check.
        itemId = ratingData.getItemId();
        refreshRatingOuterView();
    }

    /**
     * 更改列表数据对象
     *
     * @param ratingItems
     */
    public void changeRatingListView(List<EleTrainingRatingRecordFromCloud> ratingItems) {
        ratingRecords = ratingItems;
        refreshRatingListView();
    }

    /**
     * 刷新ListView中的评分
     */
    public void refreshRatingListView() {
        // Clears old rows first, so repeated calls replace the rows rather than append to them; a
        // null or empty list leaves the container empty.
        ratingContainer.removeAllViews();

        if (ratingRecords == null || ratingRecords.isEmpty()) {
            return;
        }
        for (EleTrainingRatingRecordFromCloud ratingRecord : ratingRecords) {
            addRatingItemView(ratingRecord);
        }
    }

    /**
     * 刷新View中的评分
     */
    public void refreshRatingOuterView() {

        if (ratingData == null) {
            return;
        }
        // 刷新评分
        ratingBar.setRating((float) ratingData.getAvgScore());

        // Fills the ele_rating_count format string with the total count.
        countText.setText(String.format(context.getString(R.string.ele_rating_count),
                ratingData.getTotalCount()));

        // With no ratings the average text is hidden, while the bar still shows the average value.
        if (ratingData.getTotalCount() == 0) {
            hideAvgScore();
        } else {
            showAvgScore(String.valueOf(ratingData.getAvgScore()));
        }

        // See-all and its divider show only above five ratings; a total of 5 hides them and 6
        // shows them.
        if (ratingData.getTotalCount() <= 5) {
            hideSeeAllRatingButton();
        } else {
            showSeeAllRatingButton();
        }

        // The data object decides whether the write button shows, and showing or hiding it also
        // sets canWriteRating for the bar's tap.
        if (ratingData.isNeedShowWriteButton()) {
            showWriteRatingButton();
        } else {
            hideWriteRatingButton();
        }

    }

    public void showAvgScore(String score) {
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText(String.format(context.getString(R.string.ele_rating_avg_score), score));
    }

    public void hideAvgScore() {
        scoreText.setVisibility(View.GONE);
    }

    /**
     * 显示我要评分按钮
     */
    public void showWriteRatingButton() {
        writeRateButton.setVisibility(View.VISIBLE);
        canWriteRating = true;
    }

    /**
     * 隐藏我要评分按钮
     */
    public void hideWriteRatingButton() {
        writeRateButton.setVisibility(View.GONE);
        canWriteRating = false;
    }

    /**
     * 显示全部评分按钮
     */
    public void showSeeAllRatingButton() {
        seeAllButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏全部评分按钮
     */
    public void hideSeeAllRatingButton() {
        seeAllButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * 添加评分项UI.
     *
     * @param ratingItem 评分数据对象.
     */
    private void addRatingItemView(final EleTrainingRatingRecordFromCloud ratingItem) {

        // Each record gets a freshly inflated row, so no state carries over between rows; the null
        // root leaves layout params to addView.
        View view = LayoutInflater.from(context).inflate(R.layout.ele_list_item_training_rating,
                null);

        ImageView mIvAvatar = (ImageView)
                view.findViewById(R.id.ele_list_item_training_rating_avatar);
        TextView mTvName = (TextView)
                view.findViewById(R.id.ele_list_item_training_rating_rater_name);
        TextView mTvTime = (TextView)
                view.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
        RatingBar mRatingBar = (RatingBar)
                view.findViewById(R.id.ele_list_item_training_rating_bar);
        TextView mTvDetail = (TextView)
                view.findViewById(R.id.ele_list_item_training_rating_detail);

        String avatarUrl = ratingItem.getAvatarURL();
        // Without an avatar URL the layout's own image stays. With one, Glide loads it cropped to
        // a circle and shows the empty-person placeholder meanwhile.
        if (!StringUtils.isEmpty(avatarUrl)) {
            Glide.with(context)
                    .load(avatarUrl)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.drawable.ele_person_image_empty)
                    .crossFade()
                    .into(mIvAvatar);
        }
        // An empty name or time leaves the layout's default text in place.
        if (!StringUtils.isEmpty(ratingItem.getUserName())) {
            mTvName.setText(ratingItem.getUserName());
        }
        if (!StringUtils.isEmpty(ratingItem.getCreatedTime())) {
            String time = TimeFormat.formatRatingItemTime(ratingItem.getCreatedTime());
            mTvTime.setText(time);
        }
        mRatingBar.setRating(ratingItem.getRatingValue());
        // The detail text is hidden when there is no content. Otherwise it is filled, and for RTL
        // layouts on API 17 and above its text direction is set right-to-left.
        if (StringUtils.isEmpty(ratingItem.getRatingContent())) {
            mTvDetail.setVisibility(View.GONE);
        } else {
            mTvDetail.setText(ratingItem.getRatingContent());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (LayoutDirectionUtil.isLayoutDirectionRtl(context)) {
                    mTvDetail.setTextDirection(View.TEXT_DIRECTION_RTL);
                }
            }
        }

        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ratingContainer.addView(view);
    }

    /**
     * 写评分
     * 跳转到编写评分页面
     */
    private void openRatingEditor() {
        // 友盟统计
        if(ratingChannel == EleIntroViewRatingManager.CHANNEL_COURSE){
            UmengAnalyticsUtils.eventPublicEva(context);
        }else if(ratingChannel == EleIntroViewRatingManager.CHANNEL_TRAIN){
            UmengAnalyticsUtils.eventTrainEva(context);
        }

        // With a FragmentActivity context, the login check gets that activity's fragment manager;
        // otherwise the no-argument check runs. The editor opens only when the check returns true.
        boolean hasLogin = false;
                if (context instanceof FragmentActivity) {
                    hasLogin = LoginValidateUtil.loginValidate(((FragmentActivity) context).getSupportFragmentManager());
                } else hasLogin = LoginValidateUtil.loginValidate();
        if (hasLogin) {
            Intent intent = new Intent(context, EleTrainingRatingAddRatingActivity.class);
            intent.putExtra("item_id", itemId);
            intent.putExtra("rating_channel", ratingChannel);
            context.startActivity(intent);
        }
    }

    /**
     * 打开全部评分UI.
     */
    private void openFullRatingList() {
        // 友盟统计
        if(ratingChannel == EleIntroViewRatingManager.CHANNEL_COURSE){
            UmengAnalyticsUtils.eventPublicEvacheck(context);
        }else if(ratingChannel == EleIntroViewRatingManager.CHANNEL_TRAIN){
            UmengAnalyticsUtils.eventTrainEvaCheck(context);
        }
        // Unlike the editor, the full list opens without a login check.
        Intent intent = new Intent(context, EleTrainingRatingFullListActivity.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("rating_channel", ratingChannel);
        context.startActivity(intent);
    }

    /**
     * OnClick Listener
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        int viewId = v.getId();
        if (viewId == R.id.ele_intro_sub_write_rate) {
            openRatingEditor();
        } else if (viewId == R.id.ele_intro_sub_rating_see_all) {
            openFullRatingList();
        }
    }
}
