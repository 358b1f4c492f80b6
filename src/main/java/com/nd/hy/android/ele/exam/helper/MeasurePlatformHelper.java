/*
 * Connects the app-factory component host to the exam and measure modules through a lazily created
 * singleton. onInit runs once: it rebuilds the host's ExamPlatform with URLs resolved from the
 * measure component's id and environment. It then publishes that platform and a derived
 * ExamDataConfig as shared instances and starts the database, CS wrapper, media, share and app
 * helpers in turn. afterInit runs next and registers the close-history event, whose registered
 * method name is the string receiveEvent later switches on. goPage turns a target page name and
 * its URI parameters into an activity launch or a provider call. mMeasureComponent is the state
 * shared by URL resolution and event registration, so it must be set before either runs.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.ele.android.measure.problem.video.provider.VideoProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.ele.exam.common.config.HistoryConfig;
import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.ele.exam.media.helper.ExamMediaHelper;
import com.nd.hy.android.ele.exam.media.helper.ExamMediaPlatform;
import com.nd.hy.android.ele.exam.view.history.HistoryResultListActivity;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.config.ExamDataGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the MeasurePlatform callbacks the host calls; callers obtain it only through
 * getInstance, because the constructor is private.
 */
public class MeasurePlatformHelper implements MeasurePlatform {

    /**
     * Typed as the interface; created on first getInstance call and kept for the life of the
     * process.
     */
    private static MeasurePlatform mInstance;
    /**
     * Set to true only at the end of a successful onInit. A null component or an exception
     * part-way leaves it false, so a later onInit can retry.
     */
    private boolean mHasInit;
    /**
     * Assigned by onInit, or by afterInit if onInit never assigned it; supplies the id for URL
     * lookups and the context for event registration.
     */
    private ComponentBase mMeasureComponent;

