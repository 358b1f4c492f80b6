/*
 * Shows a compact panel for one exercise resource and routes the user into the shared exercise
 * module to start, continue or review it. Course and resource data come from the restored resource
 * provider; initFromResource turns them into an EleExerciseInfo and a course type. Each onResume
 * runs loadExerciseStatus, which reads the user's last result from the service, or from the local
 * database when offline with a completed download or when the request fails. A status of 0 shows
 * the start layout and 1 shows the continue layout; 2 fetches the best result and shows the redo
 * layout with an accuracy ring. For single-resource entries, login and enrollment checks decide
 * whether the start button is forced and whether entering is allowed; enrollment data arrives
 * through bus events and login-triggered reloads.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.upload.ResourceType;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.exercise.dao.EleExerciseDao;
import com.nd.hy.android.elearning.view.exercise.resource.exercise.EleExerciseDataViewCourseStudyStagtegyImpl;
import com.nd.hy.android.elearning.view.exercise.resource.module.EleModuleDialogHelper;
import com.nd.hy.android.elearning.view.train.apply.EleCoursePickHintDialog;
import com.nd.hy.android.elearning.widget.AlwaysMarqueeTextView;
import com.nd.hy.android.elearning.widget.NewRingProgressBar;
import com.nd.hy.android.elearning.widget.share.EleShareInfo;
import com.nd.hy.android.elearning.widget.share.EleShareManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.ExtendData;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.up91.module.exercise.data.ProjectType;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;

import rx.functions.Action1;

/**
 * The fragment is its own click listener, so every button wired in bindClickListeners is
 * dispatched by view id in onClick.
 */
public class EleExercisePrepareMiniFrag extends BaseEleFragment implements View.OnClickListener {

    /**
     * These view fields are null until bindViews runs in afterCreate; every later method assumes
     * they are set.
     */
    ImageButton backButton;
    AlwaysMarqueeTextView titleView;
    AlwaysMarqueeTextView quizCountView;
    ProgressBar loadingBar;
    RelativeLayout loadingLayout;
    TextView enterView;
    LinearLayout goExerciseLayout;
    NewRingProgressBar accuracyProgress;
    TextView accuracyText;
    RelativeLayout statLayout;
    TextView statAccuracyText;
    TextView reExerciseText;
    TextView exerciseCheckText;
    LinearLayout reExerciseLayout;
    TextView continueText;
    LinearLayout continueExerciseLayout;
    TextView exerciseErrorTip;
    ImageView bgImage;
    RelativeLayout contentLayout;
    ImageButton shareButton;
    /**
     * Stays -1 until initFromResource reads "jump_from" from the course extra data, and only feeds
     * the courseType switch there.
     */
    int       jumpFrom = -1;
    /**
     * Set from "train_info" when jumpFrom is 2, and replaced by loadTrainInfo after a login event.
     */
    TrainInfo      trainInfo;
    /**
     * Set from "job_info" when jumpFrom is 3, and replaced by loadJobInfo after a login event.
     */
    ProjectJobInfo projectJobInfo;
    /**
     * Filled only by onCourseRequest; while null, the "cloudcourse" enrollment check passes.
     */
    EleCloudCourseInfo cloudCourseInfo;
    /**
     * Pixel size of the h6 dimension, applied only to the trailing "%" sign in showAccuracy.
     */
    private int titleTextSize;
    /**
     * Read from the resource extra data under "targetId"; it becomes the exercise train id and the
     * key for reloading train or job info after login.
     */
    private String targetId;
    /**
     * True from afterCreate until onDetach; the delayed close in showErrorTip checks it before
     * posting.
     */
    private boolean isAlive = false;
    /**
     * False unless the resource extra data carries "isSingleRes"; when true it shows the share
     * button and turns on the login and enrollment gating.
     */
    private boolean isSingleRes =false;

    /**
     * Restored under "exercise_provider"; initFromResource and loadExerciseStatus both read the
     * platform resource from it.
     */
    @Restore("exercise_provider") private ResourceProvider mContentProvider;

