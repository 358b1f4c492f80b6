/*
 * Builds the ranking screen: a header with the user's round avatar, a rank figure and a percent or
 * study-time figure, above a TaskRankListFrag child placed in fl_list_container. The intent's mode
 * flag decides where the header values come from. In single-task mode the user's own rank comes
 * both from a database loader over isSelf rows and from a network request, and both pass it to
 * showRank. In overall mode the values are read directly from the RankChangeinfo extra. The
 * update-time label follows the ele_f_rank_list_updated event that the list fragment posts after
 * each load.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank.list;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Table;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.SimpleHeader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

public class TaskRankListMainFrag extends BaseFragment implements View.OnClickListener, IUpdateListener<List<TaskRank>> {
    //获取当前学习的是第几名，综合成绩
    private static final int taskRankLoaderId = genLoaderId();
    /**
     * These view fields are assigned only in initViews and stay null until it runs.
     */
    SimpleHeader header;
    ImageView avatarView;
    View divider;
    TextView rankText;
    TextView percentTitleText;
    TextView percentText;
    TextView updateTimeText;
    FrameLayout listContainer;
    TaskRankListFrag listFrag;
    boolean isSingleTaskRank;
    /**
     * Only one of these two is set, depending on isSingleTaskRank, as afterCreate decides.
     */
    RankChangeinfo rankChangeInfo;
    StudyTaskInfo studyTaskInfo;

    public static TaskRankListMainFrag newInstance() {
        TaskRankListMainFrag fragment = new TaskRankListMainFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child list fragment is attached here in onCreate, separately from the view setup
        // done in afterCreate.
        initChildFragment();
    }

    /**
     * Receives the first row posted by TaskRankListFrag.sortDataList. The label is shown only when
     * that row exists and has a non-empty update time; otherwise it is hidden.
     */
    @ReceiveEvents(name = "ele_f_rank_list_updated")
    private void showUpdateTime(TaskRank taskRank) {
        if (taskRank != null && !TextUtils.isEmpty(taskRank.getUpdateTime())) {
            updateTimeText.setText(getString(R.string.ele_f_rank_update_time) + taskRank.getUpdateTime());
            Ln.d("showUpdateTime:" + taskRank.getUpdateTime());
            updateTimeText.setVisibility(View.VISIBLE);
            updateTimeText.postInvalidate();
        } else {
            updateTimeText.setVisibility(View.GONE);
            updateTimeText.postInvalidate();
        }
    }

    private void initChildFragment() {
        // If the child manager already holds a fragment under the tag, that fragment is reused
        // instead of creating a second copy. The replace below registers it under the same tag, so
        // this lookup finds it next time.
        listFrag = (TaskRankListFrag)getChildFragmentManager().findFragmentByTag(TaskRankListFrag.TAG);
        if (listFrag == null) {
            listFrag = TaskRankListFrag.newInstance();
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.replace(R.id.fl_list_container, listFrag, TaskRankListFrag.TAG);
        ft.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_task_rank_list_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The mode is read exactly as in TaskRankListFrag.afterCreate, so parent and child agree
        // on the mode and on which extra each needs.
        isSingleTaskRank = getActivity().getIntent().getExtras().getBoolean("is_single_task_rank");
        if (!isSingleTaskRank) {
            studyTaskInfo = null;
            rankChangeInfo =
                (RankChangeinfo) getActivity().getIntent().getExtras().getSerializable("all_task_rank_change_info");
        } else {
            studyTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            rankChangeInfo = null;
            // The local loader and the network request both report to showRank, so whichever
            // answers later sets the displayed rank and percent.
            startSelfRankLoader();
            //^加载当前学习的排名信息.

            loadUserRank();
        }
        initViews();
    }

    private void loadUserRank() {
        // The request result goes to showRank, while an error is only printed and leaves the rank
        // and percent unchanged.
        bindLifecycle(getDataLayer().getApiService().getUserTaskRankData(studyTaskInfo.getTaskId())).subscribe(new Action1<TaskRank>() {
            @Override
            public void call(TaskRank taskRank) {
                showRank(taskRank);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void showRank(TaskRank taskRank) {
        // A null row, which onUpdate passes for an empty list, shows dashes for both rank and
        // percent.
        if (taskRank == null) {
            rankText.setText("-");
            percentText.setText("- %");
        } else {

            // A rank number of -1 is shown as a dash.
            rankText.setText(taskRank.getRankNum() == -1 ? "-" : ("" + taskRank.getRankNum()));
            // The study rate is clamped to 0..1, then scaled and truncated to a whole percent:
            // 0.456 shows 45%, 1.3 shows 100% and -0.2 shows 0%.
            float progress = Math.min(Math.max(0f, taskRank.getStudyRate().floatValue()), 1f);
            String percent = "" + (int)(progress * 100);
            percentText.setText(percent + "%");
        }
    }

    private void startSelfRankLoader() {
        ProviderCriteria providerCriteria = new ProviderCriteria();
        // Uses the same filter as the list fragment's single-task criteria except that isSelf is
        // true, so only the user's own row for this task is read.
        providerCriteria.addEq(TaskRank_Table.projectId.getNameAlias().getAliasName(), Config.getProjectId())
            .addEq(TaskRank_Table.loginUserId.getNameAlias().getAliasName(), UCManagerUtil.INSTANCE.getUserId())
            .addLike(TaskRank_Table.taskId.getNameAlias().getAliasName(), studyTaskInfo.getTaskId())
            .addEq(TaskRank_Table.dateType.getNameAlias().getAliasName(), -1)
            .addEq(TaskRank_Table.rankType.getNameAlias().getAliasName(), -1)
            .addEq(TaskRank_Table.isSelf.getNameAlias().getAliasName(), true);
        DbBasicListLoader<TaskRank> loader = new DbBasicListLoader(TaskRank.class, this);
        loader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        // restartLoader drops any earlier loader under this id, so this criteria set replaces any
        // previous one.
        getLoaderManager().restartLoader(taskRankLoaderId, null, loader);
    }

    @Override
    public void onUpdate(List<TaskRank> taskRanks) {
        // A null list changes nothing, an empty list resets the header to dashes, and otherwise
        // the first row is shown.
        if (taskRanks != null) {
            if (taskRanks.size() <= 0) {
                showRank(null);
            } else {
                showRank(taskRanks.get(0));
            }
        }

    }

    private void initViews() {
        header = (SimpleHeader) getViewWithoutButterKnife(R.id.ele_simple_header);
        avatarView = (ImageView) getViewWithoutButterKnife(R.id.iv_avatar);
        divider = getViewWithoutButterKnife(R.id.divider);
        rankText = (TextView) getViewWithoutButterKnife(R.id.tv_rank);
        percentText = (TextView) getViewWithoutButterKnife(R.id.tv_percent);
        percentTitleText = (TextView) getViewWithoutButterKnife(R.id.tv_percent_title);
        updateTimeText = (TextView) getViewWithoutButterKnife(R.id.tv_update_time);
        listContainer = (FrameLayout) getViewWithoutButterKnife(R.id.fl_list_container);
        header.bindLeftView(null, this);
        // The avatar is loaded with the application context, cropped to a circle, and shows a
        // round placeholder until the image arrives.
        Uri uri = Uri.parse(UCManagerUtil.INSTANCE.getUserAvatar());
        Glide.with(getContext().getApplicationContext()).load(uri)
            .placeholder(R.drawable.general_default_portrait_round)
            .bitmapTransform(new CropCircleTransformation(getContext().getApplicationContext()))
            .into(avatarView);
        // In single mode the rank and percent are left for showRank to fill. In overall mode they
        // are filled here from the extra, with the study time formatted through the minutes
        // string.
        if (isSingleTaskRank) {
            percentTitleText.setText(getString(R.string.ele_f_has_finish));
            header.setCenterText(getString(R.string.ele_f_task_rank_single_title));
        } else {
            percentTitleText.setText(getString(R.string.ele_f_has_study));
            header.setCenterText(rankChangeInfo.getRankListTitle());
            rankText.setText("" + rankChangeInfo.getRankNum());
            String minute = StringUtil.doubleFormat(rankChangeInfo.getStudyTime());
            percentText.setText(String.format(getString(R.string.ele_f_rank_list_minute), minute));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // getActivity can be null once the fragment is detached, so the finish call is skipped in
        // that case.
        if (viewId == R.id.tv_header_left && getActivity() != null) {
            getActivity().finish();
        }
    }
}