    /**
     * The branch condition unboxes to false, so the print never runs and construction has no other
     * effect.
     */
    private MeasurePlatformHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps only the environment and cmp host from the given platform. Both submit intervals are
     * passed through MeasurePropertyHelper, and every URL is looked up by component id and
     * environment, so URLs set on the input are discarded. The input must be non-null, since it is
     * dereferenced at once.
     */
    private ExamPlatform checkExamPlatform(@NotNull ExamPlatform examPlatform) {
        ProtocolConstant.ENV_TYPE env = examPlatform.getEnvironment();
        String cmpHost = examPlatform.getCmpHost();
        int intervalTime = MeasurePropertyHelper.getIntervalTime(examPlatform.getSubmitAnswerIntervalTime());
        int intervalSubjects = MeasurePropertyHelper.getIntervalSubjects(examPlatform.getSubmitAnswerIntervalSubjects());

        // If no component is set yet, the lookups below still run, but with an empty id instead of
        // the component's id; onInit assigns the component first to avoid that.
        String measureId = mMeasureComponent == null ? "" : mMeasureComponent.getId();
        String baseUrl = MeasurePropertyHelper.getBaseUrl(measureId, env);
        String resGatewayBaseUrl = MeasurePropertyHelper.getResGatewayBaseUrl(measureId, env);
        String frontBaseUrl = MeasurePropertyHelper.getWebFrontBaseUrl(measureId, env);
        String wrongUrl = MeasurePropertyHelper.getWrongApiUrl(measureId, env);
        return new ExamPlatform.Builder()
                .setEnvironment(env)
                .setCmpHost(cmpHost)
                .setBaseUrl(baseUrl)
                .setResGatewayBaseUrl(resGatewayBaseUrl)
                .setWebFrontBaseUrl(frontBaseUrl)
                .setWrongApiBaseUrl(wrongUrl)
                .setSubmitAnswerIntervalTime(intervalTime)
                .setSubmitAnswerIntervalSubjects(intervalSubjects)
                .build();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing first calls from each creating one.
     */
    public static MeasurePlatform getInstance() {
        if (mInstance == null) {
            synchronized (MeasurePlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new MeasurePlatformHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Maps the paper_location parameter: exactly "4" gives QTI; null, empty or any other text,
     * such as "3" or " 4", gives E_LEARNING.
     */
    private PaperType getPaperType(String paperLocationStr) {
        if (TextUtils.isEmpty(paperLocationStr)) {
            return PaperType.E_LEARNING;
        } else {
            return String.valueOf(4).equals(paperLocationStr) ? PaperType.QTI : PaperType.E_LEARNING;
        }
    }

    /**
     * Splits a '#'-separated id string, so "a#b#c" gives [a, b, c] and "a##b" gives [a, "", b].
     * String.split drops trailing empties, so "a#" gives [a]. Null, empty or the literal text
     * "null" returns null rather than an empty list.
     */
    private List<String> getQuizIdList(String quizId) {
        List<String> quizIdList = null;
        if (!TextUtils.isEmpty(quizId) && !"null".equals(quizId)) {
            quizIdList = new ArrayList<>();
            String[] quizIds = quizId.split("#");
            quizIdList.addAll(Arrays.asList(quizIds));
        }
        return quizIdList;
    }

    /**
     * The method name registered here matches the "onCloseHistoryResultList" case handled in
     * receiveEvent.
     */
    private void registerEvent() {
        registerEvent("ele.measure.ON_CLOSE_HISTORY_RESULT_LIST", "onCloseHistoryResultList");
    }

    /**
     * Registration needs the component's context and id, so with no component it only logs an
     * error and registers nothing.
     */
    private void registerEvent(String eventName, String methodName) {
        if (mMeasureComponent == null) {
            Ln.e("mMeasureComponent is null.");
        } else {
            AppFactory.instance().registerEvent(mMeasureComponent.getContext(), eventName,
                    mMeasureComponent.getId(), methodName, false);
        }
    }

    /**
     * Synchronized with the mHasInit check, so concurrent or repeated calls initialize at most
     * once.
     */
    @Override
    public synchronized void onInit(ComponentBase componentBase, ExamPlatform examPlatform) {
        if (mHasInit) {
            return;
        }
        // A null component is logged and mHasInit stays false, so nothing is configured and a
        // later call can still initialize.
        if (componentBase == null) {
            Ln.e("componentBase is null.");
        } else {
            // Assigned before checkExamPlatform because that method reads mMeasureComponent's id
            // to resolve every URL.
            mMeasureComponent = componentBase;
            Context context = componentBase.getContext();

            ExamPlatform platform = checkExamPlatform(examPlatform);

            // Published before the data config is built; the data config below copies its URLs
            // from this rebuilt platform, not from the caller's.
            ExamPlatform.setInstance(platform);

            // The platform type is fixed to E_LEARNING here, whatever the host passed in.
            ExamDataConfig examDataConfig = new ExamDataConfig.Builder()
                    .setBaseUrl(platform.getBaseUrl())
                    .setResGatewayBaseUrl(platform.getResGatewayBaseUrl())
                    .setWrongQuizUrl(platform.getWrongApiBaseUrl())
                    .setPlatformType(PlatformType.E_LEARNING)
                    .build();
            ExamDataConfig.setInstance(examDataConfig);

            // Registers the exam data database holder with DBFlow using the component's context.
            FlowManager.init(new FlowConfig.Builder(context)
                    .addDatabaseHolder(ExamDataGeneratedDatabaseHolder.class)
                    .build());

            CsWrapperManager.init(context);

            // Media and share helpers receive only the environment from the rebuilt platform.
            ExamMediaPlatform media = new ExamMediaPlatform.Builder()
                    .setEnvironment(platform.getEnvironment())
                    .build();
            ExamMediaHelper.getInstance().onInit(context, media);
            EleShareAppHelper.getInstance().init(context, platform.getEnvironment());

            MeasureAppHelper.getInstance().create(context);
            // Set last, so any exception thrown by an earlier step leaves initialization open to a
            // retry.
            mHasInit = true;
        }
    }

    /**
     * Keeps a component already set by onInit and adopts the given one only when none is set.
     * Registration runs on every call; if both onInit and this call had a null component,
     * registerEvent only logs.
     */
    @Override
    public void afterInit(ComponentBase componentBase) {
        if (mMeasureComponent == null) {
            mMeasureComponent = componentBase;
        }
        ExamMediaHelper.getInstance().afterInit();
        registerEvent();
    }

    /**
     * Does not reset mHasInit or mMeasureComponent, so a later onInit on the same instance returns
     * at once without reinitializing.
     */
    @Override
    public void onDestroy() {
        ExamMediaHelper.getInstance().onDestroy();
        MeasureAppHelper.getInstance().destroy();
    }

    /**
     * Despite the log text, the switch compares eventName against the registered method names.
     * Names that are not listed fall to the default branch and are ignored.
     */
    @Override
    public void receiveEvent(Context context, String eventName, MapScriptable mapScriptable) {
        if (TextUtils.isEmpty(eventName)) {
            Ln.e("methodName is empty.");
        } else {
            Ln.d("methodName: " + eventName);
            switch (eventName) {
                case "onCloseHistoryResultList":
                    // Posted sticky on the event bus under the name the exam score list screen
                    // listens for.
                    EventBus.postEventSticky("ele.exam.CLOSE_SCORE_LIST");
                    break;
                case "testOnExerciseStart":
                    // Answers with the exercise sync-success event, carrying an empty map.
                    AppFactory.instance().triggerEvent(context, "ele.measure.ON_EXERCISE_SYNC_SUCCESS", new MapScriptable<>());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns false only for an empty or unrecognized target page. Every recognized page returns
     * true, even when a required parameter is missing and the method only logs an error without
     * navigating.
     */
    @Override
    public boolean goPage(Context context, PageUri pageUri, String targetPage) {
        if (TextUtils.isEmpty(targetPage)) {
            Ln.e("pageName is empty.");
            return false;
        } else {
            switch (targetPage) {
                case "exam_analyse":
                    // 试卷解析页
                    String analyse_examId = pageUri.getParamHaveURLDecoder("exam_id");
                    // exam_id and session_id are both required; if either is empty, nothing opens,
                    // but the page still counts as handled.
                    if (TextUtils.isEmpty(analyse_examId)) {
                        Ln.e("exam_id is null.");
                    } else {
                        String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                        if (TextUtils.isEmpty(sessionId)) {
                            Ln.e("session_id is null.");
                        } else {
                            String paperType_analyse = pageUri.getParamHaveURLDecoder("paper_location");
                            String measureModuleType_analyse = pageUri.getParamHaveURLDecoder("measure_model_type");
                            String source_component_analyse = pageUri.getParamHaveURLDecoder("source_component");
                            String source_value_analyse = pageUri.getParamHaveURLDecoder("source_value");
                            String source_label_analyse = pageUri.getParamHaveURLDecoder("source_label");

                            // A Source is built only when source_component is non-empty;
                            // source_value and source_label are passed as read, and may be null.
                            WrongQuestionBody.Source source_analyse = (TextUtils.isEmpty(source_component_analyse)) ? null : new WrongQuestionBody.Source(source_component_analyse, source_value_analyse, source_label_analyse);
                            // Opens the full analysis view and asks the provider to fetch
                            // preparation info first; the module type and paper type come from the
                            // raw URI strings.
                            MeasureProblemProvider.analyseExam(context,
                                    new MeasureProblemConfig.Builder().setExamId(analyse_examId)
                                            .setSessionId(sessionId)
                                            .setMeasureModuleType(MeasureModuleType.transferModuleType(measureModuleType_analyse))
                                            .setMeasureResponseType(MeasureResponseType.ALL_ANALYSE)
                                            .setNeedGetPrepareInfo(true)
                                            .setPaperType(getPaperType(paperType_analyse))
                                            .setSource(source_analyse)
                                            .build());
                        }
                    }
                    return true;
                case "exam_history":
                    // 考试历史列表页
                    String examId = pageUri.getParamHaveURLDecoder("exam_id");
                    if (TextUtils.isEmpty(examId)) {
                        Ln.e("exam_id is null.");
                    } else {
                        // Apart from exam_id, all of these parameters are optional and are passed
                        // to HistoryConfig unchecked.
                        String customData_history = pageUri.getParamHaveURLDecoder("custom_data");
                        String resultPageCmp_history = pageUri.getParamHaveURLDecoder("result_page_cmp");
                        String measureResponseType_history = pageUri.getParamHaveURLDecoder("measure_response_type");
                        String note_biz_cmp_history = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                        String note_biz_param_history = pageUri.getParamHaveURLDecoder("note_biz_param");
                        String note_other_data_history = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                        String source_component_history = pageUri.getParamHaveURLDecoder("source_component");
                        String source_value_history = pageUri.getParamHaveURLDecoder("source_value");
                        String source_label_history = pageUri.getParamHaveURLDecoder("source_label");

                        WrongQuestionBody.Source source_history = (TextUtils.isEmpty(source_component_history)) ? null : new WrongQuestionBody.Source(source_component_history, source_value_history, source_label_history);

                        //历史成绩
                        HistoryConfig historyConfig = new HistoryConfig.Builder()
                                .setExamId(examId)
                                .setCustomData(customData_history)
                                .setResultPageCmp(resultPageCmp_history)
                                .setMeasureResponseType(MeasureResponseType.transferResponseType(measureResponseType_history))
                                .setNoteBizCmp(note_biz_cmp_history)
                                .setNoteBizParam(note_biz_param_history)
                                .setNoteBizOtherData(note_other_data_history)
                                .setSource(source_history)
                                .build();
                        HistoryResultListActivity.launch(context, historyConfig);
                    }
                    return true;
                case "exam_ranking":
                    // 考试排行榜页
                    String examId_ranking = pageUri.getParamHaveURLDecoder("exam_id");
                    if (TextUtils.isEmpty(examId_ranking)) {
                        Ln.e("exam_id is null.");
                    } else {
                        String rankingType = pageUri.getParamHaveURLDecoder("ranking_type");
                        String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                        String measureType_ranking = pageUri.getParamHaveURLDecoder("measure_model_type");

                        //如果排名类型为最后一次成绩，则sessionId不能为空
                        if ("2".equals(rankingType) && TextUtils.isEmpty(sessionId)) {
                            Ln.e("ranking_type is last score, session_id must not be null.");
                            // Returns true without launching, in line with the other pages' rule
                            // that a missing parameter still counts as handled.
                            return true;
                        }
                        ExamRankingListActivity.launch(context, examId_ranking, sessionId, rankingType, MeasureModuleType.transferModuleType(measureType_ranking));
                    }
                    return true;
                case "exam_preparation":
                    // 考试准备页
                    String examId_prep = pageUri.getParamHaveURLDecoder("exam_id");
                    // Falls back to the camel-case key "examId" when "exam_id" is absent or empty;
                    // when both are present, exam_id wins.
                    if (TextUtils.isEmpty(examId_prep)) {
                        examId_prep = pageUri.getParamHaveURLDecoder("examId");
                    }
                    if (TextUtils.isEmpty(examId_prep)) {
                        Ln.e("exam_id is null.");
                    } else {
                        // custom_data is forwarded as read, including null when the URI lacks it.
                        ExamGoPageHelper.toExamPrepare(context, examId_prep, pageUri.getParamHaveURLDecoder("custom_data"));
                    }
                    return true;
                case "exercise_preparation":
                    // 练习准备页
                    String exerciseId = pageUri.getParamHaveURLDecoder("exercise_id");
                    if (TextUtils.isEmpty(exerciseId)) {
                        Ln.e("exercise_id is null.");
                    } else {
                        String customData_prep = pageUri.getParamHaveURLDecoder("custom_data");
                        // sync_progress stays a raw string here; ExamGoPageHelper receives it
                        // unparsed.
                        String syncProgress = pageUri.getParamHaveURLDecoder("sync_progress");
                        String note_biz_cmp_prep = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                        String note_biz_param_prep = pageUri.getParamHaveURLDecoder("note_biz_param");
                        String note_other_data_prep = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                        String source_component_prep = pageUri.getParamHaveURLDecoder("source_component");
                        String source_value_prep = pageUri.getParamHaveURLDecoder("source_value");
                        String source_label_prep = pageUri.getParamHaveURLDecoder("source_label");

                        WrongQuestionBody.Source source_prep = (TextUtils.isEmpty(source_component_prep)) ? null : new WrongQuestionBody.Source(source_component_prep, source_value_prep, source_label_prep);

                        ExamGoPageHelper.toExercisePrepare(context, exerciseId, customData_prep, syncProgress,
                                note_biz_cmp_prep, note_biz_param_prep, note_other_data_prep, source_prep);
                    }
                    return true;
                case "video_exercise":
                    // 视频章练习
                    String questionIds = pageUri.getParamHaveURLDecoder("question_ids");
                    // Both question_ids and question_file_path must be non-empty. A question_ids
                    // value of the literal text "null" still passes this check, but getQuizIdList
                    // then yields a null list.
                    if (TextUtils.isEmpty(questionIds)) {
                        Ln.e("question_ids is null.");
                    } else {
                        String questionFilePath = pageUri.getParamHaveURLDecoder("question_file_path");
                        if (TextUtils.isEmpty(questionFilePath)) {
                            Ln.e("question_file_path is null.");
                        } else {
                            String customData_exercise = pageUri.getParamHaveURLDecoder("custom_data");

                            VideoProblemConfig config = new VideoProblemConfig.Builder()
                                    .setCustomData(customData_exercise)
                                    .setQuestionIdList(getQuizIdList(questionIds))
                                    .setQuestionFilePath(questionFilePath)
                                    .build();
                            // The video config is wrapped by MeasureProblemConfigHelper before the
                            // provider receives it.
                            VideoProblemProvider.response(context, MeasureProblemConfigHelper.create(config));
                        }
                    }
                    return true;
                case "exam_response":
                    // 考试答题页
                    String examId_response = pageUri.getParamHaveURLDecoder("exam_id");
                    if (TextUtils.isEmpty(examId_response)) {
                        Ln.e("exam_id is null.");
                    } else {
                        String customData_response = pageUri.getParamHaveURLDecoder("custom_data");

                        String examType_response = pageUri.getParamHaveURLDecoder("exam_type");
                        String pageCmp_response = pageUri.getParamHaveURLDecoder("result_page_cmp");
                        String paperType_response = pageUri.getParamHaveURLDecoder("paper_location");
                        String measureType_response = pageUri.getParamHaveURLDecoder("measure_model_type");
                        String source_component_response = pageUri.getParamHaveURLDecoder("source_component");
                        String source_value_response = pageUri.getParamHaveURLDecoder("source_value");
                        String source_label_response = pageUri.getParamHaveURLDecoder("source_label");
                        // exam_type "1" forces the PASS_BARRIER response type and ignores
                        // measure_response_type. For example, exam_type=1 with
                        // measure_response_type=3 still gives PASS_BARRIER, while exam_type=2 uses
                        // the measure_response_type value.
                        String measureResponseType_response = "1".equals(examType_response) ? MeasureResponseType.PASS_BARRIER.getValue() : pageUri.getParamHaveURLDecoder("measure_response_type");
                        String note_biz_cmp_response = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                        String note_biz_param_response = pageUri.getParamHaveURLDecoder("note_biz_param");
                        String note_other_data_response = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                        // -1 is kept when location is absent or not a valid long. For example,
                        // "12" gives 12, while "abc", "1.5" or a value beyond the long range each
                        // give -1.
                        long locationLong = -1;
                        String location = pageUri.getParamHaveURLDecoder("location");
                        if (!TextUtils.isEmpty(location)) {
                            // A NumberFormatException is caught and dropped here, so a bad
                            // location never blocks opening the exam.
                            try {
                                if (Long.valueOf(location) != null) {
                                    locationLong = Long.valueOf(location);
                                }
                            } catch (NumberFormatException e) {
                            }
                        }

                        WrongQuestionBody.Source source_response = (TextUtils.isEmpty(source_component_response)) ? null : new WrongQuestionBody.Source(source_component_response, source_value_response, source_label_response);
                        // Opens the answering page with preparation info fetched first. Paper
                        // type, module type and response type are all converted from the strings
                        // read above.
                        MeasureProblemProvider.responseExam(context,
                                new MeasureProblemConfig.Builder().setNeedGetPrepareInfo(true)
                                        .setExamId(examId_response)
                                        .setCustomData(customData_response)
                                        .setResultPageBaseCmp(pageCmp_response)
                                        .setPaperType(getPaperType(paperType_response))
                                        .setMeasureModuleType(MeasureModuleType.transferModuleType(measureType_response))
                                        .setMeasureResponseType(MeasureResponseType.transferResponseType(measureResponseType_response))
                                        .setLocation(locationLong)
                                        .setNoteBizCmp(note_biz_cmp_response)
                                        .setNoteBizParam(note_biz_param_response)
                                        .setNoteOtherData(note_other_data_response)
                                        .setSource(source_response)
                                        .build());
                    }
                    return true;
                // Unrecognized page names return false, reporting the page as not handled by this
                // component.
                default:
                    return false;
            }
        }
    }
}