    /**
     * Although marked for restore, initProjectId overwrites it with the platform project id in
     * every afterCreate.
     */
    @Restore("project_id") private String            mProjectId;
    private                        PlatformCourseInfo     courseInfo;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler                handler = new Handler();
    private                        EleExerciseInfo        exerciseInfo;
    /**
     * Holds the last status passed to showExerciseStatus.
     */
    private                        EleExerciseResult      exerciseResult;

    /**
     * One of "other", "train", "job", "cloudcourse" or a raw channel_type string; isSignUp and
     * onUserLoginSuccess switch on it.
     */
    private String courseType;
    private EleShareInfo shareInfo;
    /**
     * Filled only by onCourseRequest; while null, the "other" enrollment check passes.
     */
    private ElePublicCourseInfo publicCourseInfo;

    @Override protected int getLayoutId() {
        return R.layout.ele_fragment_exercise_pre_mini;
    }

    /**
     * Order matters: bindViews must run before initFromResource, which sets text and visibility on
     * the title, count, share and back views, and before bindClickListeners, which attaches
     * listeners to them.
     */
    @Override protected void afterCreate(Bundle savedInstanceState) {
        isAlive = true;
        titleTextSize = getResources().getDimensionPixelSize(R.dimen.h6);
        initProjectId();
        bindViews();
        initFromResource();
        bindClickListeners();

    }

    private void initProjectId() {
        // Replaces any value restored into the field.
        mProjectId=ElearningDataModule.PLATFORM.getProjectId();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewCall(R.id.img_mini_back);
        titleView = (AlwaysMarqueeTextView) findViewCall(R.id.tv_title);
        quizCountView = (AlwaysMarqueeTextView) findViewCall(R.id.tv_quiz_count);
        loadingBar = (ProgressBar) findViewCall(R.id.pb_loading);
        loadingLayout = (RelativeLayout) findViewCall(R.id.rl_loading);
        enterView = (TextView) findViewCall(R.id.tv_enter);
        goExerciseLayout = (LinearLayout) findViewCall(R.id.ll_go_exercise);
        accuracyProgress = (NewRingProgressBar) findViewCall(R.id.img_bg_accuracy);
        accuracyText = (TextView) findViewCall(R.id.tv_accuracy);
        statLayout = (RelativeLayout) findViewCall(R.id.rl_stat);
        statAccuracyText = (TextView) findViewCall(R.id.tv_quiz_stat_result_accuracy);
        reExerciseText = (TextView) findViewCall(R.id.tv_re_exercise);
        exerciseCheckText = (TextView) findViewCall(R.id.tv_exercise_check);
        reExerciseLayout = (LinearLayout) findViewCall(R.id.rl_re_exercise);
        continueText = (TextView) findViewCall(R.id.tv_continue);
        continueExerciseLayout = (LinearLayout) findViewCall(R.id.ll_continue_exercise);
        exerciseErrorTip = (TextView) findViewCall(R.id.tv_exercise_error_tip);
        bgImage = (ImageView) findViewCall(R.id.bg_image);
        contentLayout = (RelativeLayout) findViewCall(R.id.content);
        shareButton = (ImageButton) findViewCall(R.id.ele_img_share);
    }

