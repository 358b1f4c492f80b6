/*
 * Routes one page name of the app factory's page URIs to the exam preparation screen.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The e-exam pages of the older channel: "eexam?examId=...&custom_data=..." opens the exam's
 * preparation page.
 */
public class MeasureChannelHelper {

    /**
     * Returns true only when the page was opened. Any other page name, or an examId that is
     * missing or empty, returns false without navigating.
     */
    public boolean goPage(Context context, PageUri pageUri) {
        if (!"eexam".equals(pageUri.getPageName())) {
            return false;
        }
        String examId = pageUri.getParamHaveURLDecoder("examId");
        if (examId == null || examId.isEmpty()) {
            return false;
        }
        // custom_data is forwarded as read, including when it is null.
        ExamGoPageHelper.toExamPrepare(context, examId, pageUri.getParamHaveURLDecoder("custom_data"));
        return true;
    }
}
