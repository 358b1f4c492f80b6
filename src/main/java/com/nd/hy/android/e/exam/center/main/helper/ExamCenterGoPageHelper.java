/*
 * Builds cmp page addresses for exam-center pages and several neighbouring components, then opens
 * them. Most methods fill a HashMap with query parameters, pass it with a base address to
 * CmpUtils.montageCmpParam, log the result under TAG and hand it to AppFactory.instance().goPage.
 * getExamClickCmp, getExamPreparePage and getBarrierPreparePage return the address instead of
 * navigating. Custom data always goes through ProtocolUtils.URLEncoder before it is stored, and a
 * Source is forwarded as three source_* parameters only when its component is non-empty. Every
 * method is static and nothing is kept between calls.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.common.config.Source;
import com.nd.hy.android.e.exam.center.main.utils.CmpUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试中心跳转壳信息：
 * 考试准备页：考试中心类型
 * <p>cmp://com.nd.elearning.exam-center/exam_preparation?exam_id=</p>
 * <br>
 * 考试答题页：考试中心类型
 * <p>cmp://com.nd.hy.e-exam/exam_response?exam_id=</p>
 */

public class ExamCenterGoPageHelper {

    /**
     * Prefix for the debug lines that log each built address.
     */
    public static final String TAG = "ExamCenterGoPageHelper";
    //排行榜类型：非挑战
    public static final String RANK_TYPE_NORMAL = "1";
    //排行榜类型：挑战
    public static final String RANK_TYPE_CHALLENGE = "2";

    public ExamCenterGoPageHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据考试子类型获取点击考试时跳转的cmp地址
     *
     * @param exam 考试信息
     * @return 跳转的cmp地址，examId为空时返回null
     */
    public static String getExamClickCmp(ExamList.Exam exam) {
        // Stays null when examId is empty, which is the null result the javadoc promises.
        String cmp = null;
        String examId = exam.getExamId();
        // TextUtils.isEmpty treats both null and "" as empty. The exam itself must not be null, or
        // getExamId throws before this check.
        if (TextUtils.isEmpty(examId)) {
            Ln.e("examId is empty.");
        } else {
            // Subtype 2 opens the barrier page, with examId used as the project id. Subtype 3
            // opens the competition prepare page. Every other subtype opens the exam prepare page
            // with no custom data.
            switch (exam.getSubType()) {
                case 2:
                    cmp = getBarrierPreparePage(examId, exam.getTitle());
                    break;
                case 3:
                    // This address is built by plain concatenation rather than through
                    // montageCmpParam, and it is not logged.
                    cmp = "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=" + examId;
                    break;
                default:
                    cmp = getExamPreparePage(examId, null);
            }
        }
        return cmp;
    }

    /**
     * Builds the same address getExamPreparePage returns, then opens it.
     */
    public static void toExamPrepare(Context context, String examId, String customData) {
        String cmp = getExamPreparePage(examId, customData);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }

    /**
     * 练习准备页
     *
     * @param context      上下文
     * @param exerciseId   练习id
     * @param customData   用户自定义信息
     * @param progressFlag 同步练习进度
     * @param source 跳转的入口
     */
    public static void toExercisePrepare(Context context, String exerciseId, String customData, String progressFlag, Source source) {
        // Sends null note component and note parameter to the full overload.
        toExercisePrepare(context, exerciseId, customData, progressFlag, null, null, source);
    }

    /**
     * 练习准备页
     *
     * @param context      上下文
     * @param exerciseId   练习id
     * @param customData   用户自定义信息
     * @param progressFlag 同步练习进度
     * @param noteBizCmp   练习笔记页面cmp
     * @param noteBizParam 练习笔记页面bizParam
     * @param source 跳转的入口
     */
    public static void toExercisePrepare(Context context, String exerciseId, String customData, String progressFlag, String noteBizCmp, String noteBizParam, Source source) {
        Map<String, String> paramMap = new HashMap<>();
        // Unlike goPageToHistory, the note keys here are stored even when their values are null;
        // how null values appear in the address is up to montageCmpParam.
        paramMap.put("exercise_id", exerciseId);
        // Encoded before joining so reserved characters in the custom data cannot break up the
        // query string.
        paramMap.put("custom_data", ProtocolUtils.URLEncoder(customData));
        paramMap.put("sync_progress", progressFlag);
        paramMap.put("note_biz_cmp", noteBizCmp);
        paramMap.put("note_biz_param", noteBizParam);
        // Value and label are forwarded with the component even if they are null or empty; only
        // the component is checked.
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            paramMap.put("source_component", source.getComponent());
            paramMap.put("source_value", source.getValue());
            paramMap.put("source_label", source.getLabel());
        }
        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.elearning.exam-center/exercise_preparation", paramMap);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }

