/*
 * Shows the details of one training: its name, enrolment count, what the learner gains, pass
 * condition, enrolment and study periods, a collapsible introduction, a rank-board entry and the
 * latest ratings. afterCreate reads the train id into a shared Bundle, finds the views and starts
 * two loaders. The training loader calls back into onUpdate, which fills the views through
 * bindTrainInfo, while the rating loader feeds the rating manager. onResume restarts both loaders
 * and asks the service for fresh data whenever the current user differs from the one last seen.
 * The same Bundle is passed as extras to the learners and rank screens, so it gathers the train
 * id, user id, visitor flag and, after an update, the enrolment flag.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.EleIntroViewRatingManager;
import com.nd.hy.android.elearning.view.rating.IntroViewRatingData;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.classmate.EleTrainLearnersActivity;
import com.nd.hy.android.elearning.view.train.rank.EleTrainRankActivity;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.appfactory.AppFactory;

import rx.functions.Action1;

/**
 * @brief 培训的详情Fragment
 */
public class EleTrainIntroSubFragment extends BaseStudyTabFragment implements IUpdateListener<TrainInfo>
{
    public static final String TAG = EleTrainIntroSubFragment.class.getSimpleName();

    /**
     * Loader ids are taken once when the class loads, so initLoaders and restartLoaders in every
     * instance address the same two loaders.
     */
    private static final int trainInfoLoaderId = genLoaderId();

    private static final int ratingLoaderId = genLoaderId();

    /**
     * 学了以后你将能获得
     */
    private TextView includeLearnTv;

    /**
     * 通过培训的标准
     */
    private TextView passWayDescTv;

    /**
     * 报名时间
     */
    private TextView enrollDurationTv;

    /**
     * 学习时间
     */
    private TextView studyDurationTv;

    /**
     * 培训信息
     */
    private FrameLayout detailFrame;

    private TextView shortDetailTv;

    private TextView longDetailTv;

    /**
     * 展开/收起
     */
    private TextView expandCollapseTv;

    /**
     * 等待图层
     */
    private RelativeLayout waitLayout;
    /**
     * 空数据页面
     */
    private EmptyView emptyView;

    /**
     * 培训名称
     */
    private TextView trainNameTv;

    /**
     * 报名人数
     */
    private TextView enrollAmountTv;

    /**
     * 排行榜图标
     */
    private ImageView rankBoardIv;

    /**
     * 排行榜文字
     */
    private TextView rankBoardTv;

    /**
     * Annotated for restoration under the key train_id; initArguments also overwrites it from the
     * activity's intent extra of that name.
     */
    @Restore("train_id")
    private String mTrainId;

    private View ratingView;

    private EleIntroViewRatingManager ratingManager;

    /**
     * User id seen last; set in the constructor and compared in onResume to detect a change of
     * account.
     */
    private String userId;

    //  排行榜加载模式：0 或 1
    private int rankMode;

    //  排行榜url
    private String rankUrl;

    /**
     * Extras shared by the learners and rank screens; entries are written in initArguments,
     * onResume and onUpdate, and a screen opened later gets the values present at the time of the
     * click.
     */
    private Bundle args;

    /**
     * Set once the introduction heights have been compared; it is never cleared here, so only the
     * first measurement chooses between the short and long detail views.
     */
    private boolean introMeasured = false;

    /**
     * True while the long introduction is shown after a tap; starts false to match the collapsed
     * state.
     */
    private boolean detailExpanded = false;

    public EleTrainIntroSubFragment()
    {
        super();
        args = new Bundle();
        userId = BaseEleDataManager.getUserId();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.ele_fragment_train_intro_sub;
    }

    @Override
    public int getSubPageTitle()
    {
        return R.string.ele_str_job_intro_tab_title;
    }

