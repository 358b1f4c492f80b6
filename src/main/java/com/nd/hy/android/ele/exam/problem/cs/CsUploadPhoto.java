/*
 * Watches the upload tasks of one upload session and posts an ele.exam.ON_CS_UPLOAD_TASK FlowEvent
 * when a change leaves none of them in state 0 or 1. watchUploadTask records the session and
 * registers mStateChangedListener with CsWrapperManager; unwatchUploadTask removes it using the
 * last recorded session. Both do so only for a normal response type and a non-empty session.
 */
package com.nd.hy.android.ele.exam.problem.cs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试通知上传附件
 */

public class CsUploadPhoto {
    private NotifyListener notifyListener;
    private ProblemContext problemContext;
    private String csSession;

    public static CsUploadPhoto create(ProblemContext problemContext, NotifyListener notifyListener) {
        return new CsUploadPhoto(problemContext, notifyListener);
    }

    private CsUploadPhoto() {
    }

    private CsUploadPhoto(ProblemContext problemContext, NotifyListener notifyListener) {
        this.notifyListener = notifyListener;
        this.problemContext = problemContext;
    }

    /**
     * The session is stored even when registration is skipped, so a later unwatch or listener call
     * uses it; call unwatch before watching a different session, since unwatch only ever uses the
     * latest session.
     */
    public void watchUploadTask(String session) {
        this.csSession = session;
        if (problemContext.isNormalResponseType() && !TextUtils.isEmpty(csSession)) {
            CsWrapperManager.watchUploadTask(mStateChangedListener, csSession);
        }
    }

    public void unwatchUploadTask() {
        if (problemContext.isNormalResponseType() && !TextUtils.isEmpty(csSession)) {
            CsWrapperManager.unwatchUploadTask(mStateChangedListener, csSession);
        }
    }

    // 附件状态：所有上传任务都不处于状态 0 或 1 时发送通知
    public FlowContentObserver.OnModelStateChangedListener mStateChangedListener = new FlowContentObserver.OnModelStateChangedListener() {
        @Override
        public void onModelStateChanged(@Nullable Class<? extends Model> table, BaseModel.Action action, @NonNull SQLCondition[] primaryKeyValues) {
            if (TextUtils.isEmpty(csSession)) {
                return;
            }
            ArrayList<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csSession);
            for (UploadTask uploadTask : uploadTasks) {
                if (uploadTask.getState() == 0) {
                    Ln.d("state:" + uploadTask.getState());
                    return;
                }
                if (uploadTask.getState() == 1) {
                    Ln.d("state:" + uploadTask.getState());
                    return;
                }
            }
            notifyListener.postEvent(FlowEvent.create("ele.exam.ON_CS_UPLOAD_TASK"));
            return;
        }
    };

    /**
     * Returns the tasks CsWrapperManager reports for the session, typed as ArrayList for the
     * listener's loop.
     */
    public static ArrayList<UploadTask> getUploadTask(String csUploadSession) {
        List<UploadTask> uploadTasks = CsWrapperManager.queryUploadTasks(csUploadSession);
        return (ArrayList<UploadTask>) uploadTasks;
    }

}
