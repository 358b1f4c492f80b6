/*
 * Shows the detail screen of the current study task: a header with the task title, the user's
 * avatar, a progress bar with summary text, the user's rank and three tabs. The task comes from
 * the shared CurrentTaskProvider. If it or its detail info is absent, a loading view is shown and
 * the task is fetched from the API; otherwise the cached task is bound at once. Every resume and
 * every "ele_f_refresh_taskdetail_item" event fetches the task again, stores it in
 * CurrentTaskProvider, rebinds the summary and reruns a database query for the task record, whose
 * first row supplies the rank. The empty container serves as both the loading view and the
 * network-error view, and tapping its text, retry label or icon starts the fetch again.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.TaskRankListActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.SimpleHeader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

public class TaskDetailFrag extends BaseFragment
        implements View.OnClickListener, IUpdateListener<List<StudyTaskInfo>> {

    /**
     * One loader id shared by all instances, fixed once when the class loads, so restartLoader in
     * queryTaskRecord replaces the previous query rather than adding another.
     */
    private static final int loaderId = genLoaderId();

    TextView emptyText;
    TextView emptyJumpText;
    TextView retryText;
    ProgressBar emptyLoader;
    ImageView statusIcon;
    RelativeLayout emptyContainer;
    SimpleHeader header;
    ImageView avatarView;
    ProgressBar timeProgress;
    TextView summaryText;
    LinearLayout summaryProgressLayout;
    TextView rankProgressText;
    LinearLayout rankLayout;
    RelativeLayout summaryContainer;

    TabLayout tabLayout;
    ViewPager viewPager;
    //adapter
    private TaskDetailPagerAdapter pagerAdapter;

    /**
     * The task whose details are shown. It is set in afterCreate from CurrentTaskProvider and
     * replaced after each successful fetch by whatever the provider then returns.
     */
    private StudyTaskInfo currentTask;

    /**
     * Study duration seen at the last bind or fetch; reFreshCurrentTaskInfo compares the fetched
     * duration with it to decide whether to post the sticky refresh event.
     */
    private int lastStudyDuration;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be looked up first because both branches below touch them.
        initViews();
        currentTask = CurrentTaskProvider.INSTANCE.getCurrentTask();
        if (currentTask == null || currentTask.getTaskDetailInfo() == null) {
            // Without a cached task id there is nothing to fetch, so the host activity is closed.
            if (TextUtils.isEmpty(CurrentTaskProvider.INSTANCE.getCurrentTaskId())) {
                getActivity().finish();
            }
            showLoading();
            remoteCurrentTaskInfo();
        } else {
            hideEmptyContainer();
            // Records the starting duration so a later refresh can tell whether the task's study
            // time has changed.
            lastStudyDuration = currentTask.getStudyDuration();
            bindTaskSummary();
            queryTaskRecord();
            setupTabs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the task again each time the fragment resumes, so the summary, the rank and the
        // study-log data follow the server.
        reFreshCurrentTaskInfo();
    }

    private void initViews() {
        emptyLoader = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        emptyText = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        emptyJumpText = (TextView) getViewWithoutButterKnife(R.id.tv_empty_jump);
        retryText = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        statusIcon = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        emptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        header = (SimpleHeader) getViewWithoutButterKnife(R.id.ele_simple_header);
        avatarView = (ImageView) getViewWithoutButterKnife(R.id.iv_avatar);
        timeProgress = (ProgressBar) getViewWithoutButterKnife(R.id.pb_time_summary);
        summaryText = (TextView) getViewWithoutButterKnife(R.id.tv_summary);
        summaryProgressLayout = (LinearLayout) getViewWithoutButterKnife(R.id.ll_summary_progress);
        rankProgressText = (TextView) getViewWithoutButterKnife(R.id.tv_rank_progress);
        rankLayout = (LinearLayout) getViewWithoutButterKnife(R.id.ll_rank);
        summaryContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.ll_summary_container);
        tabLayout = (TabLayout) getViewWithoutButterKnife(R.id.sl_tab);
        viewPager = (ViewPager) getViewWithoutButterKnife(R.id.view_pager);
    }

    /**
     * 显示加载效果
     */
    protected void showLoading() {
        // The same container also serves as the error view in showEmptyTip and is hidden by
        // hideEmptyContainer; here it shows the spinner and waiting text, with the retry label,
        // icon and jump link off.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyLoader.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.ele_f_wait_for_loading);
        retryText.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
        emptyJumpText.setVisibility(View.GONE);
    }

    /**
     * 隐藏空View容器
     */
    private void hideEmptyContainer() {
        if (getActivity() != null && emptyContainer != null) {
            // INVISIBLE rather than GONE keeps the container's space in the layout.
            emptyContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示加载内容为空的View
     *
     * @param isNetError 网络错误标识
     */
    protected void showEmptyTip(boolean isNetError) {

        // Guards against a call before initViews has assigned these views.
        if ((emptyContainer == null) || (emptyLoader == null) || (emptyText == null)) {
            return;
        }
        emptyContainer.setVisibility(View.VISIBLE);
        emptyLoader.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.VISIBLE);

        if (isNetError) {
            showMessage(getResources().getString(R.string.ele_f_no_connection));

            // The message is built from two string resources. The second part is drawn at 80% size
            // in color4 and appended, so the whole thing reads as one line of text.
            SpannableStringBuilder builder =
                    new SpannableStringBuilder(
                            getActivity().getResources().getString(R.string.ele_f_network_error_1));

            SpannableString ss2 =
                    new SpannableString(
                            getActivity().getResources().getString(R.string.ele_f_network_error_2));
            ss2.setSpan(new RelativeSizeSpan(0.8f), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, ss2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(ss2);

            emptyText.setText(builder);
            // The text, the retry label and the icon all go to onClick, which shows loading and
            // calls remoteCurrentTaskInfo again; the jump link is turned off in this state.
            emptyText.setOnClickListener(this);
            emptyJumpText.setOnClickListener(null);
            emptyJumpText.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            retryText.setOnClickListener(this);
            statusIcon.setOnClickListener(this);
            statusIcon.setImageResource(R.drawable.general_not_icon_network);

            return;
        }
    }

    /**
     * 查询当前任务信息
     */
    private void queryTaskRecord() {

        // Selects the stored StudyTaskInfo rows matching the configured project, this task and the
        // signed-in user, using column names from StudyTaskInfo_Table's aliases.
        ProviderCriteria criteria = new ProviderCriteria();

        // currentTask must be non-null here, because its task id is read.
        criteria.addEq(StudyTaskInfo_Table.projectId.getNameAlias().getAliasName(), Config.getProjectId())
                .addEq(StudyTaskInfo_Table.taskId.getNameAlias().getAliasName(), currentTask.getTaskId())
                .addEq(StudyTaskInfo_Table.userId.getNameAlias().getAliasName(), UCManagerUtil.INSTANCE.getUserId());

        DbBasicListLoader<StudyTaskInfo> loader =
                new DbBasicListLoader<>(StudyTaskInfo.class, this);

        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());

        // Results arrive in onUpdate because this fragment is the loader's listener; restartLoader
        // discards any earlier query with the same id.
        getLoaderManager().restartLoader(loaderId, null, loader);
    }

    @Override
    public void onUpdate(List<StudyTaskInfo> t) {
        // A null or empty result leaves the rank and the provider unchanged; only the first
        // matching row is used.
        if (t != null && t.size() > 0) {
            StudyTaskInfo studyTaskInfo = t.get(0);
            showRank(studyTaskInfo.getRankNum());
            // Stores the database row as the provider's current task; this fragment's currentTask
            // field keeps its old reference until the next fetch.
            CurrentTaskProvider.INSTANCE.setCurrentTask(studyTaskInfo);
        }
    }

    private void showRank(int rankNum) {
        // Zero and -1 both show a dash: 0 gives "-", 7 gives "7".
        rankProgressText.setText(rankNum != -1 && rankNum != 0 ? ""+ rankNum : "-");
    }

    public void remoteCurrentTaskInfo() {
        String taskId;
        // Uses the loaded task's id when there is one, and otherwise the id held by the provider.
        if (currentTask != null) {
            taskId = currentTask.getTaskId();
        } else {
            taskId = CurrentTaskProvider.INSTANCE.getCurrentTaskId();
        }
        bindLifecycle(getDataLayer().getApiService().getStudyTaskSingle(taskId))
                .subscribe(new Action1<StudyTaskInfo>() {
                               @Override
                               public void call(StudyTaskInfo studyTaskInfo) {
                                   showRank(studyTaskInfo.getRankNum());
                                   CurrentTaskProvider.INSTANCE.setCurrentTask(studyTaskInfo);

                                   // Reads the task back from the provider rather than using the
                                   // response directly, so the screen shows what the provider
                                   // holds.
                                   currentTask = CurrentTaskProvider.INSTANCE.getCurrentTask();
                                   // This callback sets the baseline duration without comparing
                                   // it, so a fetch here never posts the sticky refresh event.
                                   lastStudyDuration = currentTask.getStudyDuration();
                                   hideEmptyContainer();
                                   bindTaskSummary();

                                   // setupTabs creates a new adapter each time, so every success
                                   // here rebuilds the child pages and resets the pager to the
                                   // middle tab.
                                   setupTabs();
                                   queryTaskRecord();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The error view appears only when no task with detail info is
                                // cached; otherwise the old data stays on screen.
                                if (CurrentTaskProvider.INSTANCE.getCurrentTask() == null
                                        || CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo() == null) {
                                    showEmptyTip(true);
                                }
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * A silent refresh: unlike remoteCurrentTaskInfo it shows no loading view and does not rebuild
     * the tabs, but it posts events so other views reload.
     */
    public void reFreshCurrentTaskInfo() {
        String taskId;
        if (currentTask != null) {
            taskId = currentTask.getTaskId();
        } else {
            taskId = CurrentTaskProvider.INSTANCE.getCurrentTaskId();
        }
        bindLifecycle(getDataLayer().getApiService().getStudyTaskSingle(taskId))
                .subscribe(new Action1<StudyTaskInfo>() {
                    @Override
                    public void call(StudyTaskInfo studyTaskInfo) {
                        showRank(studyTaskInfo.getRankNum());
                        CurrentTaskProvider.INSTANCE.setCurrentTask(studyTaskInfo);

                        currentTask = CurrentTaskProvider.INSTANCE.getCurrentTask();
                        // Sticky, so subscribers that register later still receive it. It is
                        // posted only when the duration differs from the one recorded last.
                        if (currentTask != null && lastStudyDuration != currentTask.getStudyDuration()) {
                            lastStudyDuration = currentTask.getStudyDuration();
                            //更新课程列表相关数据
                            EventBus.postEventSticky("ele_f_data_change_refresh");
                        }
                        // bindTaskSummary needs the fetched task's getTaskDetailInfo() to be
                        // non-null; queryTaskRecord then refreshes the rank from the database.
                        hideEmptyContainer();
                        bindTaskSummary();
                        queryTaskRecord();
                        //重新载入学习记录相关数据
                        EventBus.postEvent("ele_f_set_log_data");
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Unlike the handler in remoteCurrentTaskInfo, a cached task
                                // without detail info does not bring up the error view here, and
                                // the error's message is also passed to showMessage.
                                if (CurrentTaskProvider.INSTANCE.getCurrentTask() == null) {
                                    showEmptyTip(true);
                                }
                                throwable.printStackTrace();
                                showMessage(throwable.getMessage());
                            }
                        });
    }


    private void bindTaskSummary() {
        // Requires currentTask and its detail info to be non-null.
        header.setCenterText(currentTask.getTaskDetailInfo().getTitle());
        // Passing this as the listener sends taps on the left header view to onClick, where the
        // tv_header_left id handles leaving the screen.
        header.bindLeftView(null, this);
        Uri uri = Uri.parse(UCManagerUtil.INSTANCE.getUserAvatar());
        // Loading with the application context ties the request to the application rather than
        // this fragment; the placeholder shows until the round-cropped avatar arrives.
        Glide.with(getContext().getApplicationContext())
                .load(uri)
                .placeholder(R.drawable.general_default_portrait_round)
                .bitmapTransform(new CropCircleTransformation(getContext().getApplicationContext()))
        .into(avatarView);

        // finishPercent is treated as a 0–1 fraction and truncated, not rounded: 0.756 gives
        // progress 75 and the text "75".
        float progress = currentTask.getFinishPercent();
        timeProgress.setProgress((int) (progress * 100));

        String percent = "" + (int) (progress * 100);
        String time = "" + currentTask.getStudyMinutes();

        SpannableString spanText = buildSummaryText(percent, time);

        summaryText.setText(spanText);
        rankLayout.setOnClickListener(this);
    }

    private SpannableString buildSummaryText(String progressText, String timeText) {

        // The span offsets depend on where the two numbers sit in the localized format string, so
        // the UI language picks which set of offsets is used.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        String stringFormat = getString(R.string.ele_f_task_detail_summary);
        // Any change to the format string in any locale moves the numbers, so the offsets below
        // must be kept in step with it.
        String totalText = String.format(stringFormat, progressText, timeText);
        SpannableString spanText = new SpannableString(totalText);

        // An empty language, or one ending in "zh", uses offset 3 and a gap of 4. With progress
        // "75" and time "120", the first span covers [3,5), and the second starts at 3+2+4=9 and
        // covers [9,12).
        if (TextUtils.isEmpty(language) || language.endsWith("zh")) {
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 3, 3 + progressText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 3 + progressText.length() + 4, 3 + progressText.length() + 4 + timeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if (language.endsWith("en")) {

            // English uses offset 9 and a gap of 5: progress "75" with time "120" colors [9,11)
            // and [16,19). Any other language gets no color spans.
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 9, 9 + progressText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 9 + progressText.length() + 5, 9 + progressText.length() + 5 + timeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    private void setupTabs() {
        // The length of the titles array sets the page count. getItem maps positions 0 and 1 to
        // their own pages and gives every higher position the study-log page.
        String[] titles = getResources().getStringArray(R.array.ele_f_task_detail_titles);
        // The child fragment manager makes the pages belong to this fragment.
        pagerAdapter = new TaskDetailPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 around the middle page keeps all three pages alive once they are created,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Starts on the middle page, the resource list. The listener is added afterwards, so this
        // first selection sends no analytics event.
        viewPager.setCurrentItem(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is reported as intro, 1 as list and anything else as report, matching
                // getItem's mapping.
                if (position == 0) {
                    AnalyticsUtils.eventTaskDetailTabSelect(getActivity(), getString(R.string.ele_f_job_list_tab_intro));
                } else if (position == 1) {
                    AnalyticsUtils.eventTaskDetailTabSelect(getActivity(), getString(R.string.ele_f_job_list_tab_list));
                } else {
                    AnalyticsUtils.eventTaskDetailTabSelect(getActivity(), getString(R.string.ele_f_job_list_tab_report));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The arguments bundle is empty; the task comes from CurrentTaskProvider, not from the bundle.
     */
    public static TaskDetailFrag newInstance() {
        TaskDetailFrag fragment = new TaskDetailFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Drops taps that FastClickUtils judges too close together, which also stops retry from
        // sending duplicate requests.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_header_left) {
            // When both CurrentTaskProvider checks hold and NetStateManager reports a connection,
            // RemindPlugHelper.judgeAndShow(3, ...) gets the first chance; if it reports that it
            // showed something, the screen stays open.
            if (CurrentTaskProvider.INSTANCE.isFromForceLearningAndRequired()
                    && CurrentTaskProvider.INSTANCE.isFromForceLearningAndNoFinish() && NetStateManager.onNet()) {
                boolean isShow = RemindPlugHelper.INSTANCE.judgeAndShow(3, getFragmentManager(), null);
                if (isShow) {
                    return;
                }
            }
            if (getActivity() != null)
                getActivity().finish();

        } else if (viewId == R.id.ll_rank) {
            // Guarded because a tap can arrive when getActivity() returns null.
            if (getActivity() != null) {
                AnalyticsUtils.eventJobListRankSelect(getActivity());
                Intent intent = new Intent(getActivity(), TaskRankListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_single_task_rank", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        } else if (viewId == R.id.tv_empty || viewId == R.id.tv_retry || viewId == R.id.iv_status) {
            // Reached from the error view's text, retry label or icon, all of which showEmptyTip
            // wires to this listener.
            showLoading();
            remoteCurrentTaskInfo();
        }
    }

    /**
     * Handler for the named bus event; it reuses the silent refresh.
     */
    @ReceiveEvents(name = "ele_f_refresh_taskdetail_item")
    private void refreshData() {
        reFreshCurrentTaskInfo();
    }

    /**
     * Static, so it holds no reference to the enclosing fragment.
     */
    private static class TaskDetailPagerAdapter extends FragmentStatePagerAdapter {

        private final FragmentManager fragmentManager;
        private String[] titles;

        public TaskDetailPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.fragmentManager = fm;
            this.titles = titles;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as stale on notifyDataSetChanged and
            // recreate it through getItem.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a new instance on each call; FragmentStatePagerAdapter itself saves and
            // restores the state of pages it removes.
            return position == 0 ? TaskDetailIntroduceFrag.newInstance() :
                    position == 1 ? TaskDetailResourceListFrag.newInstance() :
                            TaskDetailStudyLogFrag.newInstance();
        }

        @Override
        public int getCount() {
            // The count follows the titles array, so the array should have no more entries than
            // there are distinct pages; extra positions would all show the study log.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