    /**
     * 用户变化后重新加载数据
     */
    @Override
    public void onResume()
    {
        super.onResume();
        String changeUserId = BaseEleDataManager.getUserId();
        // A null userId also triggers a reload. Example: built under user A and resumed after a
        // switch to user B, the args get B, both loaders restart with B and the service is asked
        // for fresh train info and ratings.
        if (userId == null || !userId.equals(changeUserId)) {
            userId = changeUserId;
            args.putString("user_id", userId);
            // Restarting, unlike initLoader, discards the old loaders so new ones are built with
            // the new user id.
            restartLoaders();
            requestAllInfo();
        }
    }

    @Override
    public void onUpdate(TrainInfo trainInfo)
    {
        // A null result is ignored, so the views and the wait layer stay as they were.
        if (trainInfo != null) {
            try {
                bindTrainInfo(trainInfo);
                // Stored after binding so the learners and rank screens opened from here receive
                // the enrolment state.
                args.putBoolean("is_enrolled_student", isEnrolled(trainInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        // Order matters: the train id must be read before the loaders are created with it, and the
        // views must be found before listeners are attached to them.
        initArguments();
        initViews();
        initLoaders();
        bindLearnersClick();
        // The wait layer stays until bindTrainInfo finishes, the empty view is shown, or
        // loadTrainInfo fails.
        showWaitLayout();
    }

    private void initArguments()
    {
        // Relies on the hosting activity's intent carrying train_id; a missing extra leaves it
        // null, and null is stored in the args.
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        args.putString("train_id", mTrainId);
        args.putString("user_id", userId);
        args.putBoolean("is_visitor", isVisitor());
    }

    private void initViews()
    {
        includeLearnTv = findViewCall(R.id.tv_job_intro_include_learn);
        passWayDescTv = findViewCall(R.id.tv_job_intro_pass_way_description);
        enrollDurationTv = findViewCall(R.id.tv_train_intro_enroll_duration);
        studyDurationTv = findViewCall(R.id.tv_train_intro_study_duration);
        // These detail views are looked up in the activity rather than in the fragment view, so
        // they must already be attached to the activity when afterCreate runs; expandCollapseTv
        // gets a listener right below.
        detailFrame = (FrameLayout) getActivity().findViewById(R.id.fl_train_intro_detail);
        shortDetailTv = (TextView) getActivity().findViewById(R.id.tv_train_intro_detail_short);
        longDetailTv = (TextView) getActivity().findViewById(R.id.tv_train_intro_detail_long);
        expandCollapseTv = (TextView) getActivity().findViewById(R.id.ele_train_intro_expand_collapse_textview);
        ratingView = findViewCall(R.id.ele_train_intro_sub_rating);
        waitLayout = findViewCall(R.id.re_ele_wait);
        emptyView = findViewCall(R.id.ele_train_intro_sub_empty);
        trainNameTv = findViewCall(R.id.ele_train_intro_tab_train_name_tv);
        enrollAmountTv = findViewCall(R.id.ele_train_intro_tab_enroll_amount_tv);
        rankBoardIv = findViewCall(R.id.ele_train_intro_tab_rank_board_iv);
        rankBoardTv = findViewCall(R.id.ele_train_intro_tab_rank_board_tv);

        // 评价
        ratingManager = new EleIntroViewRatingManager(getActivity(), ratingView, 1);

        //展开收起详情
        expandCollapseTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleDetailExpand();
            }
        });
    }

    /**
     * 查看学员列表事件绑定
     */
    private void bindLearnersClick()
    {
        enrollAmountTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UmengAnalyticsUtils.eventTrainStudent(getActivity());
                Intent intent = new Intent(getActivity(), EleTrainLearnersActivity.class);
                // The extras are copied at click time, so is_enrolled_student is only present once
                // onUpdate has run.
                intent.putExtras(args);
                startActivity(intent);
            }
        });
    }

    private void showWaitLayout()
    {
        waitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * initLoader keeps an existing loader with the same id, so it keeps the user id it was built
     * with; restartLoaders is the path taken after a user change.
     */
    private void initLoaders()
    {
        //  初始化获取培训详情的Loader
        getLoaderManager().initLoader(
                trainInfoLoaderId,
                null,
                EleLoaderFactory.createTrainInfoLoader(userId, mTrainId, this)
        );

        //  初始化获取最新评价列表的Loader
        getLoaderManager().initLoader(
                ratingLoaderId,
                null,
                EleLoaderFactory.createRatingListLoader(BaseEleDataManager.getUserId(), mTrainId,
                        "channel_train", 1, new IUpdateListener<EleTrainingRatingListFromCloud>()
                {
                    @Override
                    public void onUpdate(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud)
                    {
                        // A null list leaves the rating area unchanged; exceptions from the rating
                        // manager are only printed.
                        if (eleTrainingRatingListFromCloud != null) {
                            try {
                                ratingManager.changeRatingListView(eleTrainingRatingListFromCloud.getRatingItems());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
        );
    }

    /**
     * Same listeners as initLoaders, rebuilt with the current userId so the restarted loaders
     * query for the new user.
     */
    private void restartLoaders()
    {
        getLoaderManager().restartLoader(
                trainInfoLoaderId,
                null,
                EleLoaderFactory.createTrainInfoLoader(userId, mTrainId, this)
        );

        getLoaderManager().restartLoader(
                ratingLoaderId,
                null,
                EleLoaderFactory.createRatingListLoader(BaseEleDataManager.getUserId(), mTrainId,
                        "channel_train", 1, new IUpdateListener<EleTrainingRatingListFromCloud>()
                {
                    @Override
                    public void onUpdate(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud)
                    {
                        if (eleTrainingRatingListFromCloud != null) {
                            try {
                                ratingManager.changeRatingListView(eleTrainingRatingListFromCloud.getRatingItems());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
        );
    }

    private boolean isVisitor()
    {
        // Any session without a logged-in user counts as a visitor; read once, in initArguments.
        return !UCManagerUtil.isUserLogin();
    }

    /**
     * 根据报名状态判断是否已报名
     *
     * @param trainInfo 培训项目
     * @return 状态为2、3、4时返回true，否则返回false
     */
    private boolean isEnrolled(TrainInfo trainInfo)
    {
        boolean isEnrolled = false;
        int enrollStatus = trainInfo.getEnrollStatus();
        switch (enrollStatus) {

            case 1:
            case 0:
            case -1:
                isEnrolled = false;
                break;

            case 2:
            case 3:
            case 4:
                isEnrolled = true;
                break;

            default:
                isEnrolled = false;
                break;
        }

        return isEnrolled;
    }

    private void loadTrainInfo()
    {
        // Only the error path does work here: the success callback is empty, and the views are
        // filled when the training loader calls onUpdate.
        bindLifecycle(getDataLayer().getTrainService()
                .getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId))
                .subscribe(new Action1<TrainInfo>()
                {
                    @Override
                    public void call(TrainInfo job)
                    {
                    }
                }, new Action1<Throwable>()
                {

                    @Override
                    public void call(Throwable throwable)
                    {
                        Log.e(TAG, "" + throwable.getMessage());
                        // Hides the wait layer so a failed request does not leave it up; the empty
                        // view is not shown in this case.
                        waitLayout.setVisibility(View.GONE);
                    }
                });
    }

    private void loadRatingList()
    {
        // As in loadTrainInfo, the result is not used here; a failure is reported with a toast.
        bindLifecycle(getDataLayer().getTrainService()
                .fetchTrainingRatingList(ElearningDataModule.PLATFORM.getProjectId(), mTrainId, 0, 5, null, 1))
                .subscribe(new Action1<EleTrainingRatingListFromCloud>()
                {
                    @Override
                    public void call(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud)
                    {

                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
                    }
                });
    }

    private void bindTrainInfo(final TrainInfo trainInfo)
    {
        try {
            // A training without an item id is treated as no data: the empty view gets its hint
            // and showEmpty hides the wait layer.
            if (trainInfo == null || trainInfo.getItemId() == null) {
                emptyView.setTvHintText(R.string.ele_train_intro_empty);
                showEmpty(true);
            } else {
                //   数据不为空，隐藏空数据页面
                emptyView.setVisibility(View.GONE);

                // 报名人数
                if (enrollAmountTv != null) {
                    // The user count fills the placeholder of the unit string, e.g. 12 for twelve
                    // enrolled users.
                    enrollAmountTv.setText(String.format(getString(R.string.ele_train_intro_tab_enroll_amount_unit),
                            trainInfo.getUserCount()));
                }

                // 学了以后你将能获得
                if (includeLearnTv != null) {
                    includeLearnTv.setText(TextUtil.buildTrainLearnContent(getActivity(), trainInfo.getCourseCount()
                            , trainInfo.getExamCount(), trainInfo.getTotalHour()));
                }

                // 通过培训的标准
                if (passWayDescTv != null) {
                    // Without a pass condition the field shows the generic empty-data text.
                    if (trainInfo.getPassCondition() != null) {
                        TextUtil.setTextView(getActivity(), passWayDescTv, trainInfo.getPassCondition().getDescription());
                    } else {
                        passWayDescTv.setText(getString(R.string.ele_empty_data));
                    }
                }

                // 培训名称
                if(trainNameTv != null) {
                    trainNameTv.setText(trainInfo.getTitle());
                }

                // 报名时间
                if (enrollDurationTv != null) {
                    final String startEnrollDuration = trainInfo.getEnrollmentOpenTime(); //报名开始时间
                    final String endEnrollDuration = trainInfo.getEnrollmentClosedTime();
                    // Both times are compared with equals, so they must be non-null; an exception
                    // here is caught at the end of the method and the views after this one stay
                    // unbound.
                    if (startEnrollDuration.equals("") && endEnrollDuration.equals("")) {
                        enrollDurationTv.setVisibility(View.GONE);
                    } else {
                        enrollDurationTv.setVisibility(View.VISIBLE);
                        StringBuilder enrollDuration = new StringBuilder(getActivity().getString(R.string.ele_train_intro_enroll_duration_prefix));
                        // Example: with both times set the text is prefix, formatted start, the
                        // 'to' text and formatted end; only a start gives prefix, start and the
                        // 'start' text; only an end gives prefix, end and the 'end' text.
                        if (!startEnrollDuration.equals("") && !endEnrollDuration.equals("")) {
                            enrollDuration.append(" ").append(TimeFormat.formatTimeStringToDate(startEnrollDuration)).append(" ")
                                    .append(getActivity().getString(R.string.ele_train_intro_to)).append(" ")
                                    .append(TimeFormat.formatTimeStringToDate(endEnrollDuration));
                        } else if (!startEnrollDuration.equals("")) {
                            enrollDuration.append(" ").append(TimeFormat.formatTimeStringToDate(startEnrollDuration)).append(" ")
                                    .append(getActivity().getString(R.string.ele_train_intro_start));
                        } else {
                            enrollDuration.append(" ").append(TimeFormat.formatTimeStringToDate(endEnrollDuration)).append(" ")
                                    .append(getActivity().getString(R.string.ele_train_intro_end));
                        }
                        TextUtil.setTextView(getActivity(), enrollDurationTv, enrollDuration.toString());
                    }
                }

                // 学习时间
                if (studyDurationTv != null) {
                    int durationType = trainInfo.getDurationType(); //时间显示类型
                    // Type 1 shows a fixed date range and type 2 a number of days; any other type
                    // hides the line.
                    if (durationType != 1 && durationType != 2) {
                        studyDurationTv.setVisibility(View.GONE);
                    } else if (durationType == 1) {
                        // 固定时长
                        final String startStudyDuration = trainInfo.getTrainingOpenTime();
                        final String endStudyDuration = trainInfo.getTrainingClosedTime();
                        // Same four cases as the enrolment period: both empty hides the line,
                        // otherwise the range or the single known bound is shown.
                        if (startStudyDuration.equals("") && endStudyDuration.equals("")) {
                            studyDurationTv.setVisibility(View.GONE);
                        } else {
                            studyDurationTv.setVisibility(View.VISIBLE);
                            StringBuilder studyDuration = new StringBuilder(getActivity().getString(R.string.ele_train_intro_study_duration_prefix));
                            if (!startStudyDuration.equals("") && !endStudyDuration.equals("")) {
                                studyDuration.append(" ").append(TimeFormat.formatTimeStringToDate(startStudyDuration)).append(" ")
                                        .append(getActivity().getString(R.string.ele_train_intro_to)).append(" ")
                                        .append(TimeFormat.formatTimeStringToDate(endStudyDuration));
                            } else if (!startStudyDuration.equals("")) {
                                studyDuration.append(" ").append(TimeFormat.formatTimeStringToDate(startStudyDuration)).append(" ")
                                        .append(getActivity().getString(R.string.ele_train_intro_start));
                            } else {
                                studyDuration.append(" ").append(TimeFormat.formatTimeStringToDate(endStudyDuration)).append(" ")
                                        .append(getActivity().getString(R.string.ele_train_intro_end));
                            }
                            TextUtil.setTextView(getActivity(), studyDurationTv, studyDuration.toString());
                        }
                    } else {
                        // 学习天数
                        int trainingDuration = trainInfo.getTrainingDuration(); //学习天数
                        // A zero or negative day count hides the line.
                        if (trainingDuration > 0) {
                            studyDurationTv.setVisibility(View.VISIBLE);
                            StringBuilder trainDuration = new StringBuilder(getActivity().getString(R.string.ele_train_intro_study_length_prefix));
                            // One day takes the singular unit; e.g. 3 gives the prefix, " 3 " and
                            // the plural days text.
                            if (trainingDuration == 1) {
                                trainDuration.append(" ").append(trainingDuration).append(" ")
                                        .append(getActivity().getString(R.string.ele_train_intro_study_length_day));
                            } else {
                                trainDuration.append(" ").append(trainingDuration).append(" ")
                                        .append(getActivity().getString(R.string.ele_train_intro_study_length_days));
                            }
                            TextUtil.setTextView(getActivity(), studyDurationTv, trainDuration.toString());

                        } else {
                            studyDurationTv.setVisibility(View.GONE);
                        }
                    }
                }

                // 详细介绍信息
                if (shortDetailTv != null) {
                    final String trainIntro = trainInfo.getIntroduction();
                    // The same text goes into both views so their laid-out heights can be compared
                    // below.
                    TextUtil.setTextView(getActivity(), shortDetailTv, trainIntro);
                    TextUtil.setTextView(getActivity(), longDetailTv, trainIntro);
                    /**
                     * 根据长文本和短文本的高度来判断是否显示展开收起按钮。
                     * 如果短文本的高度 < 长文本的高度，显示折叠状态的短文本，并且显示展开按钮；
                     * 反之，不显示展开收起按钮，直接展示详细信息即可。
                     */
                    ViewTreeObserver vto = detailFrame.getViewTreeObserver();
                    // Heights are only known after layout, so the comparison runs just before the
                    // next draw.
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
                    {
                        @Override
                        public boolean onPreDraw()
                        {
                            if (!introMeasured) {
                                // An empty introduction only hides the toggle, without choosing
                                // between the two views.
                                if (trainIntro.equals("")) {
                                    expandCollapseTv.setVisibility(View.GONE);
                                } else {
                                    if (isLongerThan(shortDetailTv, longDetailTv)) {
                                        showShortDetail();
                                        expandCollapseTv.setVisibility(View.VISIBLE);
                                    } else {
                                        showLongDetail();
                                        expandCollapseTv.setVisibility(View.GONE);
                                    }
                                }
                                introMeasured = true;
                            }
                            // The listener removes itself on its first call, so each bind measures
                            // at most once; returning true lets that frame draw.
                            detailFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                }

                // 改变排行显示状态
                updateRankMode(trainInfo);

                // 设置CMP url
                if(rankMode == 1) {
                    // rankUrl is only refreshed in mode 1; in mode 0 it is not read.
                    rankUrl = trainInfo.getOtherRankUrl();
                }

                // Must follow updateRankMode and the url assignment, since it branches on both.
                updateRankView();

                // The rating summary comes from the training itself, while the rating list arrives
                // separately through the rating loader.
                ratingManager.changeRatingOuterView(IntroViewRatingData.convertFromTrainInfo(trainInfo));

                // Hidden only after every field is bound; an exception earlier in this block
                // leaves it visible.
                waitLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRankView()
    {
        // Mode 0 opens the built-in rank screen; mode 1 depends on rankUrl.
        if (rankMode == 0) {
            showRankEntry();
        } else {
            showRankUrlEntry();
        }
    }

    private void updateRankMode(final TrainInfo trainInfo)
    {
        // Any non-zero rank mode is folded into 1, e.g. 2 becomes 1 and uses the url entry.
        if (trainInfo.getTrainRankMode() == 0) {
            rankMode = 0;
        } else {
            rankMode = 1;
        }
    }

    private void showRankEntry()
    {
        rankBoardIv.setVisibility(View.VISIBLE);
        rankBoardTv.setVisibility(View.VISIBLE);

        // 查看排行榜事件
        rankBoardTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //统计培训排行
                UmengAnalyticsUtils.eventTrainTop(getActivity());
                // The shared args give the rank screen the train id, user id and visitor flag,
                // plus the enrolment flag once onUpdate has run.
                Intent intent = new Intent(getActivity(), EleTrainRankActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }
        });
    }

    private void showRankUrlEntry()
    {
        if (isCmpUrl(rankUrl)) {
            rankBoardIv.setVisibility(View.VISIBLE);
            rankBoardTv.setVisibility(View.VISIBLE);
            // 点击跳转CMP链接
            rankBoardTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Navigation is left to the app factory, which opens the page named by the cmp
                    // url.
                    AppFactory.instance().goPage(getActivity(), rankUrl);
                }
            });
        } else {
            rankBoardIv.setVisibility(View.GONE);
            rankBoardTv.setVisibility(View.GONE);
        }
    }

    private void showEmpty(boolean isEmpty)
    {
        // Showing data again puts the wait layer back, so a later bind is expected to hide it.
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            waitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a user change in onResume and whenever the event_update_intro_view event is
     * delivered through the bus annotation.
     */
    @ReceiveEvents(name = "event_update_intro_view")
    private void requestAllInfo()
    {
        loadTrainInfo();
        loadRatingList();
    }

    /**
     * 两种TextView对比，判断长文本的高度是否超过短文本
     *
     * @return 长文本高度大于短文本高度时返回true
     */
    private boolean isLongerThan(TextView shortDescTextView, TextView longDescTextView) {
        // Both heights are 0 before layout, which gives false; call only after measurement, as the
        // pre-draw listener does.
        int shortTextViewHeight = shortDescTextView.getHeight();
        int longTextViewHeight = longDescTextView.getHeight();

        return longTextViewHeight > shortTextViewHeight;
    }

    /**
     * 显示短的详细信息
     */
    private void showShortDetail() {
        // The two detail views are kept exclusive: each of these two methods hides one before
        // showing the other.
        longDetailTv.setVisibility(View.GONE);
        shortDetailTv.setVisibility(View.VISIBLE);
    }

    /**
     * 显示长的详细信息
     */
    private void showLongDetail() {
        shortDetailTv.setVisibility(View.GONE);
        longDetailTv.setVisibility(View.VISIBLE);
    }

    /**
     * 更改展开和缩起状态
     */
    private void toggleDetailExpand() {
        // Example: from the initial false, the first tap shows the long text with the collapse
        // label and up arrow; the second tap returns to the short text, the expand label and the
        // down arrow.
        detailExpanded = !detailExpanded;
        if (detailExpanded) {
            showLongDetail();
            expandCollapseTv.setText(R.string.ele_train_intro_collapse);
            expandCollapseTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources()
                    .getDrawable(R.drawable.ele_train_intro_ic_arrow_up), null, null, null);
        } else {
            showShortDetail();
            expandCollapseTv.setText(R.string.ele_train_intro_expand);
            expandCollapseTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources()
                    .getDrawable(R.drawable.ele_train_intro_ic_arrow_down), null, null, null);
        }
    }

    private boolean isCmpUrl(String str)
    {
        return str != null && str.startsWith("cmp://");
    }

}
