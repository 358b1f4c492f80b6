/*
 * Collects one start-up's timing and writes it as JSON. The constructor fixes the start time and
 * the total. addItem appends phases in call order. toString builds an object with time_tag, total
 * and an items array, and TimeCost.toJson writes each cost with its name, desc and cost.
 */
package com.nd.component.upload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One start-up as reported to the server: when it began, its total time and the time of each
 * phase (StartTimeUploadUtils names them). toString gives the JSON that is uploaded.
 */
public class StartTimeJsonBean {

    /**
     * Written unchanged under "time_tag".
     */
    private final long timeTag;
    private final TimeCost totalTimeCost;
    /**
     * Phases keep the order of addItem, and the items array in the JSON follows it.
     */
    private final List<TimeCost> items = new ArrayList<>();

    public StartTimeJsonBean(long timeTag, TimeCost totalTimeCost) {
        this.timeTag = timeTag;
        this.totalTimeCost = totalTimeCost;
    }

    public long getTimeTag() {
        return timeTag;
    }

    public TimeCost getTotalTimeCost() {
        return totalTimeCost;
    }

    public void addItem(TimeCost item) {
        items.add(item);
    }

    @Override
    public String toString() {
        // A JSONException is rethrown as an unchecked IllegalStateException, so toString needs no
        // throws clause.
        try {
            JSONObject json = new JSONObject();
            json.put("time_tag", timeTag);
            json.put("total", totalTimeCost.toJson());
            JSONArray array = new JSONArray();
            // A phase made as TimeCost("net", "login", 120) adds
            // {"name":"net","desc":"login","cost":120} to the array.
            for (TimeCost item : items) {
                array.put(item.toJson());
            }
            json.put("items", array);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The time, in milliseconds, that one phase took. */
    public static class TimeCost {
        private final String name;
        private final String desc;
        private final long cost;

        public TimeCost(String name, String desc, long cost) {
            this.name = name;
            this.desc = desc;
            this.cost = cost;
        }

        public long getCost() {
            return cost;
        }

        /**
         * Package-private, so only code in this package can write a cost as JSON; callers outside
         * get the JSON through StartTimeJsonBean.toString.
         */
        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("desc", desc);
            json.put("cost", cost);
            return json;
        }
    }
}
