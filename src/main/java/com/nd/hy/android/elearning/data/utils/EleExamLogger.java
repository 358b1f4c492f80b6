/*
 * Collects exam operation records in memory in the order they are saved, and logLocal serializes
 * the whole list to JSON for LogUtil.outputLog; nothing here ever clears it.
 */
package com.nd.hy.android.elearning.data.utils;

import com.nd.hy.android.elearning.data.model.exam.EleExamOptInfo;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.hy.android.video.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EleExamLogger {

    private List<EleExamOptInfo> examLogs = new ArrayList<>();

    public EleExamLogger() {
    }

    public void saveOptLog(EleExamOptInfo optInfo) {
        examLogs.add(optInfo);
    }

    public List<EleExamOptInfo> getExamLogs() {
        return examLogs;
    }

    public void logLocal() {
        LogUtil.outputLog(JsonUtils.toJson(examLogs), true);
    }
}
