/*
 * Holds one application entry that fastjson reads from or writes to JSON. The @JSONField name on
 * each getter and setter pair binds a payload key to a private field. ApplicationData carries a
 * list of these under its Data key. Every field starts at its Java default of 0, false or null,
 * and changes only through its setter.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so an instance can also go through Java serialization.
 */
public class AppData implements Serializable {

    /**
     * addTime : string
     * appId : 0
     * componentName : string
     * bizName : string
     * cmpUrl : string
     * componentId : 0
     * description : string
     * imgSrc : string
     * indexNum : 0
     * lastTime : string
     * namespace : string
     * type : 0
     * bDel : true
     * bService : true
     * bNew : true
     */


    private long appId;
    /**
     * Bound to the JSON key componentName, not appName, by the annotations on getAppName and
     * setAppName, while AppEdit binds its field of the same name to the key appName.
     */
    private String appName;
    private String addTime;
    private String bizName;
    private String cmpUrl;
    /**
     * componentId and appId are long, like appId in AppEdit, so ids beyond the int range still
     * fit.
     */
    private long componentId;
    private String description;
    private String imgSrc;
    private int indexNum;
    private String lastTime;
    private String namespace;
    private int type;
    /**
     * The three flags default to false, so a payload that omits bDel, bService or bNew reads as
     * false.
     */
    private boolean bDel;
    private boolean bService;
    private boolean bNew;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and a new instance keeps every
     * default. fastjson can create instances through this no-argument constructor.
     */
    public AppData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "addTime")
    public String getAddTime() {
        return addTime;
    }

    @JSONField(name = "addTime")
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    @JSONField(name = "appId")
    public long getAppId() {
        return appId;
    }

    @JSONField(name = "appId")
    public void setAppId(long appId) {
        this.appId = appId;
    }

    /**
     * The getter is named for appName but the key is componentName, so JSON written from this
     * object shows componentName and never appName.
     */
    @JSONField(name = "componentName")
    public String getAppName() {
        return appName;
    }

    @JSONField(name = "componentName")
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @JSONField(name = "bizName")
    public String getBizName() {
        return bizName;
    }

    @JSONField(name = "bizName")
    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    @JSONField(name = "cmpUrl")
    public String getCmpUrl() {
        return cmpUrl;
    }

    @JSONField(name = "cmpUrl")
    public void setCmpUrl(String cmpUrl) {
        this.cmpUrl = cmpUrl;
    }

    @JSONField(name = "componentId")
    public long getComponentId() {
        return componentId;
    }

    @JSONField(name = "componentId")
    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    @JSONField(name = "description")
    public String getDescription() {
        return description;
    }

    @JSONField(name = "description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JSONField(name = "imgSrc")
    public String getImgSrc() {
        return imgSrc;
    }

    @JSONField(name = "imgSrc")
    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    @JSONField(name = "indexNum")
    public int getIndexNum() {
        return indexNum;
    }

    @JSONField(name = "indexNum")
    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }

    @JSONField(name = "lastTime")
    public String getLastTime() {
        return lastTime;
    }

    @JSONField(name = "lastTime")
    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    @JSONField(name = "namespace")
    public String getNamespace() {
        return namespace;
    }

    @JSONField(name = "namespace")
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    @JSONField(name = "type")
    public int getType() {
        return type;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The explicit name keeps the key as bDel instead of a key derived from the getter name
     * isbDel.
     */
    @JSONField(name = "bDel")
    public boolean isbDel() {
        return bDel;
    }

    @JSONField(name = "bDel")
    public void setbDel(boolean bDel) {
        this.bDel = bDel;
    }

    @JSONField(name = "bService")
    public boolean isbService() {
        return bService;
    }

    @JSONField(name = "bService")
    public void setbService(boolean bService) {
        this.bService = bService;
    }

    @JSONField(name = "bNew")
    public boolean isbNew() {
        return bNew;
    }

    @JSONField(name = "bNew")
    public void setbNew(boolean bNew) {
        this.bNew = bNew;
    }
}