    public static void goPageToPblSingleRanking(Context context, @NonNull String projectId, String groupId) {
        String cmp = "cmp://com.nd.pbl.pblrankinglist/rankingList?rank_id=competitionTabs&project_id=%1$s&group_id=%2$s";
        // Positional placeholders take projectId then groupId; for example "p1" and "g1" give
        // project_id=p1&group_id=g1. A null groupId is formatted as the text "null", and neither
        // value is URL-encoded.
        cmp = String.format(cmp, projectId, groupId);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }

    public static void goPageToChallengeRanking(Context context, String examId, String sessionId, String measureModelType) {
        // Challenge rankings carry the session id, so the ranking page gets ranking_type "2" plus
        // session_id.
        goPageToRanking(context, examId, RANK_TYPE_CHALLENGE, sessionId, measureModelType);
    }

    public static void goPageToNormalRanking(Context context, String examId, String measureModelType) {
        // Normal rankings pass no session id; ranking_type is "1".
        goPageToRanking(context, examId, RANK_TYPE_NORMAL, null, measureModelType);
    }

    private static void goPageToRanking(Context context, String examId, String rankingType, String sessionId, String measureModelType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        if (rankingType != null) {
            paramMap.put("ranking_type", rankingType);
            // session_id is added only for the challenge type, so a normal ranking address never
            // includes it even if a session is known.
            if (RANK_TYPE_CHALLENGE.equals(rankingType)) {
                paramMap.put("session_id", sessionId);
            }
        }
        paramMap.put("measure_model_type", measureModelType);
        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_ranking", paramMap);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }

    public static void goPageToHistory(Context context, String examId, String customData, String measureResponseType, String cmp) {
        // The given cmp becomes result_page_cmp; the note fields and source are passed as null and
        // so are left out of the address.
        goPageToHistory(context, examId, customData, measureResponseType, cmp, null, null, null, null);
    }

    public static void goPageToHistory(Context context, String examId, String customData, String measureResponseType, String responseCmp, String noteBizCmp, String noteBizParam, String noteBizOtherData, Source source) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("custom_data", ProtocolUtils.URLEncoder(customData));
        paramMap.put("measure_response_type", measureResponseType);
        paramMap.put("result_page_cmp", responseCmp);
        // Each optional note value is stored only when it is neither null nor "", so empty values
        // add no key at all.
        if (!TextUtils.isEmpty(noteBizCmp)) {
            paramMap.put("note_biz_cmp", noteBizCmp);
        }
        if (!TextUtils.isEmpty(noteBizParam)) {
            paramMap.put("note_biz_param", noteBizParam);
        }
        if (!TextUtils.isEmpty(noteBizOtherData)) {
            paramMap.put("note_biz_other_data", noteBizOtherData);
        }
        // Same Source rule as the other pages: forwarded only when the component is non-empty.
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            paramMap.put("source_component", source.getComponent());
            paramMap.put("source_value", source.getValue());
            paramMap.put("source_label", source.getLabel());
        }
        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_history", paramMap);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }

