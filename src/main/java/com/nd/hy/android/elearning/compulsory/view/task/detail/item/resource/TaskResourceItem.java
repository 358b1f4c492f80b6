/*
 * Binds one study resource card in the task detail list and turns taps on it into page navigation.
 * onUpdateViews fills in the cover, title, channel tag, study hours, progress and an optional
 * continue-learning strip, then keeps the TaskResource in a field that onClick reads. onClick
 * stores the channel and id in CurrentTaskProvider and builds a page URI from the channel,
 * choosing a continue-learning page or a detail page by the view tapped. The adapter is kept only
 * to hide the divider under the last card.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.sp.views.adapter.item.impl.AbsAdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

public class TaskResourceItem extends AbsAdapterItem<ResourceBase> implements View.OnClickListener {

    ImageView coverImage;

    TextView titleText;

    TextView tagText;

    ProgressBar progressBar;

    TextView studyHourText;


    LinearLayout resourceLayout;


    TextView lastNameText;

    TextView continueText;

    ImageView actionIcon;

    LinearLayout lastCourseLayout;

    LinearLayout dividerView;

    TaskResource resource;

    private final CommonRcvAdapter<ResourceBase> adapter;
    private Context context;

    public TaskResourceItem(CommonRcvAdapter<ResourceBase> coverAdapter) {
        this.adapter = coverAdapter;
    }

    @Override
    public void onUpdateViews(ResourceBase model, int position) {
        // The resource is kept so that later clicks act on the last bound data.
        resource = (TaskResource) model.getData();

        Uri uri = Uri.parse(resource.getLogoUrl());
        // Glide loads the logo with the application context and shows the resource placeholder
        // until the image arrives.
        Glide
                .with(context.getApplicationContext())
                .load(uri)
                .placeholder(R.drawable.ele_f_bg_task_resource)
                .into(this.coverImage);
        titleText.setText(resource.getTitle());
        tagText.setText(getChannelName(resource.getChannel()));
        // While user hours are at most the pass hours, both values go through
        // StringUtil.doubleFormat into the template, e.g. user 1.5 and pass 3. Once user hours
        // exceed the pass hours, the text is fixed at 100%.
        if (resource.getPassHour() >= resource.getUserHour()) {
            studyHourText.setText(String.format(AppContextUtil.getString(R.string.ele_f_task_resource_study_hours), StringUtil.doubleFormat(resource.getUserHour()), StringUtil.doubleFormat(resource.getPassHour())));
        } else {
            studyHourText.setText("100%");
        }
        int progress = getProgress();
        progressBar.setProgress(progress);

        if (resource.getLastLearnResourceVo() == null && resource.getLastLearnCourceVo() == null) {
            lastCourseLayout.setVisibility(View.GONE);
        } else {
            lastCourseLayout.setVisibility(View.VISIBLE);

            // A last learned resource clears the name text. Only a last learned course with no
            // resource shows the continue prefix plus that course's title.
            if (resource.getLastLearnResourceVo() != null) {
                lastNameText.setText("");
            } else if (resource.getLastLearnCourceVo() != null) {
                lastNameText.setText(AppContextUtil.getString(R.string.ele_f_task_resource_continue) + resource.getLastLearnCourceVo().getTitle());
            }


        }

        // Both layouts share this item as their listener, and onClick tells them apart by view id.
        lastCourseLayout.setOnClickListener(this);
        resourceLayout.setOnClickListener(this);

        updateDividerVisibility(position);

    }

    /**
     * Percent of required hours earned, truncated to int: user 1.2 over pass 4 gives 1.2*100/4 =
     * 30. Zero user hours give 0 without dividing.
     */
    public int getProgress() {
        return resource.getUserHour() == 0 ? 0 : (int) (resource.getUserHour() * 100 / resource.getPassHour());
    }

    /**
     * Case-sensitive match of train, job and other to their labels; any other channel gets the
     * default label. The channel must be non-null.
     */
    public String getChannelName(String channel) {
        return channel.contentEquals("train") ? AppContextUtil.getString(R.string.ele_f_channel_train) :
                channel.contentEquals("job") ? AppContextUtil.getString(R.string.ele_f_channel_job) :
                        channel.contentEquals("other") ? AppContextUtil.getString(R.string.ele_f_channel_other) : AppContextUtil.getString(R.string.ele_f_channel_default);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_resource;
    }

    @Override
    public void onBindViews(View root) {
        coverImage = (ImageView) getViewWithoutButterKnife(root, R.id.iv_cover);
        titleText = (TextView) getViewWithoutButterKnife(root, R.id.tv_title);
        tagText = (TextView) getViewWithoutButterKnife(root, R.id.tv_tag);
        progressBar = (ProgressBar) getViewWithoutButterKnife(root, R.id.progressbar);
        studyHourText = (TextView) getViewWithoutButterKnife(root, R.id.tv_study_hour);
        resourceLayout = (LinearLayout) getViewWithoutButterKnife(root, R.id.ll_resource);
        lastNameText = (TextView) getViewWithoutButterKnife(root, R.id.tv_study_last_name);
        continueText = (TextView) getViewWithoutButterKnife(root, R.id.tv_continue);
        actionIcon = (ImageView) getViewWithoutButterKnife(root, R.id.ele_study_mine_action_icon);
        lastCourseLayout = (LinearLayout) getViewWithoutButterKnife(root, R.id.ll_last_course);
        dividerView = (LinearLayout) getViewWithoutButterKnife(root, R.id.ll_divider);
        context = root.getContext();
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onClick(View v) {

        final int vId = v.getId();

        String path = "cmp://com.nd.hy.elearning/continueLearn";
        String params = "";

        // Nothing happens until onUpdateViews has set a resource. The channel and id are stored
        // joined by an underscore, e.g. train_42, before any branch, including the early return
        // below.
        if (resource != null) {
            CurrentTaskProvider.INSTANCE.setChannelAndId(resource.getChannel() + "_" + resource.getResourceId());
            if (vId == R.id.ll_last_course) { // 继续上次学习
                AnalyticsUtils.eventCourseConSelect(context);
                if (resource.getChannel().contentEquals("train")) {
                    if (resource.getLastLearnCourceVo() == null) {
                        return;
                    }
                    // Train resources need a last course. The URI carries the resource id, target
                    // type 2, the course id and the URL-encoded course name.
                    params = String.format("?targetId=%1$s&targetType=%2$s&courseId=%3$s&courseName=%4$s", resource.getResourceId(),
                            2, resource.getLastLearnCourceVo().getId(), Uri.encode(resource.getLastLearnCourceVo().getTitle()));
                } else if (resource.getChannel().contentEquals("job")) {

                } else if (resource.getChannel().contentEquals("other")) {
                    // Other passes 2 as target id and 1 as type, with the resource id and encoded
                    // resource title in the course fields.
                    params = String.format("?targetId=%1$s&targetType=%2$s&courseId=%3$s&courseName=%4$s", 2,
                            1, resource.getResourceId(), Uri.encode(resource.getTitle()));
                } else {
                    // Unknown channels clear the path, so goPage receives an empty string.
                    path = "";
                }
                AppFactory.instance().goPage(context, path + params);
                Log.d("wwc", "continue " + path + params);
            } else  // 进入资源详情
            {
                // Any view other than the last-course strip opens the detail page; resourceLayout
                // is the only other view wired to this listener.
                AnalyticsUtils.eventCourseSelect(context);
                if (resource.getChannel().contentEquals("train")) {
                    path = "cmp://com.nd.hy.elearning/trainInfo";
                    params = String.format("?targetId=%1$s&targetName=%2$s", resource.getResourceId(), Uri.encode(resource.getTitle()));
                } else if (resource.getChannel().contentEquals("job")) {
                    path = "";
                } else if (resource.getChannel().contentEquals("other")) {
                    // Other opens the course info page with the encoded logo URL and target type
                    // 1. Job and unknown channels clear the path.
                    path = "cmp://com.nd.hy.elearning/courseInfo";
                    params = String.format("?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s", resource.getResourceId(), Uri.encode(resource.getTitle()), Uri.encode(resource.getLogoUrl()), 1);
                } else {
                    path = "";
                }
                AppFactory.instance().goPage(context, path + params);
                Log.d("wwc", "jump " + path + params);

            }
        }
    }

    private void updateDividerVisibility(int position) {
        // Hides the divider only under the last card, e.g. at position 4 when there are 5 items.
        if (position == adapter.getItemCount() - 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }


}
