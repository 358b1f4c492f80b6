package com.nd.ele.android.measure.problem.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 考评中间件跳转类
 */
public class ExamGoPageHelper {

    /**
     * Prefix for the debug log lines, so the URLs these methods build can be found in the log.
     */
    public static final String TAG = "ExamGoPageHelper";

    /**
     * 进入考试的准备页面
     *
     * @param context    上下文
     * @param examId     考评的ID
     * @param customData 透传的自定义参数
     */
    public static void toExamPrepare(Context context, String examId, String customData) {
        Map<String, String> params = new HashMap<>();
        params.put("exam_id", examId);
        // Only customData passes through ProtocolUtils.URLEncoder before being stored. The exam ID
        // goes into the map unchanged.
        customData = ProtocolUtils.URLEncoder(customData);
        params.put("custom_data", customData);
        String url = CmpUtils.montageCmpParam("cmp://com.nd.elearning.exam-center/exam_preparation", params);
        Ln.d(TAG + " url: " + url);
        // Navigation is the last step, after logging, so the logged URL is exactly the one passed
        // to goPage.
        AppFactory.instance().goPage(context, url);
    }


    /**
     * 进入测评的准备页面
     *
     * @param context         上下文
     * @param exerciseId      练习的ID
     * @param customData      透传的自定义参数
     * @param syncProgress    是否是同步进度
     * @param noteBizCmp      笔记agent发起方业务组件
     * @param noteBizParam    笔记agent发起方创建id时所需参数
     * @param noteBizOtherData 笔记agent使用方业务参数额外数据
     * @param source          笔记设置创建该笔记使用的数据来源
     */
    public static void toExercisePrepare(Context context, String exerciseId, String customData, String syncProgress,
                                         String noteBizCmp, String noteBizParam, String noteBizOtherData, WrongQuestionBody.Source source) {
        Map<String, String> params = new HashMap<>();
        params.put("exercise_id", exerciseId);
        customData = ProtocolUtils.URLEncoder(customData);
        params.put("custom_data", customData);
        // syncProgress is a string, not a boolean, and is forwarded exactly as given.
        params.put("sync_progress", syncProgress);
        params.put("note_biz_cmp", noteBizCmp);
        params.put("note_biz_param", noteBizParam);
        params.put("note_biz_other_data", noteBizOtherData);
        // The three source keys are added together, and only when a source exists and its
        // component is non-empty. Its value and label are then copied as they are, with no checks
        // of their own.
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            params.put("source_component", source.getComponent());
            params.put("source_value", source.getValue());
            params.put("source_label", source.getLabel());
        }

        String url = CmpUtils.montageCmpParam("cmp://com.nd.elearning.exam-center/exercise_preparation", params);
        Ln.d(TAG + " url: " + url);
        AppFactory.instance().goPage(context, url);
    }

    /**
     * Opens the measure-result page for one exam session. Unlike the preparation pages, it also
     * forwards the session ID, the module and response types as strings, and a result origin. It
     * sends the same note and source parameters as toExercisePrepare.
     */
    public static void toMeasureResult(Context context, String examId, String sessionId, String customData,
                                       String measureModelType, String measureResponseType, String resultOrigin,
                                       String noteBizCmp, String noteBizParam, String noteBizOtherData, WrongQuestionBody.Source source) {
        Map<String, String> params = new HashMap<>();
        params.put("exam_id", examId);
        params.put("session_id", sessionId);
        customData = ProtocolUtils.URLEncoder(customData);
        params.put("custom_data", customData);
        params.put("measure_model_type", measureModelType);
        params.put("measure_response_type", measureResponseType);
        params.put("result_origin", resultOrigin);
        params.put("note_biz_cmp", noteBizCmp);
        params.put("note_biz_param", noteBizParam);
        params.put("note_biz_other_data", noteBizOtherData);
        // The same source rule as toExercisePrepare: all three source keys or none, depending only
        // on the component.
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            params.put("source_component", source.getComponent());
            params.put("source_value", source.getValue());
            params.put("source_label", source.getLabel());
        }
        String url = CmpUtils.montageCmpParam("cmp://com.nd.elearning.exam-center/measure_result", params);
        Ln.d(TAG + " url: " + url);
        AppFactory.instance().goPage(context, url);
    }
}
