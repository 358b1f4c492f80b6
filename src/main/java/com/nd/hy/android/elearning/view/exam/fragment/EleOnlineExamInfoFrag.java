/*
 * Shows the detail page of one online exam: title, attempts left, score ring, time limit, pass
 * line, leaderboard entry, answer-analysis link, and an enter button whose label and clickability
 * depend on server time, user status, course-hour rules and attempts left. Data comes from three
 * callbacks that can finish in any order: a loader that calls onUpdate, a server-time request, and
 * an online exam-info request that is sent only after server time succeeds. The flags
 * onlineInfoLoaded, serverTimeLoaded and examInfoLoaded record which of these have reported, and
 * showEmptyTip waits for the first two before it picks content, an error tip or a no-info tip.
 * Tapping enter checks server time against a locally stored start time, then starts the exam
 * through the shared exam module singleton.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.exception.ExamHeadCountRunOutException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.elearning.view.exam.EleExamModuleService;
import com.nd.hy.android.elearning.view.exam.EleExamRankListActivity;
import com.nd.hy.android.elearning.view.exam.biz.EleExamCheckHelper;
import com.nd.hy.android.exercise.exam.view.widget.RingGradientBar;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Date;

import rx.functions.Action1;

/**
 * Receives button and tip clicks, network changes and loader results as one listener, so each
 * callback works on the same fields and views.
 */
public class EleOnlineExamInfoFrag extends BaseEleFragment implements View.OnClickListener, OnNetStateChangedListener, IUpdateListener<EleOnlineExamInfo> {

    /**
     * Passed as the length limit to StringUtil.getLimitLengthString with a "..." suffix, both here
     * and when the loaded title replaces the intent title.
     */
    public static final int TITLE_MAX_LENGHT = 40;
    /**
     * Static, so it is set once when the class loads and every instance passes the same id to
     * initLoader.
     */
    private static int loaderId = genLoaderId();

    ScrollView scrollContent;
    TextView titleText;
    ImageButton backButton;
    TextView chanceText;
    ViewGroup progressContainer;
    RingGradientBar progressBar;
    TextView bestScoreValue;
    TextView bestScoreKey;
    TextView notScoreText;
    TextView examTimeText;
    TextView scoreThresholdText;
    ViewGroup introContainer;
    TextView enterExamButton;
    View emptyContainer;
    TextView emptyText;
    ProgressBar emptyLoader;
    TextView leaderboardText;
    LinearLayout leaderboardLayout;
    TextView lastScoreText;
    TextView checkAnalysisText;

