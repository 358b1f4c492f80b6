/*
 * Groups the event data for the coming two weeks into five lists: appointments, alarm clocks,
 * affairs, repeat-model templates and memo repeats. It is a plain container filled by fastjson,
 * whose JSONField annotations map capitalised keys such as AffairBespeaks onto the lower-case
 * fields. No list is initialised, so any list whose key is absent from the JSON stays null, and
 * callers need a null check before iterating.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 未来两周的事件信息
 */
public class EnTwoWeekAffair {

    private List<EnAffairBespeak> affairBespeaks;
    private List<EnAffairClock> affairClocks;
    private List<EnAffair> affairs;
    private List<EnRepeatModel> modelAffairs;
    private List<EnAffairMemoRepeat> repeatAffairs;

    public EnTwoWeekAffair() {
    }

    @JSONField(name = "AffairBespeaks")
    public List<EnAffairBespeak> getAffairBespeaks() {
        return affairBespeaks;
    }

    @JSONField(name = "AffairClocks")
    public List<EnAffairClock> getAffairClocks() {
        return affairClocks;
    }

    @JSONField(name = "Affairs")
    public List<EnAffair> getAffairs() {
        return affairs;
    }

    /**
     * The ModelAffairs key is read into EnRepeatModel templates.
     */
    @JSONField(name = "ModelAffairs")
    public List<EnRepeatModel> getModelAffairs() {
        return modelAffairs;
    }

    @JSONField(name = "RepeatAffairs")
    public List<EnAffairMemoRepeat> getRepeatAffairs() {
        return repeatAffairs;
    }

    @JSONField(name = "AffairBespeaks")
    public void setAffairBespeaks(List<EnAffairBespeak> affairBespeaks) {
        this.affairBespeaks = affairBespeaks;
    }

    @JSONField(name = "AffairClocks")
    public void setAffairClocks(List<EnAffairClock> affairClocks) {
        this.affairClocks = affairClocks;
    }

    @JSONField(name = "Affairs")
    public void setAffairs(List<EnAffair> affairs) {
        this.affairs = affairs;
    }

    @JSONField(name = "ModelAffairs")
    public void setModelAffairs(List<EnRepeatModel> modelAffairs) {
        this.modelAffairs = modelAffairs;
    }

    @JSONField(name = "RepeatAffairs")
    public void setRepeatAffairs(List<EnAffairMemoRepeat> repeatAffairs) {
        this.repeatAffairs = repeatAffairs;
    }

}