    private void bindClickListeners() {
        enterView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reExerciseText.setOnClickListener(this);
        exerciseCheckText.setOnClickListener(this);
        continueText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void initFromResource() {
        // If the provider, its course info or its resource is null, nothing below runs, so
        // exerciseInfo and courseType stay null.
        if (mContentProvider != null && mContentProvider.getPlatformCourseInfo() != null && mContentProvider
                .getPlatformResource() != null) {
            courseInfo = mContentProvider.getPlatformCourseInfo();
            PlatformResource mPlatformResource = mContentProvider.getPlatformResource();
            String catalogId = mPlatformResource.getCatalogId();
            ExtendData extendData = mPlatformResource.getExData();
            // The duration must be a numeric String: it is parsed with Integer.valueOf for the
            // quiz count, which throws NumberFormatException on other text.
            String duration = (String) extendData.get("duration");
            targetId=(String)extendData.get("targetId");
            String resourceId = mPlatformResource.getResourceId();
            ExtendData courseExData = courseInfo.getExData();
            // Casting the Object to int unboxes an Integer, so "jump_from" must be present as an
            // Integer; a null value throws NullPointerException here.
            jumpFrom= (int) courseExData.get("jump_from");
            // The stored value must be a Boolean for the cast to succeed.
            if(mPlatformResource.getExData().get("isSingleRes")!=null){
                isSingleRes= (boolean) mPlatformResource.getExData().get("isSingleRes");
            }
            // For example, jumpFrom 2 gives "train" and loads train_info; 3 gives "job"; 4 is not
            // listed and falls into the default branch.
            switch (jumpFrom){
                case 1:
                    courseType="other";
                    break;
                case 2:
                    courseType="train";
                    trainInfo=(TrainInfo)courseExData.get("train_info");
                    break;
                case 3:
                    courseType="job";
                    projectJobInfo=(ProjectJobInfo)courseExData.get("job_info");
                    break;
                // Case 5 keeps the cloud course type; any other value takes channel_type,
                // or "other" when that is null.
                case 5:
                    courseType="cloudcourse";
                    break;
                default:
                    courseType=(String)courseExData.get("channel_type");
                    if(courseType==null) {
                        courseType = "other";
                    }
            }
            // A single resource gets share info built from the course, a visible share button and
            // the course-study back icon.
            if (isSingleRes){
                shareInfo = new EleShareInfo(getActivity(), courseInfo);
                shareButton.setVisibility(View.VISIBLE);
                backButton.setImageResource(R.drawable.ic_course_study_back);
            }
            // The train id is String.valueOf(targetId), so a null targetId becomes the text
            // "null". The resource id fills both the resource id and the unit resource id, and the
            // exercise type comes from the resource type's level.
            exerciseInfo = new EleExerciseInfo.Builder().setPid(ElearningDataModule.PLATFORM.getProjectId()).setPlatCode(
                    ElearningDataModule.PLATFORM.getPlatCode()).setBaseUrl(ElearningDataModule.PLATFORM.getOldBaseUrl()).setCourseId(
                    courseInfo.getCourseId()).setUserId(BaseEleDataManager.getUserId()).setTrainId(String.valueOf(targetId))
                    .setCourseTitle(mPlatformResource.getTitle()).setResourceId(resourceId).setType(
                            ResourceType.getExerciseType(mPlatformResource.getType().getResLevel())).setTotalCount(String
                            .valueOf(duration)).setCatalogId(catalogId).setUnitResourceId(resourceId).create();
            titleView.setText(mPlatformResource.getTitle());
            // For example, a duration of "20" is formatted into the prepare-info string with the
            // number 20.
            quizCountView.setText(getString(R.string.ele_exercise_prepare_info, Integer.valueOf(duration)));
            // Runs after the single-resource block, so missing share access hides the button even
            // when that block showed it.
            if(!EleShareManager.instance().isShareAccess()){
                shareButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides all three action layouts so that showExerciseStatus, loadBestResult or showErrorTip
     * can reveal exactly one outcome.
     */
    private void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        goExerciseLayout.setVisibility(View.GONE);
        continueExerciseLayout.setVisibility(View.GONE);
        reExerciseLayout.setVisibility(View.GONE);
    }

    /**
     * Called on every resume and after train or job info is reloaded; it reads exerciseInfo, so
     * initFromResource must have built it.
     */
    private void loadExerciseStatus() {
        showLoadingState();
        PlatformResource mPlatformResource = mContentProvider.getPlatformResource();
        DownloadTask downloadTask = DownloadHelper.getDownloadTask(mPlatformResource.getType(),exerciseInfo.getUnitResourceId());
        // The local database is used directly only when the device is offline and the download
        // task has completed. In every other case the network is tried first, and a failure still
        // falls back to loadLocalResult through the error handler.
        if (!NetStateManager.onNet() && downloadTask != null
                && downloadTask.getStatus() == DownloadStatus.STATUS_COMPLETED) {

            loadLocalResult();
        } else {
            bindLifecycle(getDataLayer().getExerciseService()
                    .getUserLastExerciseResult(mProjectId, exerciseInfo.getTrainId(),
                            exerciseInfo.getCourseId(), exerciseInfo.getUnitResourceId(),
                            exerciseInfo.getType(), true)).subscribe(new Action1<Object>() {

                @Override public void call(Object o) {
                    handleResult((EleExerciseResult) o);
                }

                public void handleResult(EleExerciseResult exerciseResult) {
                    // A null result leaves the loading layout showing, with no action button.
                    if (exerciseResult != null) {
                        // When isToStartButton holds, a synthetic result with status 0 replaces
                        // the server's answer, so an unregistered or logged-out user sees only the
                        // start button.
                        if (isToStartButton()){
                            EleExerciseResult result = new EleExerciseResult();
                            result.setStatus(0);
                            showExerciseStatus(result);
                        }else
                        showExerciseStatus(exerciseResult);
                    }
                }
            }, new Action1<Throwable>() {

                @Override public void call(Throwable o) {
                    handleError((Throwable) o);
                }

                public void handleError(Throwable throwable) {
                    // Every request error is handled the same way, by trying the local database.
                    loadLocalResult();
                }
            });
        }
    }



    /**
     * Applies the same forced-start rule as the network path before querying the database; a null
     * row or a BizException both end in the error tip.
     */
    private void loadLocalResult() {
        try {
            if (isToStartButton()){
                EleExerciseResult result = new EleExerciseResult();
                result.setStatus(0);
                showExerciseStatus(result);
            }else {
                EleExerciseResult exerciseStatus = queryLocalResult();
                if (exerciseStatus != null) {
                    showExerciseStatus(exerciseStatus);
                } else {
                    showErrorTip(getString(R.string.ele_net_note_tip1));
                }
            }
        } catch (BizException e) {
            Ln.d(e.getMessage());
            showErrorTip(getString(R.string.ele_net_note_tip1));
        }
    }

    private EleExerciseResult queryLocalResult() {
        // Looks up the row by train id, course id, unit resource id and type, the same keys as the
        // network request minus the project id.
        return EleExerciseDao.getInstance().getLastResultFromDb(exerciseInfo.getTrainId(),
                exerciseInfo.getCourseId(),
                exerciseInfo.getUnitResourceId(),
                exerciseInfo.getType());
    }

    /**
     * Hides the loading layout and shows the tip view; after 3000 ms it posts "closeMiniExercise"
     * on the event bus, but only if the fragment has not been detached in the meantime.
     */
    private void showErrorTip(String result) {
        loadingLayout.setVisibility(View.GONE);
        exerciseErrorTip.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (isAlive) {
                    EventBus.postEvent("closeMiniExercise");
                }
            }
        }, 3000);
    }

