/*
 * Connects the exam center to the app factory as a single shared platform object: it maps page
 * names to activities, parses page URLs into prepare or result configs, and relays events. onInit
 * sets up the data config, search tags, sharing and the app helper once. afterInit then registers
 * the three app-factory events that receiveEvent later relays onto the EventBus. getPage only
 * resolves a page name to an activity class, while goPage launches the activity itself and reports
 * whether it handled the name. onDestroy tears down the helpers that onInit and the static helpers
 * started.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.common.config.Source;
import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.view.list.competition.container.CompetitionContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.list.my.MyExamListActivity;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.result.MeasureResultActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleContainerActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleListContainerActivity;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 考试中心平台接口实现类
 */
public class ExamCenterPlatformHelper implements ExamCenterPlatform {

    /**
     * Shared instance, created lazily by getInstance and typed as the interface.
     */
    private static ExamCenterPlatform mInstance;
    /**
     * Component used to register events; onInit always overwrites it, afterInit sets it only if it
     * is still null.
     */
    private ComponentBase mComponent;
    /**
     * Set only at the end of a completed onInit, so a call that returns early or throws leaves it
     * false and a later call can retry.
     */
    private boolean mHasInit;
    public ExamCenterPlatformHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The first call creates the instance under the class lock; later calls return that same
     * object.
     */
    public static ExamCenterPlatform getInstance() {
        if (mInstance == null) {
            synchronized (ExamCenterPlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new ExamCenterPlatformHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers the enrollment change event and the two exercise sync events that receiveEvent
     * turns into EventBus posts.
     */
    private void registerEvent() {
        registerEvent("ELENROLL_STATE_CHANGE");
        registerEvent("ele.measure.ON_EXERCISE_SYNC_SUCCESS");
        registerEvent("ele.measure.ON_EXERCISE_SYNC_ERROR");
    }

    /**
     * Each event is registered under this component's id, with the event name also passed as the
     * handler name; if no component is known yet, it logs and registers nothing.
     */
    private void registerEvent(String eventName) {
        if (mComponent == null) {
            Ln.e("mComponent is null.");
            return;
        }
        AppFactory.instance().registerEvent(mComponent.getContext(), eventName, mComponent.getId(), eventName, false);
    }

    /**
     * Keeps a component already set by onInit and uses the argument only when none is stored, then
     * registers the events.
     */
    @Override
    public void afterInit(ComponentBase mComponent) {
        if (this.mComponent == null) {
            this.mComponent = mComponent;
        }
        EleSearchTagPlatformHelper.afterInit();
        registerEvent();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper wrapper = null;
        String pName = pageUri.getPageName();
        switch (pName) {
            case "exam-list":   //考试测评列表页面
                wrapper = new PageWrapper(SampleListContainerActivity.class.getName());
                break;

            case "myexam":   //我的考试页面
                wrapper = new PageWrapper(MyExamListActivity.class.getName());
                break;

            case "test":   //样例页面
                wrapper = new PageWrapper(SampleContainerActivity.class.getName());
                break;

            default:
                break;
        }
        return wrapper;
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        String data = pageUri.getPageUrl();
        Ln.d("pageUri: " + data);
        String pName = pageUri.getPageName();
        switch (pName) {
            case "exam_preparation":// 考试考前拦截页面
                String examIdStr = pageUri.getParamHaveURLDecoder("exam_id");
                String customExamData = pageUri.getParamHaveURLDecoder("custom_data");
                String sourceComponent = pageUri.getParamHaveURLDecoder("source_component");
                String sourceValue = pageUri.getParamHaveURLDecoder("source_value");
                String sourceLabel = pageUri.getParamHaveURLDecoder("source_label");
                // A Source is built only when source_component is non-empty; otherwise value and
                // label are dropped and the config gets null.
                Source source = TextUtils.isEmpty(sourceComponent) ? null : new Source(sourceComponent, sourceValue
                        , sourceLabel);
                PrepareConfig config = new PrepareConfig.Builder().setExamId(examIdStr).
                        setCustomData(customExamData)
                        .setSource(source)
                        .build();
                MeasurePrepareActivity.launchExam(context, config);
                return true;

            case "exercise_preparation":// 练习考前拦截页面
                String exerciseIdStr = pageUri.getParamHaveURLDecoder("exercise_id");
                String customExerciseData = pageUri.getParamHaveURLDecoder("custom_data");
                String isSyncProgressStr = pageUri.getParamHaveURLDecoder("sync_progress");
                String noteBizCmp = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                String noteBizParam = pageUri.getParamHaveURLDecoder("note_biz_param");
                String noteBizOtherData = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                String sComponent = pageUri.getParamHaveURLDecoder("source_component");
                String sValue = pageUri.getParamHaveURLDecoder("source_value");
                String sLabel = pageUri.getParamHaveURLDecoder("source_label");
                Source aSource = TextUtils.isEmpty(sComponent) ? null : new Source(sComponent, sValue
                        , sLabel);
                PrepareConfig prepareConfig = new PrepareConfig.Builder()
                        .setExamId(exerciseIdStr)
                        .setCustomData(customExerciseData)
                        .setReceiverProgress("1".equals(isSyncProgressStr))
                        .setNoteBizCmp(noteBizCmp)
                        .setNoteBizParam(noteBizParam)
                        .setNoteBizOtherData(noteBizOtherData)
                        .setSource(aSource)
                        .build();
                MeasurePrepareActivity.launchExercise(context, prepareConfig);
                return true;

            // Only exam_id is read here; custom data, note and source settings stay at the builder
            // defaults.
            case "competition_prepare": // 闯关考前拦截
                String competitionId = pageUri.getParamHaveURLDecoder("exam_id");
                PrepareConfig cPrepareConfig = new PrepareConfig.Builder()
                        .setExamId(competitionId)
                        .build();
                MeasurePrepareActivity.launchCompetition(context, cPrepareConfig);
                return true;

            case "measure_result": // 考后拦截，由传参启动
                String measureExamId = pageUri.getParamHaveURLDecoder("exam_id");
                String sessionId = pageUri.getParamHaveURLDecoder("session_id");
                String extraData = pageUri.getParamHaveURLDecoder("custom_data");
                String measureModelTypeStr = pageUri.getParamHaveURLDecoder("measure_model_type");
                String responseTypeStr = pageUri.getParamHaveURLDecoder("measure_response_type");
                String fromHistoryStr = pageUri.getParamHaveURLDecoder("result_origin");
                String nBizCmp = pageUri.getParamHaveURLDecoder("note_biz_cmp");
                String nBizParam = pageUri.getParamHaveURLDecoder("note_biz_param");
                String nBizOtherData = pageUri.getParamHaveURLDecoder("note_biz_other_data");
                String cSourceComponent = pageUri.getParamHaveURLDecoder("source_component");
                String cSourceValue = pageUri.getParamHaveURLDecoder("source_value");
                String cSourceLabel = pageUri.getParamHaveURLDecoder("source_label");
                // Same rule as the prepare cases: without source_component, no Source is attached.
                Source patrolSource = TextUtils.isEmpty(cSourceComponent) ? null : new Source(cSourceComponent, cSourceValue
                        , cSourceLabel);

                ResultConfig resultConfig = new ResultConfig.Builder()
                        .setExamId(measureExamId)
                        .setSessionId(sessionId)
                        .setCustomData(extraData)
                        .setMeasureResponseType(MeasureResponseType.transferResponseType(responseTypeStr))
                        .setFromHistory("1".equals(fromHistoryStr))
                        .setNoteBizCmp(nBizCmp)
                        .setNoteBizParam(nBizParam)
                        .setNoteBizOtherData(nBizOtherData)
                        .setSource(patrolSource)
                        .build();
                MeasureResultActivity.launch(context, MeasureModuleType.transferModuleType(measureModelTypeStr),
                        resultConfig);
                return true;

            case "exam_result": // 考后拦截，由传参启动
                String imeasureExamId = pageUri.getParamHaveURLDecoder("exam_id");
                String iSessionId = pageUri.getParamHaveURLDecoder("session_id");
                String iResponseFromHistoryStr = pageUri.getParamHaveURLDecoder("result_origin");
                // A missing or empty exam_id is logged and the page counts as handled (true), but
                // no activity starts.
                if (TextUtils.isEmpty(imeasureExamId)) {
                    Ln.e("exam_id is null.");
                    return true;
                }
                ResultConfig iResultConfig = new ResultConfig.Builder()
                        .setExamId(imeasureExamId)
                        .setSessionId(iSessionId)
                        .setFromHistory("1".equals(iResponseFromHistoryStr))
                        .build();
                // The module type is fixed to EXAM_COMPETITION rather than read from the URL as in
                // measure_result.
                MeasureResultActivity.launch(context, MeasureModuleType.EXAM_COMPETITION, iResultConfig);
                return true;

            // Opens the competition home container with no parameters.
            case "brainquiz": // 进入脑力王首页面
                CompetitionContainerActivity.launch(context);
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        EleSearchTagPlatformHelper.onDestroy();
        ExamCenterAppHelper.getInstance().destroy();
        ServerTimeUtils.onDestroy();
    }

    @Override
    public synchronized void onInit(ComponentBase componentBase) {
        if (mHasInit) {
            return;
        }
        // A null component is logged and left uninitialized, so a later call with a real component
        // can still initialize.
        if (componentBase == null) {
            Ln.e("componentBase is null.");
            return;
        }
        this.mComponent = componentBase;

        ProtocolConstant.ENV_TYPE environment = componentBase.getEnvironment();
        Context context = componentBase.getContext();

        // The base URL and the exam base URL both depend on the component id and its environment.
        String baseUrl = ExamCenterPropertyHelper.getBaseUrl(componentBase.getId(), environment);
        // The data config is installed before the other helpers are created.
        ExamCenterDataConfig.setInstance(new ExamCenterDataConfig.Builder()
                .setBaseUrl(baseUrl)
                .setExamBaseUrl(ExamCenterPropertyHelper.getExamBaseUrl(componentBase.getId(), environment))
                .build()
        );

        EleSearchTagPlatformHelper.onInit(context, new EleSearchTagPlatform.Builder()
                .setEnvironment(environment)
                .build());
        // The share and search tag helpers get the same environment as the data config.
        EleShareAppHelper.getInstance().init(context, environment);
        ExamCenterAppHelper.getInstance().create(context);
        // Marking init at the very end means an exception in any step above leaves the flag false.
        mHasInit = true;
    }

    @Override
    public void receiveEvent(Context context, String eName, MapScriptable eData) {
        Ln.d(eName);
        if (null == eData) {
            return;
        }
        switch (eName) {
            case "mutual_location":
                // Only location events whose item key is "eassessment" become a tag filter; any
                // other key is ignored.
                if (eData.containsKey("e-mutual-item-key") && "eassessment".equals((String) eData.get
                        ("e-mutual-item-key"))) {
                    // tagId stays null when TAG_ID is missing or null; any other object is turned
                    // into a string, so a number 5 becomes "5".
                    String tagId = null;
                    if (eData.containsKey("TAG_ID")) {
                        Object obj = eData.get("TAG_ID");
                        if (obj != null) {
                            tagId = String.valueOf(obj);
                            Ln.d("tagId:" + tagId);
                        }
                    }
                    // The sort type defaults to 1 and is kept when TYPE_ID is missing or not an
                    // integer.
                    int sortType = 1;
                    if (eData.containsKey("TYPE_ID")) {
                        try {
                            String sortTypeStr = String.valueOf(eData.get("TYPE_ID"));
                            Ln.d("sortType:" + sortTypeStr);
                            // For example TYPE_ID "2" gives 2, while "abc" or a null value
                            // (String.valueOf gives "null") throws NumberFormatException and 1
                            // stays.
                            sortType = Integer.valueOf(sortTypeStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // The tag and sort type are posted together as one ConditionConfig for exam
                    // center list subscribers.
                    EventBus.postEvent("method_tag_filter_of_exam_center",
                            new ConditionConfig.Builder().setTagId(tagId).setSortType(sortType).build()
                    );
                }
                break;
            case "ele.ec.TEST_ON_EXERCISE_START":
                // Triggers the sync success event with an empty map; since afterInit registered
                // that event, it can return here and be relayed below.
                AppFactory.instance().triggerEvent(context, "ele.measure.ON_EXERCISE_SYNC_SUCCESS",
                        new MapScriptable<>());
                break;
            case "ele.ec.TEST_ON_EXERCISE_SUBMIT":
                // Only logs; no action is taken on submit.
                Ln.d("receive:ele.measure.ON_EXERCISE_SUBMIT");
                break;
            case "ELENROLL_STATE_CHANGE":
                // Enrollment changes ask the prepare screen to refresh, posted sticky, unlike the
                // other relays here.
                EventBus.postEventSticky("ele.ec.REFRESH_PREPARE_FRAGMENT");
                break;
            case "ele.measure.ON_EXERCISE_SYNC_SUCCESS":
                // Relays the app-factory sync success under the exam center's own EventBus name.
                EventBus.postEvent("ele.ec.ON_EXERCISE_SYNC_SUCCESS");
                break;
            case "ele.measure.ON_EXERCISE_SYNC_ERROR":
                // Relays the sync error in the same way as the success case.
                EventBus.postEvent("ele.ec.ON_EXERCISE_SYNC_ERROR");
                break;
            default:
                break;
        }
    }
}
