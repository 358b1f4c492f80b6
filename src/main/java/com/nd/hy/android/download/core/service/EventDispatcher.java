/*
 * Builds one download event in a Bundle, broadcasts it in-process with LocalBroadcastManager, and
 * offers static helpers that read such events back. Each builder method stores the event name
 * under "actionKey" together with the task id and any event data, and returns this so calls can be
 * chained before send. The static is checks compare the stored name, and the getters fall back to
 * defaults when a key is missing. One dispatcher reuses a single Bundle, so a second builder call
 * overwrites the name and id but keeps extra values from the first.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.download.core.base.Events;
import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class EventDispatcher implements Events {

    /**
     * Shared by every builder call on this instance; send copies its entries into the outgoing
     * intent.
     */
    private Bundle bundle = new Bundle();

    /**
     * Every event stores its id under the same key, so getTaskId works whatever the event type.
     */
    private EventDispatcher putTaskId(long taskId) {
        this.bundle.putLong("actionTaskId", taskId);
        return this;
    }

    public EventDispatcher add(long taskId) {
        this.bundle.putString("actionKey", "eventAdd");
        this.putTaskId(taskId);
        return this;
    }

    public EventDispatcher start(long taskId, int taskProgress) {
        this.bundle.putString("actionKey", "eventStart");
        this.bundle.putInt("actionTaskProgress", taskProgress);
        this.putTaskId(taskId);
        return this;
    }

    public EventDispatcher prepared(long taskId) {
        this.bundle.putString("actionKey", "eventPrepared");
        this.putTaskId(taskId);
        return this;
    }

    public EventDispatcher pause(long taskId, DownloadStatus pauseStatus) {
        this.bundle.putString("actionKey", "eventPause");
        // The enum name is stored so getPauseStatus can rebuild the value with valueOf.
        this.bundle.putString("actionPauseStatus", pauseStatus.name());
        this.putTaskId(taskId);
        return this;
    }

    public EventDispatcher error(long taskId, String errorMsg) {
        this.bundle.putString("actionKey", "eventError");
        this.bundle.putString("actionErrorMsg", errorMsg);
        this.putTaskId(taskId);
        return this;
    }

    public EventDispatcher complete(long taskId) {
        this.bundle.putString("actionKey", "eventCompleted");
        this.putTaskId(taskId);
        return this;
    }

    public EventDispatcher progress(long taskId, int taskProgress) {
        this.bundle.putString("actionKey", "eventProgress");
        this.putTaskId(taskId);
        this.bundle.putInt("actionTaskProgress", taskProgress);
        return this;
    }

    public EventDispatcher waiting(long taskId) {
        this.bundle.putString("actionKey", "eventWait");
        this.putTaskId(taskId);
        return this;
    }

    public EventDispatcher speed(long taskId, long bytes) {
        this.bundle.putString("actionKey", "eventSpeed");
        this.putTaskId(taskId);
        this.bundle.putLong("actionTaskSpeed", bytes);
        return this;
    }

    public EventDispatcher delete(long taskId) {
        this.bundle.putString("actionKey", "eventDeleted");
        this.putTaskId(taskId);
        return this;
    }

    public EventDispatcher reDownload(long taskId) {
        this.bundle.putString("actionKey", "eventReDownload");
        this.putTaskId(taskId);
        return this;
    }

    public void send(Context context) {
        // This action string is what isDownloadEvent matches, and local broadcasts reach only
        // receivers in the same process.
        Intent intent = new Intent("com.nd.hy.android.component.download.DownloadService");
        intent.putExtras(this.bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static boolean isDownloadEvent(Intent intent) {
        // Gives false for a null intent; otherwise the action must match exactly.
        return intent != null && intent.getAction().equals("com.nd.hy.android.component.download.DownloadService");
    }

    public static String getEventType(Bundle bundle) {
        // Null when the bundle carries no event name; the is checks below call equals on this
        // result.
        return bundle.getString("actionKey");
    }

    public static boolean isAdd(Bundle bundle) {
        return getEventType(bundle).equals("eventAdd");
    }

    public static boolean isStart(Bundle bundle) {
        return getEventType(bundle).equals("eventStart");
    }

    public static boolean isPrepared(Bundle bundle) {
        return getEventType(bundle).equals("eventPrepared");
    }

    public static boolean isPause(Bundle bundle) {
        return getEventType(bundle).equals("eventPause");
    }

    public static boolean isError(Bundle bundle) {
        return getEventType(bundle).equals("eventError");
    }

    public static boolean isCompleted(Bundle bundle) {
        return getEventType(bundle).equals("eventCompleted");
    }

    public static boolean isProgress(Bundle bundle) {
        return getEventType(bundle).equals("eventProgress");
    }

    public static boolean isWait(Bundle bundle) {
        return getEventType(bundle).equals("eventWait");
    }

    public static boolean isSpeed(Bundle bundle) {
        return getEventType(bundle).equals("eventSpeed");
    }

    public static boolean isDeleted(Bundle bundle) {
        return getEventType(bundle).equals("eventDeleted");
    }

    public static boolean isReDownload(Bundle bundle) {
        return getEventType(bundle).equals("eventReDownload");
    }

    public static long getTaskId(Bundle bundle) {
        // Gives -1 when the bundle has no task id.
        return bundle.getLong("actionTaskId", -1);
    }

    public static int getTaskProgress(Bundle bundle) {
        // Gives -1 unless the event stored progress, which only start and progress do.
        return bundle.getInt("actionTaskProgress", -1);
    }

    public static long getTaskSpeed(Bundle bundle) {
        // Gives 0 when no speed was stored, which is every event except speed.
        return bundle.getLong("actionTaskSpeed", 0);
    }

    public static String getErrorMessage(Bundle bundle) {
        return bundle.getString("actionErrorMsg");
    }

    public static DownloadStatus getPauseStatus(Bundle bundle) {
        // Rebuilds the status from the stored name, which only pause events write.
        return DownloadStatus.valueOf(bundle.getString("actionPauseStatus"));
    }

}