    /**
     * Status 0 reveals the start layout, 1 the continue layout, and 2 defers to loadBestResult;
     * any other value leaves the loading layout visible.
     */
    private void showExerciseStatus(EleExerciseResult exerciseStatus) {
        if (exerciseStatus != null) {
            this.exerciseResult = exerciseStatus;
            switch (exerciseResult.getStatus()) {
                case 0:
                    loadingLayout.setVisibility(View.GONE);
                    goExerciseLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    loadingLayout.setVisibility(View.GONE);
                    continueExerciseLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadBestResult();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both outcomes reveal the redo layout. On success it shows the fetched best result; on error
     * it shows a snack bar and an empty EleExerciseBestResult instead.
     */
    private void loadBestResult() {
        bindLifecycle(getDataLayer().getExerciseService().getUserBestExerciseResult(mProjectId,
                exerciseInfo.getTrainId(), exerciseInfo.getCourseId(),
                exerciseInfo.getUnitResourceId(),
                exerciseInfo.getType())).subscribe(new Action1<Object>() {

            @Override public void call(Object o) {
                handleBest((EleExerciseBestResult) o);
            }

            public void handleBest(EleExerciseBestResult exerciseBestResult) {
                // A null best result leaves the loading layout visible.
                if (exerciseBestResult != null) {
                    loadingLayout.setVisibility(View.GONE);
                    reExerciseLayout.setVisibility(View.VISIBLE);
                    showBestResult(exerciseBestResult);
                }
            }
        }, new Action1<Throwable>() {

            @Override public void call(Throwable o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
                showSnackBar(throwable);
                loadingLayout.setVisibility(View.GONE);
                reExerciseLayout.setVisibility(View.VISIBLE);
                showBestResult(new EleExerciseBestResult());
            }
        });
    }

    private void showBestResult(EleExerciseBestResult result) {
        int rate = 0;
        if (result != null) {
            // The division is done in float and truncated, for example 7 correct of 9 gives 700/9
            // = 77.7, shown as 77; showAccuracy clamps any value above 100.
            rate = (int) (result.getCorrectCount() * 100f / result.getTotalCount());
        }
        showAccuracy(rate);
    }

    private void showAccuracy(int rate) {
        // Caps the ring and label at 100 percent.
        if (rate > 100) rate = 100;
        String t = String.valueOf(rate);
        // For a rate of 85 the text is "85%", cs is 2 and es is 3, so the span resizes only the
        // percent sign while the digits keep the 30sp size.
        SpannableString span = new SpannableString(t + "%");
        int cs = t.length();
        int es = cs + 1;
        span.setSpan(new AbsoluteSizeSpan(titleTextSize), cs, es, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The network state is checked again at display time; offline, the rate is discarded in
        // favour of the not-connected text at 15sp and an empty ring.
        if (NetStateManager.onNet()) {
            accuracyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
            accuracyText.setText(span);
            accuracyProgress.setPerCent(rate);
        } else {
            accuracyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            accuracyText.setText(R.string.exam_best_score_not_connected);
            accuracyProgress.setPerCent(0);
        }
    }

    /**
     * Requires a network connection and otherwise only shows a toast. It registers a handler for
     * each question type, initializes the course exercise module with the strategy singleton, sets
     * the project type, and configures the singleton with the state, activity, exercise info and
     * dialog helper. Only after that does the switch launch the exercise.
     */
    private void openExercise(int state) {
        if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            ToastUtil.toast(R.string.ele_net_none_tip);
        } else {
            // Returns silently when exerciseInfo was never built or the fragment has no activity.
            if (exerciseInfo == null || getActivity() == null) {
                return;
            }
            // The handlers are registered again on every call; the completion, single-choice
            // completion and brief types all share EleExerciseCompletion.
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE,
                    new EleExerciseSingleChoice());
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.MULTIPLE_CHOICE,
                    new EleExerciseMultipleChoice());
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.JUDGMENT,
                    new EleExerciseJudgment());
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.COMPLETION,
                    new EleExerciseCompletion());
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE_COMPLETION,
                    new EleExerciseCompletion());
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.BRIEF,
                    new EleExerciseCompletion());
            CourseStudyModule.initExerciseModule(getActivity(), EleExerciseDataViewCourseStudyStagtegyImpl.getInstance());
            CourseStudyModule.getExerciseImplProxy().setProjectType(ProjectType.EDUCATION);
            EleExerciseDataViewCourseStudyStagtegyImpl.getInstance().setPaperStatus(state);
            EleExerciseDataViewCourseStudyStagtegyImpl.getInstance().setmHermesActivity(getActivity());
            EleExerciseDataViewCourseStudyStagtegyImpl.getInstance().setmExerciseInfo(exerciseInfo);
            EleExerciseDataViewCourseStudyStagtegyImpl.getInstance().setmDialogHelper(new EleModuleDialogHelper(exerciseInfo.getTrainId(), exerciseInfo.getCourseId()));
            // A state other than 0, 1 or 2 configures the module but launches nothing.
            switch (state) {
                case 0://开始练习
                    CourseStudyModule.getExerciseImplProxy().startExercise(getActivity());
                    break;
                case 1://继续练习

                    CourseStudyModule.getExerciseImplProxy().continueExercise(getActivity());

                    break;
                case 2://查看解答
                    CourseStudyModule.getExerciseImplProxy().checkExercise(getActivity());

                    break;
            }

        }
    }

    /**
     * The analytics events fire after openExercise returns, even when it bailed out for lack of
     * network.
     */
    @ Override public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_enter) {

            // Only the start button is gated; redo, continue and check open the exercise without
            // login or enrollment checks.
            if (isCanEnterExercise()){
                openExercise(0);
                UmengAnalyticsUtils.eventExce(getActivity(), getString(R.string.ele_analy_exce_start));
            }

        } else if (i == R.id.tv_re_exercise) {
            // Redo reuses state 0, so it starts a fresh exercise exactly like the start button.
            openExercise(0);
            UmengAnalyticsUtils.eventExce(getActivity(), getString(R.string.ele_analy_exce_restart));
        } else if (i == R.id.tv_continue) {
            openExercise(1);
            UmengAnalyticsUtils.eventExce(getActivity(), getString(R.string.ele_analy_exce_go_on));
        } else if (i == R.id.tv_exercise_check) {
            openExercise(2);
            UmengAnalyticsUtils.eventExce(getActivity(), getString(R.string.ele_analy_exce_reading_answer));
        }else if (i==R.id.img_mini_back){
            if (getActivity()!=null){
                getActivity().onBackPressed();
            }
        }else if(i==R.id.ele_img_share){
            // Login is validated only when the context is a FragmentActivity; with a null context
            // the check is skipped and share is still called.
            Context context = getActivity();
            if (context !=null&&context instanceof FragmentActivity){
            	FragmentActivity comp=(FragmentActivity)context;
            	if(!(LoginValidateUtil.loginValidate(comp.getSupportFragmentManager()))){
            		return;
            	}
            }
            EleShareManager.instance().share(getActivity(), getDataLayer(),shareInfo);
            UmengAnalyticsUtils.eventPublicShare(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the context the share manager was given, since the manager is a singleton that
        // outlives this fragment.
        EleShareManager.instance().clearContext();
    }

    /**
     * Always true for resources that are not single. Otherwise login is validated first, and
     * isSignUp(true), which may show a toast or dialog, runs only when login passes.
     */
    public boolean isCanEnterExercise() {
        return !isSingleRes||(LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())&&isSignUp(true));
    }


    /**
     * Passes false to isSignUp, so this check shows no toast or dialog while it decides whether to
     * force the start button.
     */
    public boolean isToStartButton(){
        return isSingleRes&&(!UCManagerUtil.isUserLogin()||!isSignUp(false));
    }

    /**
     * courseType must be non-null, since a switch on a null String throws NullPointerException. A
     * missing info object for the type, or a type not listed, counts as signed up; when isEnter is
     * true, each refusal tells the user why.
     */
    public boolean isSignUp(boolean isEnter){
        switch (courseType) {
            case "other":
                // Only the exact enroll status "success_enroll" counts as enrolled.
                if(publicCourseInfo != null && !publicCourseInfo.getEnrollStatus().equals("success_enroll")){
                    if(isEnter){
                        ToastUtil.toast(R.string.ele_public_course_unenroll_hint);
                    }
                    return false;
                }
                break;
            case "train":
                if(trainInfo != null ){
                    int enrollStatus = trainInfo.getEnrollStatus();
                    // Enroll statuses -1, 0 and 1 refuse entry with the choose-to-enroll toast, 4
                    // refuses with the pick-hint dialog, and every other status allows entry.
                    if(enrollStatus==-1||
                            enrollStatus==0||
                            enrollStatus==1){
                        if(isEnter){
                            ToastUtil.toast(R.string.ele_train_enroll_hint_choice_enroll);
                        }
                        return false;
                    }
                    if(enrollStatus==4){//已抽中
                        if(isEnter){
                            // The dialog is tagged with the dialog's simple class name.
                            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                                @Override
                                public DialogFragment build() {
                                    return EleCoursePickHintDialog.newInstance(trainInfo);
                                }
                            }, EleCoursePickHintDialog.class.getSimpleName());
                        }
                        return false;
                    }

                }
                break;
            case "job":
                if(projectJobInfo != null){
                    // The current job and its item id must both exist, and that id parsed as an
                    // int must equal the project's item id: for example item 12 with current job
                    // "12" passes, while "13" refuses. A non-numeric id throws
                    // NumberFormatException.
                    if (projectJobInfo.getCurrentJob() == null || projectJobInfo.getCurrentJob().getItemId() == null
                            || projectJobInfo.getItemId() != Integer.parseInt(projectJobInfo.getCurrentJob().getItemId())) {
                        if(isEnter) {
                            ToastUtil.toast(R.string.ele_job_current_job_different);
                        }
                        return false;
                    }
                }
                break;
            case "cloudcourse":
                // Same rule as "other", but checked against cloudCourseInfo.
                if(cloudCourseInfo != null && !cloudCourseInfo.getEnrollStatus().equals("success_enroll")){
                    if(isEnter){
                        ToastUtil.toast(R.string.ele_public_course_unenroll_hint);
                    }
                    return false;
                }
                break;
        }

        return true;
    }

    /** 接收课程报名状态变化 **/
    @ ReceiveEvents(name = "event_change_course_enroll_state")
    private void onCourseRequest(Object info) {
        // Keeps the last public or cloud course info received, ignores other payload types, and
        // after every delivery clears the sticky events under that name.
        if(info instanceof ElePublicCourseInfo){
            publicCourseInfo = (ElePublicCourseInfo) info;
        } else if(info instanceof EleCloudCourseInfo){
            cloudCourseInfo = (EleCloudCourseInfo) info;
        }
        EventBus.clearStickyEvents("event_change_course_enroll_state");
    }
    /**
     * After a login, only train and job courses reload their info, which then refreshes the
     * status; other types wait for the next onResume.
     */
    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onUserLoginSuccess() {
        switch (courseType) {
            case "train":
                loadTrainInfo();
                break;
            case "job":
                loadJobInfo();
                break;
        }
    }
    /**
     * Does nothing when targetId is null or empty. On success it replaces trainInfo and reloads
     * the status; errors are ignored and the old trainInfo is kept.
     */
    private void loadTrainInfo() {
        if (!TextUtils.isEmpty(targetId)) {
            bindLifecycle(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), targetId)).subscribe(new Action1<Object>() {
                @Override public void call(Object o) {
                    handleTrainInfo((TrainInfo)o);
                }
                public void handleTrainInfo(TrainInfo info) {
                    trainInfo=info;
                    loadExerciseStatus();
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable o) {
                    handleError((Throwable)o);
                }
                public void handleError(Throwable throwable) {
                }
            });
        }
    }

    /**
     * Same flow as loadTrainInfo, for the project job; the extra true argument is passed through
     * to the job service.
     */
    private void loadJobInfo() {
        if (!TextUtils.isEmpty(targetId)) {
            bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), targetId, true)).subscribe(new Action1<Object>() {
                @Override public void call(Object o) {
                    handleJob((ProjectJobInfo)o);
                }
                public void handleJob(ProjectJobInfo job) {
                    projectJobInfo=job;
                    loadExerciseStatus();
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable o) {
                    handleError((Throwable)o);
                }
                public void handleError(Throwable throwable) {
                }
            });
        }
    }
    /**
     * Reloading on every resume keeps the buttons and accuracy current when the user returns from
     * the exercise screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadExerciseStatus();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onDetach() {
        // Cleared before detaching so a pending close from showErrorTip no longer posts its event.
        isAlive=false;
        super.onDetach();
    }


}