    /**
     * Uses the exam id as the barrier project id and the exam title as its name, and also passes
     * the exam response and exam analyse page addresses as parameters.
     */
    private static String getBarrierPreparePage(String projectId, String title) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("barrier_project_id", projectId);
        paramMap.put("barrier_project_name", title);
        paramMap.put("exam_page", "cmp://com.nd.hy.e-exam/exam_response");
        paramMap.put("exam_analyse_page", "cmp://com.nd.hy.e-exam/exam_analyse");
        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.sdp.component.barrier/barrier_items", paramMap);
        Ln.d(TAG + " url: " + cmp);
        return cmp;
    }

    /**
     * Logging happens inside getBarrierPreparePage, so the address is logged before navigating.
     */
    public static void goPageToBarrierPrepare(Context context, String projectId, String title) {
        AppFactory.instance().goPage(context, getBarrierPreparePage(projectId, title));
    }

    /**
     * Returns the address without navigating; both getExamClickCmp's default case and
     * toExamPrepare rely on it.
     */
    public static String getExamPreparePage(String examId, String customData) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("custom_data", ProtocolUtils.URLEncoder(customData));
        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.elearning.exam-center/exam_preparation", paramMap);
        Ln.d(TAG + " url: " + cmp);
        return cmp;
    }

    /**
     * 跳转考试解析页
     *
     * @param context          上下文
     * @param examId           考试id
     * @param sessionId        sessionId
     * @param paperLocation    试卷位置
     * @param measureModelType 模式类型
     * @param source           跳转的入口
     */
    public static void goPageToAnalyse(Context context, String examId, String sessionId, int paperLocation, String measureModelType, Source source) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("session_id", sessionId);
        // The int is stored as text, for example 0 becomes "0".
        paramMap.put("paper_location", String.valueOf(paperLocation));
        paramMap.put("measure_model_type", measureModelType);
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            paramMap.put("source_component", source.getComponent());
            paramMap.put("source_value", source.getValue());
            paramMap.put("source_label", source.getLabel());
        }
        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_analyse", paramMap);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }

    /**
     * 跳转考试答题页
     *
     * @param context             上下文
     * @param examId              考试id
     * @param customData          自定义信息
     * @param paperLocation       试卷位置
     * @param measureModelType    模式类型
     * @param measureResponseType 答题类型
     * @param responseCmp         结果页的cmp地址
     */
    public static void goPageToResponse(Context context, String examId, String customData, int paperLocation, String measureModelType, String measureResponseType, String responseCmp) {
        // Passes null for the note component, note parameter, other note data and source.
        goPageToResponse(context, examId, customData, paperLocation, measureModelType, measureResponseType, responseCmp, null, null, null,null);
    }

    /**
     * 跳转考试答题页
     *
     * @param context             上下文
     * @param examId              考试id
     * @param customData          自定义信息
     * @param paperLocation       试卷位置
     * @param measureModelType    模式类型
     * @param measureResponseType 答题类型
     * @param responseCmp         结果页的cmp地址
     * @param noteBizCmp          练习笔记页面cmp
     * @param noteBizParam        练习笔记页面bizParam
     * @param noteBizOtherData    练习笔记页面其他数据
     * @param source 跳转的入口
     */
    public static void goPageToResponse(Context context, String examId, String customData, int paperLocation, String measureModelType, String measureResponseType, String responseCmp, String noteBizCmp, String noteBizParam, String noteBizOtherData, Source source) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("custom_data", ProtocolUtils.URLEncoder(customData));
        paramMap.put("paper_location", String.valueOf(paperLocation));
        paramMap.put("measure_model_type", measureModelType);
        paramMap.put("measure_response_type", measureResponseType);
        paramMap.put("result_page_cmp", responseCmp);
        // These two keys are always stored, even when null, while note_biz_other_data below is
        // added only when non-empty.
        paramMap.put("note_biz_cmp", noteBizCmp);
        paramMap.put("note_biz_param", noteBizParam);
        if (!TextUtils.isEmpty(noteBizOtherData)) {
            paramMap.put("note_biz_other_data", noteBizOtherData);
        }
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            paramMap.put("source_component", source.getComponent());
            paramMap.put("source_value", source.getValue());
            paramMap.put("source_label", source.getLabel());
        }
        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_response", paramMap);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }

    public static void goPageToCourse(Context context, String courseId) {
        // cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=""
        Map<String, String> paramMap = new HashMap<String, String>();
        // This key is camelCase, unlike the snake_case keys used for the exam pages.
        paramMap.put("courseId", courseId);

        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.sdp.component.elearning-course/ecourse", paramMap);
        Ln.d(TAG + " url: " + cmp);

        AppFactory.instance().goPage(context, cmp);
    }


    public static void goPageToTrainCert(Context context, String trainId) {
        Map<String, String> paramMap = new HashMap<>();
        // The train id is the only parameter of the certificate page.
        paramMap.put("trainId", trainId);
        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.elearning.train/etraincert", paramMap);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }

    public static void goPageToEnroll(Context context, String enrollId, String type) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("unit_id", enrollId);

        // type is left out of the address entirely when null or "".
        if (!TextUtils.isEmpty(type)) {
            paramMap.put("type", type);
        }

        String cmp = CmpUtils.montageCmpParam("cmp://com.nd.sdp.component.elearn-enroll/enroll", paramMap);
        Ln.d(TAG + " url: " + cmp);
        AppFactory.instance().goPage(context, cmp);
    }
}
