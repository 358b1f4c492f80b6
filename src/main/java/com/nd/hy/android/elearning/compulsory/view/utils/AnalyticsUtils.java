/*
 * Reports what the user did on these screens to the host app. Each public method fixes an event
 * name and, for some, a value, then calls onEvent. onEvent packs them into a MapScriptable and
 * triggers the host's "appfactory_data_analytics_event". Any exception along the way is printed
 * and not rethrown, so a reporting failure never reaches the calling screen.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/** Tells the host's analytics what the user did on the compulsory-study screens. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    /** Sends the event (with its value, when there is one); a null context sends nothing. */
    static void onEvent(Context context, String event, String value) {
        if (context == null) {
            return;
        }
        try {
            MapScriptable map = new MapScriptable<>();
            map.put("operate_name", "onEvent");
            map.put("operate_param", event);
            // A null or empty value leaves this key out, so the map then carries only the
            // operation name and the event.
            if (value != null && !value.isEmpty()) {
                map.put("operate_param_map_value", value);
            }
            AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tab text becomes the event's value. A null or empty tab sends the event without a value.
     */
    public static void eventTaskTab(Context context, String tab) {
        onEvent(context, "ele_f_task_tab", tab);
    }

    /**
     * Events without a value pass null, so only the operation name and the event name are sent.
     */
    public static void eventTaskSelect(Context context) {
        onEvent(context, "ele_f_task_select", null);
    }

    public static void eventTopRank(Context context) {
        onEvent(context, "ele_f_top_rank", null);
    }

    public static void eventRecommandSelect(Context context) {
        onEvent(context, "ele_f_recommend_select", null);
    }

    public static void eventRankTab(Context context, String tab) {
        onEvent(context, "ele_f_rank_tab", tab);
    }

    /**
     * The ranking text is sent unchanged as the value of ele_f_rank_detail.
     */
    public static void eventRankDetail(Context context, String ranking) {
        onEvent(context, "ele_f_rank_detail", ranking);
    }

    public static void eventTaskDetailTabSelect(Context context, String tab) {
        onEvent(context, "ele_f_task_detail_tab", tab);
    }

    public static void eventJobListRankSelect(Context context) {
        onEvent(context, "ele_f_task_rank_select", null);
    }

    public static void eventCourseSelect(Context context) {
        onEvent(context, "ele_f_task_course_select", null);
    }

    public static void eventCourseConSelect(Context context) {
        onEvent(context, "ele_f_task_course_continue", null);
    }

    /**
     * The user's choice text is sent as the value of ele_f_return_confirm.
     */
    public static void eventConfirmSelect(Context context, String choice) {
        onEvent(context, "ele_f_return_confirm", choice);
    }
}
