/*
 * Groups five lists named from, ind, level, state and type, whose element types are the From, Ind,
 * Level, State and Type classes, taken from this package since none is imported. Each list binds
 * to the JSON key of the same name through annotated getters and setters.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

 public class CusFromStateIndLevelType {

    /**
     * Each list stays null when its key is missing from the JSON, so callers iterating it must
     * check for null first.
     */
    private ArrayList<From> from;

    private ArrayList<Ind> ind;

    private ArrayList<Level> level;

    private ArrayList<State> state;

    private ArrayList<Type> type;

    /**
     * Boolean.FALSE unboxes to false, so construction leaves all five lists null.
     */
    public CusFromStateIndLevelType() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name= "from")
    public ArrayList<From> getFrom() {
        return from;
    }
    @JSONField(name= "ind")
    public ArrayList<Ind> getInd() {
        return ind;
    }
    @JSONField(name= "level")
    public ArrayList<Level> getLevel() {
        return level;
    }
    @JSONField(name= "state")
    public ArrayList<State> getState() {
        return state;
    }
    @JSONField(name= "type")
    public ArrayList<Type> getType() {
        return type;
    }
    @JSONField(name= "from")
    public void setFrom(ArrayList<From> from) {
        this.from = from;
    }
    @JSONField(name= "ind")
    public void setInd(ArrayList<Ind> ind) {
        this.ind = ind;
    }
    @JSONField(name= "level")
    public void setLevel(ArrayList<Level> level) {
        this.level = level;
    }
    @JSONField(name= "state")
    public void setState(ArrayList<State> state) {
        this.state = state;
    }
    @JSONField(name= "type")
    public void setType(ArrayList<Type> type) {
        this.type = type;
    }
}
