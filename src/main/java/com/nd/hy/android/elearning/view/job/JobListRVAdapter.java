/*
 * Feeds a RecyclerView list of jobs that may start with one banner row, which cycles the logos of
 * jobs marked as top. setData splits the list into banner URLs and top jobs and decides whether
 * that header row exists. When it does, getItemViewType, getItemCount and onBindViewHolder all
 * shift positions by one. Tapping a job row or a banner image logs an analytics event and opens
 * EleJobIntroActivity with "job_id" and "job_name" extras. setData does not notify observers
 * itself.
 */
package com.nd.hy.android.elearning.view.job;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.widget.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

public class JobListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * bannerUrls and topJobs are parallel: the entry at index i in bannerUrls is the logo of the
     * entry at index i in topJobs, since both are filled in the same loop.
     */
    private List<JobsItem> jobs = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    private List<JobsItem> topJobs = new ArrayList<>();
    private boolean hasHeader = false;
    private Context context;

    public JobListRVAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * The list must be non-null because it is iterated. It is kept by reference, not copied. For
     * example, 5 jobs with 2 marked top give 2 banner entries, hasHeader true and 6 rows.
     */
    public void setData(List<JobsItem> messages) {
        this.jobs = messages;
        bannerUrls.clear();
        topJobs.clear();
        for (JobsItem j : messages) {
            if (j.getIsTop()) {
                bannerUrls.add(j.getLogoUrl());
                topJobs.add(j);
            }
        }
        // Both lists grow together, so this sets hasHeader to true exactly when at least one job
        // is marked top.
        if (bannerUrls.isEmpty() || topJobs.isEmpty() || bannerUrls.size() != topJobs.size()) {
            hasHeader = false;
        } else {
            hasHeader = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 is only valid while a header exists; any unexpected type throws instead of
        // returning a null holder.
        if (hasHeader && viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_header_job_list, parent, false);
            holder = new BannerViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_job, parent, false);
            holder = new JobItemViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof JobItemViewHolder) {
            JobItemViewHolder mHolder = (JobItemViewHolder) holder;
            JobsItem j;
            if (hasHeader) {
                // Row 0 is the banner, so position 3 maps to jobs index 2.
                j = jobs.get(position - 1);
            } else {
                j = jobs.get(position);
            }
            mHolder.bind(j);
        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder mHolder = (BannerViewHolder) holder;
            mHolder.loadBanner();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is type 1, including position 0.
        return hasHeader && isHeaderPosition(position) ? 0 : 1;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        if (hasHeader) {
            return jobs == null ? 1 : jobs.size() + 1;
        } else {
            return jobs == null ? 0 : jobs.size();
        }
    }

    class JobItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainer;
        ImageView logoImage;
        TextView titleText;
        TextView descriptionText;
        TextView userCountText;
        TextView courseCountText;
        ImageView recommendedIcon;
        ImageView hotIcon;
        ImageView hotRecommendedIcon;

        public JobItemViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_job_container);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_job_title);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_job_description);
            userCountText = (TextView) itemView.findViewById(R.id.tv_job_user_count);
            courseCountText = (TextView) itemView.findViewById(R.id.tv_job_course_count);


            recommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            hotIcon = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            hotRecommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
        }

        public void bind(JobsItem jobItem) {
            if (jobItem == null) {
                return;
            }

            itemContainer.setOnClickListener(new JobClickListener(jobItem));
            String imgUrl = jobItem.getLogoUrl();
            // The tag stores the original logo URL, while Glide loads the resized URL from
            // ImageSizeUtil. A recycled row showing the same job therefore skips the reload, and a
            // different job triggers one.
            if (logoImage.getTag(logoImage.getId()) == null || !logoImage.getTag(logoImage.getId()).toString().equals(imgUrl)) {

                String resizedImgUrl = ImageSizeUtil.getItemImageUrl(context, imgUrl);
                Glide.with(context)
                        .load(resizedImgUrl)
                        .placeholder(R.drawable.ele_default_3)
                        .crossFade()
                        .into(logoImage);
                logoImage.setTag(logoImage.getId(), imgUrl);
            }

            titleText.setText(jobItem.getTitle());
            descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(descriptionText, 2));
            TextUtil.setTextView(context, descriptionText, jobItem.getDescription());
            userCountText.setText(String.format(context.getString(R.string.ele_train_user_count), TextUtil.replaceString(2, jobItem.getUserCount() + "")));
            courseCountText.setText(String.format(context.getString(R.string.ele_course_num), TextUtil.replaceString(2, jobItem.getCourseCount() + "")));


        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        CycleViewPager<JobsItem> bannerPager;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The banner pager is built and sized once per holder; loadBanner then refills it on
            // each bind.
            bannerPager = new CycleViewPager<>(context);
            bannerPager.initView(itemView);
            bannerPager.setDefaultPicId(R.drawable.ele_default_3);
            bannerPager.setIndicatorCenter();
            setupBannerLayout();
        }

        private void setupBannerLayout() {
            ViewPager layout = bannerPager.getViewPager();
            PictureAdaptiveUtil adaptiveUtil = new PictureAdaptiveUtil(context);
            // The banner's ViewPager is resized to an aspect ratio of 2.5.
            adaptiveUtil.setAspectRatio(2.5f);
            adaptiveUtil.resizeView(layout);
        }


        /**
         * Cycling and automatic wheeling are enabled, and the adapter's current parallel lists are
         * passed in, so the banner reflects the latest setData. The click callback receives the
         * JobsItem behind the tapped image.
         */
        public void loadBanner() {
            bannerPager.setCycle(true);
            bannerPager.setWheel(true);
            bannerPager.setUriData(bannerUrls, topJobs, new CycleViewPager.ImageCycleViewListener<JobsItem>() {
                @Override
                public void onImageClick(JobsItem info, int position, View imageView) {
                    UmengAnalyticsUtils.eventJobBanner(context);
                    Intent intent = new Intent(context, EleJobIntroActivity.class);
                    // The item id is sent as a String because EleJobMainFragment restores job_id
                    // into a String field.
                    intent.putExtra("job_id", String.valueOf(info.getItemId()));
                    intent.putExtra("job_name", info.getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * A new listener is made on each bind and captures that row's item, so a recycled row opens
     * the job it currently shows.
     */
    class JobClickListener implements View.OnClickListener {

        private JobsItem jobItem;

        public JobClickListener(JobsItem jobsItem) {
            this.jobItem = jobsItem;
        }

        @Override
        public void onClick(View v) {
            UmengAnalyticsUtils.eventJobList(context);
            Intent intent = new Intent(context, EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(jobItem.getItemId()));
            intent.putExtra("job_name", jobItem.getTitle());
            context.startActivity(intent);
        }
    }
}