    private String userId;
    /**
     * Starts from the intent, is filled from onlineExamInfo just before entering, and is the
     * object passed to the exam module, the rank page and the analysis helper.
     */
    private EleExamInfo examInfo;
    /**
     * Set only by onUpdate from the loader; every rendering method reads from it.
     */
    private EleOnlineExamInfo onlineExamInfo;
    /**
     * Server "now" from the latest successful server-time request; all open/closed window checks
     * compare exam begin and end times against it, not against the device clock.
     */
    private Date serverNow;
    private float scale = 1;
    /**
     * True only after a successful server-time response; updateEnterButton shows the
     * wait-for-server-time label while it is false, and it is cleared again on failure or when the
     * network drops.
     */
    private boolean serverTimeReady = false;
    private boolean serverTimeLoaded = false;
    private boolean examInfoLoaded = false;
    private boolean onlineInfoLoaded = false;
    /**
     * Reset to 0 by each loadServerTime and raised on failure, so a value above 0 means the latest
     * attempt failed; showEmptyTip then treats the page as a network error.
     */
    private int loadFailCount = 0;
    private boolean needReload = false;
    /**
     * Guards the enter button against double taps while the server-time check is in flight; it is
     * set back to true when that check ends, fails, or the page resumes.
     */
    private boolean canEnterExam = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fg_online_exam_info;
    }

    private TextView introText1;
    private TextView introText2;
    private TextView introText3;
    /**
     * 0 means the built-in leaderboard and any other value means an external page; it is set from
     * the loaded info before updateRankVisibility reads it.
     */
    private int rankMode;

    /**
     * Must run before any method that touches these views; setupViews calls it first, so the
     * fields are ready before showLoading.
     */
    private void initViews() {
        this.scrollContent = findViewCall(R.id.sv_content);
        this.titleText = findViewCall(R.id.tv_tittle);
        this.backButton = findViewCall(R.id.iv_header_left);
        this.chanceText = findViewCall(R.id.tv_online_exam_chance);
        this.progressContainer = findViewCall(R.id.rl_exam_progress);
        this.progressBar = findViewCall(R.id.progress_bar);
        this.bestScoreValue = findViewCall(R.id.tv_best_score_value);
        this.bestScoreKey = findViewCall(R.id.tv_best_score_key);
        this.notScoreText = findViewCall(R.id.tv_not_score);
        this.examTimeText = findViewCall(R.id.tv_exam_time);
        this.scoreThresholdText = findViewCall(R.id.tv_score_threshold);
        this.introContainer = findViewCall(R.id.ll_exam_intro);
        this.enterExamButton = findViewCall(R.id.tv_enter_exam);
        this.emptyContainer = findViewCall(R.id.vg_empty_container);
        this.emptyText = findViewCall(R.id.tv_empty);
        this.emptyLoader = findViewCall(R.id.pb_empty_loader);
        this.leaderboardLayout = findViewCall(R.id.ll_online_exam_leaderboard);
        this.leaderboardText = findViewCall(R.id.tv_online_exam_leaderboard);
        this.lastScoreText = findViewCall(R.id.tv_online_exam_last_score);
        this.checkAnalysisText = findViewCall(R.id.tv_online_exam_check_analysis);
        this.introText1 = findViewCall(R.id.exam_online_exam_intro_1);
        this.introText2 = findViewCall(R.id.exam_online_exam_intro_2);
        this.introText3 = findViewCall(R.id.exam_online_exam_intro_3);

        // setTextDirection exists only from API 17, so older devices keep the default direction
        // even in right-to-left layouts.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
                enterExamButton.setTextDirection(View.TEXT_DIRECTION_RTL);
                introText1.setTextDirection(View.TEXT_DIRECTION_RTL);
                introText2.setTextDirection(View.TEXT_DIRECTION_RTL);
                introText3.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }

    }

    /**
     * Order matters: examInfo must exist before views show its title and before the loader and
     * module are given its ids. An exception at any step skips every later step and is only
     * printed.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        try {
            userId = BaseEleDataManager.getUserId();
            // A serialized exam object in the intent takes priority; initExamInfoFromIntent builds
            // one from separate string extras only when this is absent.
            examInfo = (EleExamInfo) getActivity().getIntent().getSerializableExtra("exam_info_obj");
            initExamInfoFromIntent();
            setupViews();
            showLoading();
            initLoader();
            // Hands the same exam object to the module singleton; the enter check later reads its
            // limit seconds back through getParams.
            EleExamModuleImpl.getInstance().setParams(examInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs with onPause so the network listener is registered only while the page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetStateManager.registerNetStateChangedListener(this);
        reloadIfNeeded();
        // Fetching server time on every resume also restarts the online exam-info request and
        // refreshes the enter button, so state that changed while the page was hidden shows up
        // again.
        loadServerTime();
        // Clears a tap lock that an earlier entry attempt left set, so the button works again
        // after returning from the exam screen.
        canEnterExam = true;
    }

    /**
     * Shows the loading state once and clears the flag, so later resumes do not hide content
     * again.
     */
    private void reloadIfNeeded() {
        if (needReload) {
            needReload = false;
            showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    /**
     * Only fills ids that are present and non-empty. Numeric extras go through Integer.parseInt,
     * so a value such as "12a" throws, and the catch in afterCreate then skips the rest of setup.
     */
    private void initExamInfoFromIntent() {
        Intent intent = getActivity().getIntent();
        String targetId = intent.getStringExtra("target_id");
        String unitId = intent.getStringExtra("unit_id");
        String examId = intent.getStringExtra("exam_id");
        String targetExamId = intent.getStringExtra("target_exam_id");
        if (examInfo == null) {
            examInfo = new EleExamInfo();
            if (!TextUtils.isEmpty(targetId)) {
                examInfo.setTargetId(targetId);
            }
            if (!TextUtils.isEmpty(unitId)) {
                examInfo.setUnitId(Integer.parseInt(unitId));
            }

            if (!TextUtils.isEmpty(examId)) {
                examInfo.setExamId(Integer.parseInt(examId));
            }

            if (!TextUtils.isEmpty(targetExamId)) {
                examInfo.setTargetExamId(Integer.parseInt(targetExamId));
            }
        }
    }

    /**
     * Trimming the title may fail; that is only logged, so the back button below is still wired.
     */
    private void setupViews() {
        initViews();
        try {
            titleText.setText(StringUtil.getLimitLengthString(examInfo.getTitle(), TITLE_MAX_LENGHT, "..."));
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        backButton.setOnClickListener(this);
    }

    /**
     * Requested only after server time succeeds. The response is checked only for null: a null
     * response leads to the no-info tip, anything else to a button refresh. The field
     * onlineExamInfo is filled by onUpdate, not here.
     */
    private void loadOnlineExamInfo() {
        // Cleared first so that showEmptyTip, until this request answers, does not show the
        // no-info text.
        examInfoLoaded = false;
        bindLifecycle(getDataLayer().getTrainService().getOnlineExamInfo(ElearningDataModule.PLATFORM.getProjectId(),
                examInfo.getTargetId(), examInfo.getUnitId(), examInfo.getExamId(), examInfo.getTargetExamId()))
                .subscribe(new Action1<EleOnlineExamInfo>() {
                    @Override
                    public void call(EleOnlineExamInfo onlineExamInfo) {
                        onOnlineExamInfoLoaded(onlineExamInfo);
                    }

                    public void onOnlineExamInfoLoaded(EleOnlineExamInfo onlineExamInfo) {
                        examInfoLoaded = true;
                        if (onlineExamInfo == null) {
                            showEmptyTip(false);
                        } else {
                            updateEnterButton();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onOnlineExamInfoFailed(throwable);
                    }

                    // A failure still counts as loaded, so showEmptyTip(true) can show the retry
                    // tip once the other two sources have reported.
                    public void onOnlineExamInfoFailed(Throwable throwable) {
                        examInfoLoaded = true;
                        showEmptyTip(true);
                    }
                });
    }

    /**
     * Success stores serverNow, marks it ready, starts loadOnlineExamInfo, refreshes the button
     * and, if loader data is already present, the leaderboard. Failure increments loadFailCount
     * and asks for the error tip.
     */
    private void loadServerTime() {
        serverTimeLoaded = false;
        loadFailCount = 0;
        bindLifecycle(getDataLayer().getTrainService().getServerTime())
                .subscribe(new Action1<EleServerTime>() {
                               @Override
                               public void call(EleServerTime eleServerTime) {
                                   onServerTimeLoaded(eleServerTime);
                               }

                               public void onServerTimeLoaded(EleServerTime eleServerTime) {
                                   serverTimeLoaded = true;
                                   // A null body is treated like missing data rather than a
                                   // network error, so it leads to the no-info branch unless an
                                   // earlier failure is counted.
                                   if (eleServerTime == null) {
                                       serverTimeReady = false;
                                       showEmptyTip(false);
                                   } else {
                                       EleServerTime mServerTime = eleServerTime;
                                       serverNow = mServerTime.getNow();
                                       serverTimeReady = true;
                                       loadOnlineExamInfo();
                                       updateEnterButton();
                                       // The loader may already have delivered data; leaderboard
                                       // visibility depends on serverNow, so it is recomputed now
                                       // that the time is known.
                                       if (onlineExamInfo != null && onlineExamInfo.getTargetId() != null) {
                                           updateRankVisibility();
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   onServerTimeFailed(throwable);
                               }

                               public void onServerTimeFailed(Throwable throwable) {
                                   serverTimeLoaded = true;
                                   serverTimeReady = false;
                                   loadFailCount++;
                                   showEmptyTip(true);
                               }
                           }

                );
    }

    /**
     * Hides the content and shows the spinner with a waiting text. The top drawable is cleared
     * because the error tip sets one.
     */
    protected void showLoading() {
        scrollContent.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyLoader.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.wait_for_loading);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Returns at once until both the loader and server time have reported. After that, valid
     * loader data always wins and the content is shown, even when isNetError is true. Otherwise a
     * network error shows a tappable retry tip, and a finished exam-info request with no data
     * shows a plain no-info message.
     */
    protected void showEmptyTip(boolean isNetError) {
        if (!onlineInfoLoaded || !serverTimeLoaded) {
            return;
        }
        if (onlineExamInfo != null && onlineExamInfo.getTargetId() != null) {
            showExamInfo();
        } else if (isNetError || loadFailCount > 0) {
            emptyLoader.setVisibility(View.GONE);
            ToastUtil.toast(getResources().getString(R.string.no_connection));
            // The body text is followed by a refresh hint drawn at 80% size; tapping it reaches
            // the tv_empty case of onClick.
            SpannableStringBuilder appendSpannaBuilder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.online_exam_info_failed));
            SpannableString failedSpanna1 = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
            failedSpanna1.setSpan(new RelativeSizeSpan(0.8f), 0, failedSpanna1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            appendSpannaBuilder.append(failedSpanna1);
            emptyText.setText(appendSpannaBuilder);
            emptyText.setOnClickListener(this);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
        } else if (examInfoLoaded) {
            emptyLoader.setVisibility(View.GONE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            SpannableString noInfoSpanna1 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
            SpannableString noInfoSpanna2 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));
            noInfoSpanna1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, noInfoSpanna1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noInfoSpanna2.setSpan(new RelativeSizeSpan(0.8f), 0, noInfoSpanna2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(noInfoSpanna1);
            spannableStringBuilder.append(noInfoSpanna2);
            emptyText.setText(spannableStringBuilder);
            // Removes the retry listener so tapping the no-info message does nothing.
            emptyText.setOnClickListener(null);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Handles the back button, the enter button and the retry tip. Any exception is only printed,
     * so a failed tap leaves the page as it was.
     */
    @Override
    public void onClick(View v) {
        try {
            int viewId = v.getId();
            if (viewId == R.id.iv_header_left) {
                getActivity().finish();
            } else if (viewId == R.id.tv_enter_exam) {
                UmengAnalyticsUtils.eventExamEnter(getActivity());
                // The lock is taken before the async server-time call and released in its finally
                // block or error callback, so only one check runs at a time.
                if (canEnterExam) {
                    canEnterExam = false;
                    // Copies the latest loaded values into examInfo so the exam started later sees
                    // current limit, status, mode, begin time, attempts and rank settings.
                    examInfo.setLimitSeconds(onlineExamInfo.getLimitSeconds());
                    examInfo.setUserStatus(onlineExamInfo.getUserStatus());
                    examInfo.setExamMode(onlineExamInfo.getMode());
                    // Stored as the begin time in epoch milliseconds, written as a decimal string.
                    examInfo.setExamPeriodStar(String.valueOf(onlineExamInfo.getBeginTime().getTime()));
                    examInfo.setCanResitTimes(onlineExamInfo.getCanResitTimes());
                    examInfo.setExamRankStatus(onlineExamInfo.getExamRankStatus());
                    examInfo.setOtherRankUrl(onlineExamInfo.getOtherRankUrl());
                    examInfo.setExamRankMode(onlineExamInfo.getExamRankMode());
                    final EleExamInfo cacheEleExamInfo = EleExamModuleImpl.getInstance().getParams();

                    // Fetches a fresh server time from the exam service rather than reusing
                    // serverNow, so an attempt that ran out while the page was open is caught.
                    bindLifecycle(getDataLayer().getExamService().getServerTime())
                            .subscribe(new Action1<EleServerTime>() {
                                           @Override
                                           public void call(EleServerTime eleServerTime) {
                                               onExamServerTimeLoaded(eleServerTime);
                                           }

                                           public void onExamServerTimeLoaded(EleServerTime eleServerTime) {
                                               try {
                                                   // The key joins exam id and remaining attempts as
                                                   // strings, e.g. id 12 with 3 attempts gives "123".
                                                   // No stored start for that key means no attempt is
                                                   // running, so the exam starts directly.
                                                   String beginStr = EleExamModuleImpl.getInstance().getCurExamBeginTime()
                                                           .get(onlineExamInfo.getExamId() + "" + onlineExamInfo
                                                                   .getCanResitTimes() + "");
                                                   if(TextUtils.isEmpty(beginStr)){
                                                       startExamFlow();
                                                       return;
                                                   }
                                                   // Elapsed seconds are (serverTime - beginDate) /
                                                   // 1000 in whole-second long division. E.g. limit
                                                   // 3600 and 4,000,000 ms elapsed gives 3600 - 4000 =
                                                   // -400, which is below 0, so the attempt has timed
                                                   // out.
                                                   long beginDate = Long.valueOf(beginStr);
                                                   long serverTime = eleServerTime.getNow().getTime();
                                                   if (cacheEleExamInfo.getLimitSeconds() - ((serverTime - beginDate) / 1000) < 0) {
                                                       ToastUtil.toast(getResources().getString(R.string.ele_exam_cur_has_end));
                                                       // Drops the stored start time so later checks no
                                                       // longer match this attempt, then disables the
                                                       // button with the ended label and hides the intro.
                                                       EleExamModuleImpl.getInstance().getCurExamBeginTime()
                                                               .remove(onlineExamInfo.getExamId() + ""  + onlineExamInfo
                                                                       .getCanResitTimes() + "");
                                                       enterExamButton.setText(getResources().getString(R.string
                                                                       .ele_exam_cur_has_end)

                                                       );
                                                       enterExamButton.getBackground().setLevel(2);
                                                       enterExamButton.setOnClickListener(null);
                                                       showExamEnd();
                                                       return;
                                                   }

                                                   startExamFlow();
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               } finally {
                                                   // Runs on every path, including both early returns
                                                   // and exceptions, so the lock is always released
                                                   // once the check ends.
                                                   canEnterExam = true;
                                               }

                                           }
                                       }, new Action1<Throwable>() {
                                           @Override
                                           public void call(Throwable throwable) {
                                               onExamServerTimeFailed(throwable);
                                           }

                                           // On a network failure nothing is started; a snackbar
                                           // shows the error and the button becomes tappable
                                           // again.
                                           public void onExamServerTimeFailed(Throwable throwable) {
                                               showSnackBar(throwable);
                                               canEnterExam = true;
                                           }
                                       }

                            );

                }
            } else if (viewId == R.id.tv_empty) {
                // A retry restarts only the server-time request; its success callback chains the
                // exam-info request, and the loader keeps delivering on its own.
                showLoading();
                loadServerTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the module's exam state and removes the button listener before the request, so a
     * second tap cannot start a second attempt.
     */
    private void startExamFlow() {
        EleExamModuleImpl.getInstance().initStatus();
        enterExamButton.setOnClickListener(null);
        startExamRequest();
    }

    /**
     * Clears onlineInfoLoaded so showEmptyTip waits for the first onUpdate. Using the static
     * loaderId with initLoader lets an existing loader with that id be reused instead of created
     * again.
     */
    public void initLoader() {
        onlineInfoLoaded = false;
        getLoaderManager().initLoader(loaderId, null, EleLoaderFactory.createOnlineExamInfoLoader
                (userId, examInfo.getTargetId(), examInfo.getUnitId(), examInfo.getExamId(), examInfo.getTargetExamId
                        (), this));
    }

    /**
     * Called by the loader each time its data changes. Data with a target id renders the page;
     * anything else, including null, goes to showEmptyTip, which may show a tip or keep the
     * spinner until the other sources report.
     */
    @Override
    public void onUpdate(EleOnlineExamInfo onlineExamInfos) {
        try {
            onlineInfoLoaded = true;
            this.onlineExamInfo = onlineExamInfos;
            if (onlineExamInfo != null && onlineExamInfo.getTargetId() != null) {
                updateRankMode(onlineExamInfo);
                updateRankVisibility();
                showExamInfo();
            } else {
                showEmptyTip(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any mode other than 0, including unknown values, falls to the external leaderboard.
     */
    private void updateRankMode(EleOnlineExamInfo examInfo) {
        if (examInfo.getExamRankMode() == 0) {
            rankMode = 0;    //内部榜单模式
        } else {
            rankMode = 1;    //外部榜单模式
        }
    }

    //更新榜单可见性
    private void updateRankVisibility() {
        // The leaderboard appears only when server time is known, the exam has begun by server
        // time and the rank status is 1; otherwise it is hidden and its click is removed.
        if (serverNow != null && serverNow.after(onlineExamInfo.getBeginTime()) && onlineExamInfo.getExamRankStatus() == 1) {
            if (rankMode == 0) {
                showInternalRank();
            } else {
                showExternalRank();
            }
        } else {
            leaderboardLayout.setVisibility(View.GONE);
            leaderboardLayout.setOnClickListener(null);
        }
    }

    /**
     * Opens the built-in rank list for this training and exam, passing the exam id as a string and
     * the type "online".
     */
    private void showInternalRank() {
        leaderboardLayout.setVisibility(View.VISIBLE);
        leaderboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventExamTop(getActivity());
                Intent intent = new Intent(getActivity(), EleExamRankListActivity.class);
                intent.putExtra("train_id", examInfo.getTargetId());
                intent.putExtra("target_exam_id", examInfo.getTargetExamId() + "");
                intent.putExtra("rank_type", "online");
                getActivity().startActivity(intent);
            }
        });
    }

    private void showExternalRank() {
        final String cmpStr = onlineExamInfo.getOtherRankUrl();
        if (isCmpUrl(cmpStr)) {
            leaderboardLayout.setVisibility(View.VISIBLE);
            leaderboardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppFactory.instance().goPage(getActivity(), cmpStr);
                }
            });
        } else {
            leaderboardLayout.setVisibility(View.GONE);
            leaderboardLayout.setOnClickListener(null);
        }
    }

    private boolean isCmpUrl(String str) {
        if (str == null) {
            return false;
        }
        if (str.startsWith("cmp://")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Renders the whole content area from onlineExamInfo and ends by refreshing the enter button
     * and the analysis link. Callers must make sure onlineExamInfo is non-null with a target id.
     */
    private void showExamInfo() {
        emptyContainer.setVisibility(View.GONE);
        scrollContent.setVisibility(View.VISIBLE);
        try {
            titleText.setText(StringUtil.getLimitLengthString(onlineExamInfo.getTitle(), TITLE_MAX_LENGHT, "..."));
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        chanceText.setVisibility(View.VISIBLE);
        chanceText.setText(String.format(getResources().getString(R.string.exam_online_exam_no_score_and_left), "" +
                onlineExamInfo.getCanResitTimes()));

        String scoreValue = "";
        // A negative last score with no paper awaiting marking means no score yet. User status 2
        // with a current score of 0 or more shows that current score under the waiting-for-marking
        // label. Every other case shows the best score.
        if (onlineExamInfo.getLastScore() < 0 && onlineExamInfo.getUserStatus() != 2) {
            bestScoreKey.setVisibility(View.INVISIBLE);
            bestScoreValue.setVisibility(View.INVISIBLE);
            notScoreText.setVisibility(View.VISIBLE);
            lastScoreText.setVisibility(View.INVISIBLE);
        } else if (onlineExamInfo.getUserStatus() == 2 && onlineExamInfo
                .getCurrentScore() >= 0) { //待阅卷
            bestScoreKey.setVisibility(View.VISIBLE);
            bestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
            bestScoreValue.setVisibility(View.VISIBLE);
            scoreValue = ViewUtil.getFloatString(onlineExamInfo.getCurrentScore());

            notScoreText.setVisibility(View.INVISIBLE);
            updateLastScore();
        } else {
            bestScoreKey.setVisibility(View.VISIBLE);
            bestScoreKey.setText(getResources().getString(R.string.exam_best_score));
            bestScoreValue.setVisibility(View.VISIBLE);

            notScoreText.setVisibility(View.INVISIBLE);
            updateLastScore();
            scoreValue = ViewUtil.getFloatString(onlineExamInfo.getBestScore());
        }
        //handle offline mode and refresh views
        if (!NetStateManager.onNet(false)) {
            scoreValue = getString(R.string.exam_best_score_not_connected);
            bestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            bestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        }
        bestScoreValue.setText(scoreValue);

        // The ring animates to 100 only when the best score reaches the pass score and the device
        // is online; otherwise it animates to 0, e.g. best 59 with pass 60 gives an empty ring.
        if (onlineExamInfo.getBestScore() >= onlineExamInfo.getPassScore() && NetStateManager.onNet(false)) {
            progressBar.setMaxProgress(100);
            progressBar.autoToMaxProgress();
            progressBar.postInvalidate();
        } else {
            progressBar.setMaxProgress(0);
            progressBar.autoToMaxProgress();
        }

        // The time limit is turned into minutes, hours or days by formatLimitTime.
        String formatTime = formatLimitTime(onlineExamInfo.getLimitSeconds());
        examTimeText.setText(formatTime);
        scoreThresholdText.setText(String.format(getResources().getString(R.string.ele_exam_online_exam_pass_line),
                ViewUtil.getFloatString(onlineExamInfo.getPassScore())));
        updateEnterButton();
        updateCheckAnalysis();

    }

    /**
     * Status 1 shows the link, which opens answer analysis for examInfo; status 0 hides it; any
     * other value leaves the link as it was.
     */
    private void updateCheckAnalysis() {

        int status = onlineExamInfo.getPaperCheckStatus();
        if (status == 1) {
            checkAnalysisText.setVisibility(View.VISIBLE);
            checkAnalysisText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAnalyticsUtils.eventExamAnswer(getActivity());
                    EleExamCheckHelper.getInstance().enterExamCheckAnalysis(getActivity(), examInfo);
                }
            });
        } else if (status == 0) {
            checkAnalysisText.setVisibility(View.GONE);
            checkAnalysisText.setOnClickListener(null);
        }
    }

    /**
     * Uses minutes below 120, then hours below 96, else days. Whole numbers use the "01" string
     * with an int; fractions use the "02" string with the float. E.g. 5400 s gives 90 min; 7200 s
     * gives 120 min, i.e. 2 h (hour01); 9000 s gives 2.5 h (hour02); 432000 s gives 120 h, i.e. 5
     * days (day01).
     */
    private String formatLimitTime(float limitTime) {
        float fotmatTimeF = limitTime / 60;  //minute
        int intValue;
        String formatTimeS;
        if (fotmatTimeF < 120) {
            formatTimeS = "" + (int) fotmatTimeF;
            formatTimeS = String.format(getResources().getString(R.string.exam_online_exam_time_minute), formatTimeS);
        } else {

            fotmatTimeF = fotmatTimeF / 60;
            if (fotmatTimeF < 96) {  //hour
                intValue = (int) fotmatTimeF;
                if (fotmatTimeF == intValue) {
                    formatTimeS = String.format(getResources().getString(R.string.ele_exam_time_hour01), intValue);
                } else {
                    formatTimeS = String.format(getResources().getString(R.string.ele_exam_time_hour02), fotmatTimeF);
                }
            } else {
                fotmatTimeF = fotmatTimeF / 24;
                intValue = (int) fotmatTimeF;
                if (fotmatTimeF == intValue) {  //day
                    formatTimeS = String.format(getResources().getString(R.string.ele_exam_time_day01), intValue);
                } else {
                    formatTimeS = String.format(getResources().getString(R.string.ele_exam_time_day02), fotmatTimeF);
                }

            }

        }

        return formatTimeS;
    }

    /**
     * Always starts by removing the listener and showing the intro, so a branch makes the button
     * tappable only by setting the listener again. The first matching case wins: no server time,
     * no loaded info (label left as is), head count used up, in progress (status 1), awaiting
     * marking (status 2), window closed, then the course-hour or plain window checks against
     * serverNow. Background level 1 always comes with the listener and level 2 without it.
     */
    private void updateEnterButton() {
        enterExamButton.setOnClickListener(null);
        introContainer.setVisibility(View.VISIBLE);

        if (!serverTimeReady) {
            enterExamButton.setText(getResources().getString(R.string.exam_wait_for_server_time));
            enterExamButton.getBackground().setLevel(2);
        } else if (!onlineInfoLoaded || onlineExamInfo == null || onlineExamInfo.getTargetId() == null) {
            //exam info not loaded yet, leave the button text unchanged
        } else if (onlineExamInfo.getHeadCountStatus() == 1) {
            // Head count used up is checked before user status, so even a user with an attempt in
            // progress cannot tap the button.
            enterExamButton.setText(getResources().getString(R.string.exam_head_count_run_out));
            enterExamButton.getBackground().setLevel(2);
            enterExamButton.setOnClickListener(null);
            updateLastScore();
        } else if (onlineExamInfo.getUserStatus() == 1) {
            enterExamButton.setText(getResources().getString(R.string.exam_go_on_examing));
            enterExamButton.getBackground().setLevel(1);
            enterExamButton.setOnClickListener(this);
        } else if (onlineExamInfo.getUserStatus() == 2) {
            enterExamButton.setText(getResources().getString(R.string.exam_wait_4_mark_1));
            showWaitForMarkState();
            enterExamButton.getBackground().setLevel(2);
        } else if (onlineExamInfo.getUserStatus() != 1 && onlineExamInfo
                .getUserStatus() != 2 && onlineExamInfo.getEndTime().getTime() <=
                serverNow.getTime()) {   //exam is over now
            // Reached for every status except 1 and 2 once the end time is at or before serverNow,
            // so the later branches only see exams that have not ended yet.
            enterExamButton.setText(getResources().getString(R.string.exam_has_end));
            enterExamButton.getBackground().setLevel(2);
            showExamEnd();
        } else if (onlineExamInfo.isHasCourseHours()) {   //设置了课时限制--course hours required

            // Course hours are required here, so the label reports both the time window and
            // whether the user has enough hours, e.g. "not open yet and hours not enough" when the
            // exam starts later.
            if (!onlineExamInfo.isEnoughHours() && onlineExamInfo.getBeginTime().getTime() > serverNow.getTime()) {
                //exam not open now

                enterExamButton.setText(getResources().getString(R.string.exam_time_no_reach_hour_no_enough));
                enterExamButton.getBackground().setLevel(2);
            } else if (!onlineExamInfo.isEnoughHours() && onlineExamInfo.getBeginTime().getTime() <= serverNow
                    .getTime() && onlineExamInfo.getEndTime().getTime() > serverNow.getTime()) {
                //exam is open now

                enterExamButton.setText(getResources().getString(R.string.exam_hour_no_enough));
                enterExamButton.getBackground().setLevel(2);
            } else if (!onlineExamInfo.isEnoughHours() && onlineExamInfo.getEndTime().getTime() <= serverNow.getTime
                    ()) {
                //exam is over now

                enterExamButton.setText(getResources().getString(R.string.exam_time_has_pass));
                enterExamButton.getBackground().setLevel(2);
                showExamEnd();
            } else if (onlineExamInfo.isEnoughHours() && onlineExamInfo.getBeginTime().getTime() > serverNow.getTime
                    ()) {
                //hours enough, exam not open now

                enterExamButton.setText(getResources().getString(R.string.exam_time_no_reach));
                enterExamButton.getBackground().setLevel(2);
            } else if (onlineExamInfo.isEnoughHours() && onlineExamInfo.getBeginTime().getTime() <= serverNow
                    .getTime()
                    && onlineExamInfo.getEndTime().getTime() > serverNow.getTime()) {
                //exam is open now
                if(onlineExamInfo.getMode() == 1 && onlineExamInfo.getCanResitTimes() > 0){
                    // Mode 1 needs only attempts left. Mode 0 also checks that the status is not 1
                    // or 2, but those cases were handled above. With no attempts left the button
                    // shows the no-chance label; other combinations leave the label unchanged.
                    enterExamButton.setText(getResources().getString(R.string.exam_enter_exam));
                    enterExamButton.getBackground().setLevel(1);
                    enterExamButton.setOnClickListener(this);
                } else if(onlineExamInfo.getMode() == 0 && onlineExamInfo.getCanResitTimes() > 0 && onlineExamInfo
                        .getUserStatus() != 1 && onlineExamInfo.getUserStatus() != 2){
                    enterExamButton.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                    enterExamButton.getBackground().setLevel(1);
                    enterExamButton.setOnClickListener(this);
                } else if(onlineExamInfo.getCanResitTimes() <= 0){
                    enterExamButton.setText(getResources().getString(R.string
                            .ele_online_exam_no_exam_chance));
                    enterExamButton.getBackground().setLevel(2);
                }
            }

        } else {  //不设置课时限制--no limit of Hours(Study hours)

            // Same open-window rule as the course-hour branch, without the hours check; before the
            // begin time the button shows the not-yet-open label.
            if (onlineExamInfo.getBeginTime().getTime() <= serverNow.getTime() && onlineExamInfo.getEndTime()
                    .getTime() >
                    serverNow.getTime()) {
                //exam is open now
                if(onlineExamInfo.getMode() == 1 && onlineExamInfo.getCanResitTimes() > 0){
                    enterExamButton.setText(getResources().getString(R.string.exam_enter_exam));
                    enterExamButton.getBackground().setLevel(1);
                    enterExamButton.setOnClickListener(this);
                } else if(onlineExamInfo.getMode() == 0 && onlineExamInfo.getCanResitTimes() > 0 && onlineExamInfo
                        .getUserStatus() != 1 && onlineExamInfo.getUserStatus() != 2){
                    enterExamButton.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                    enterExamButton.getBackground().setLevel(1);
                    enterExamButton.setOnClickListener(this);
                } else if(onlineExamInfo.getCanResitTimes() <= 0){
                    enterExamButton.setText(getResources().getString(R.string
                        .ele_online_exam_no_exam_chance));
                    enterExamButton.getBackground().setLevel(2);
                }
            } else {
                //exam is not open now
                enterExamButton.setText(getResources().getString(R.string.exam_time_no_reach));
                enterExamButton.getBackground().setLevel(2);
            }

        }

    }

    /**
     * Shows the last score if there is one (not -1); otherwise a fixed text is shown in its place.
     */
    private void showWaitForMarkState() {
        bestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
        lastScoreText.setVisibility(View.VISIBLE);
        if (onlineExamInfo.getLastScore() != -1) {
            lastScoreText.setText(String.format(getResources().getString(R.string.exam_online_exam_last), ViewUtil
                    .getFloatString(onlineExamInfo.getLastScore())));
        } else {
            lastScoreText.setText(R.string.ele_online_exam_last_with_sub);
        }
    }

    /**
     * Hides the intro block and refreshes the last-score line; it is used by every path that
     * reports the exam or this attempt as ended.
     */
    public void showExamEnd() {

        introContainer.setVisibility(View.INVISIBLE);
        updateLastScore();

    }

    /**
     * A last score of -1 means none, and the line is removed from the layout (GONE) rather than
     * only hidden.
     */
    private void updateLastScore() {
        if (onlineExamInfo.getLastScore() != -1) {
            lastScoreText.setVisibility(View.VISIBLE);
            lastScoreText.setText(String.format(getResources().getString(R.string.exam_online_exam_last), ViewUtil
                    .getFloatString(onlineExamInfo.getLastScore())));
        } else {
            lastScoreText.setVisibility(View.GONE);
        }

    }

    /**
     * Offline marks server time as not ready, so the button falls back to the wait-for-server-time
     * label. Online re-fetches server time, which again chains the exam-info request and a button
     * refresh.
     */
    @Override
    public void onNetStateChange(NetStateManager.NetState state) {
        if (!NetStateManager.onNet(false)) {
            serverTimeReady = false;
            updateEnterButton();
        } else {
            loadServerTime();
        }
    }


    /**
     * Sends the start request with examInfo as filled in onClick. Only a successful response moves
     * on to the exam screen.
     */
    private void startExamRequest(){
        bindLifecycle(EleExamModuleService.getInstance().starExam(ElearningDataModule.PLATFORM.getProjectId(), examInfo)).subscribe(new Action1<EleExamPrePaperInfo>() {
            @Override
            public void call(EleExamPrePaperInfo eleExamPrePaperInfo) {
                onPaperInfoLoaded(eleExamPrePaperInfo);
            }

            // The paper info must be stored in the module singleton before the exam screen opens,
            // because startExam receives only the activity and null.
            public void onPaperInfoLoaded(EleExamPrePaperInfo paperInfo) {
                EleExamModuleImpl.getInstance().setPaperInfo(paperInfo);
                CourseStudyModule.getExamImplProxy().startExam(getActivity(), null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onStartExamFailed(throwable);
            }

            public void onStartExamFailed(Throwable throwable) {
                // A used-up head count disables the button for good with a toast. Any other
                // failure goes to showEmptyTip(true); when loader data is present, that redraws
                // the content and button instead of showing the retry tip.
                if (throwable instanceof ExamHeadCountRunOutException) {
                    ToastUtil.toast(getResources().getString(R.string.exam_head_count_run_out));
                    enterExamButton.setText(getResources().getString(R.string.exam_head_count_run_out));
                    enterExamButton.getBackground().setLevel(2);
                    enterExamButton.setOnClickListener(null);
                } else {
                    examInfoLoaded = true;
                    showEmptyTip(true);
                }

            }
        });
    }
}
