/*
 * Turns the performance events recorded for one start-up into a StartTimeJsonBean.
 * generateJsonBean fetches the events that share the boot event's ua and uses the "all" event's
 * cost as the bean's total. It then walks PHASES in order and adds an item for each phase whose
 * event was found. costOf is a linear search that returns the first match's cost or -1, so phases
 * that were never recorded are left out of the report.
 */
package com.nd.component.upload;

import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;

import java.util.List;

/**
 * Builds the report of one start-up from its recorded events: the total ("all") and each phase
 * that StartTimeUploadUtils names, with its description.
 */
public final class StartTimeJsonBeanGenerator {

    /**
     * Pairs of event name and description, in the order the items appear in the report; an event
     * whose name is not in this table is never reported, even when it was recorded.
     */
    private static final String[][] PHASES = {
            {StartTimeUploadUtils.MAF_APP, StartTimeUploadUtils.MAF_APP_DESC},
            {StartTimeUploadUtils.UC, StartTimeUploadUtils.UC_DESC},
            {StartTimeUploadUtils.CONTAINER_ACTIVITY, StartTimeUploadUtils.CONTAINER_ACTIVITY_DESC},
            {StartTimeUploadUtils.FIRST_TAB_ACTIVITY, StartTimeUploadUtils.FIRST_TAB_ACTIVITY_DESC},
            {StartTimeUploadUtils.RENDER, StartTimeUploadUtils.RENDER_DESC},
            {StartTimeUploadUtils.CERTIFICATE, StartTimeUploadUtils.CERTIFICATE_DESC},
            {StartTimeUploadUtils.ATTACH, StartTimeUploadUtils.ATTACH_DESC},
            {StartTimeUploadUtils.ALL_LOGIN, StartTimeUploadUtils.ALL_LOGIN_DESC},
            {StartTimeUploadUtils.PROVIDER, StartTimeUploadUtils.PROVIDER_DESC},
            {StartTimeUploadUtils.SKIN_WAIT, StartTimeUploadUtils.SKIN_WAIT_DESC},
            {StartTimeUploadUtils.SKIN, StartTimeUploadUtils.SKIN_DESC},
            {StartTimeUploadUtils.UI_EVENT, StartTimeUploadUtils.UI_EVENT_DESC},
            {StartTimeUploadUtils.VM, StartTimeUploadUtils.VM_DESC},
            {StartTimeUploadUtils.UC_TO_MAIN, StartTimeUploadUtils.UC_TO_MAIN_DESC},
            {StartTimeUploadUtils.SPLASH, StartTimeUploadUtils.SPLASH_DESC}};

    private StartTimeJsonBeanGenerator() {
    }

    public static StartTimeJsonBean generateJsonBean(ApfEventBeanOrmDao dao, ApfEventBean boot) {
        // Events are selected by the boot event's ua and the PerformanceUtils TYPE, so only this
        // start-up's events are searched.
        List<ApfEventBean> events = PerformanceUtils.getAllDataByUa(dao, boot.getUa(), PerformanceUtils.TYPE);
        // The total is always built, even when no "all" event exists, in which case its cost is
        // -1; phases below are skipped instead.
        StartTimeJsonBean bean = new StartTimeJsonBean(boot.getTime(), new StartTimeJsonBean.TimeCost(
                StartTimeUploadUtils.ALL, StartTimeUploadUtils.ALL_DESC, costOf(events, StartTimeUploadUtils.ALL)));
        for (String[] phase : PHASES) {
            long cost = costOf(events, phase[0]);
            // A cost of 0 is kept; any negative cost, including the -1 that costOf returns for a
            // missing event, leaves the phase out.
            if (cost >= 0) {
                bean.addItem(new StartTimeJsonBean.TimeCost(phase[0], phase[1], cost));
            }
        }
        return bean;
    }

    /** The cost of the named event, -1 when it was not recorded. */
    private static long costOf(List<ApfEventBean> events, String name) {
        // The first event with the name wins, so duplicate names after it are ignored.
        for (ApfEventBean event : events) {
            if (name.equals(event.getEventName())) {
                return event.getCostTime();
            }
        }
        return -1;
    }
}
