/*
 * Carries the editable fields of one application for fastjson: id, name, description, index, type
 * and the new flag. Each key is named by the @JSONField pair on the field's accessors. AppEditData
 * wraps one instance under its Data key.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class AppEdit implements Serializable {
    /**
     * appId : 0
     * appName : string
     * description : string
     * indexNum : 0
     * type : 1
     * bNew : true
     */

    private long appId;
    /**
     * Bound to the key appName here, unlike AppData, where the field of the same name maps to
     * componentName, so JSON written from one class does not fill this field in the other.
     */
    private String appName;
    private String description;
    private int indexNum;
    /**
     * The sample above shows type as 1 and indexNum as 0. Both are plain ints that read 0 when the
     * payload leaves them out.
     */
    private int type;
    private boolean bNew;

    public AppEdit() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "appId")
    public long getAppId() {
        return appId;
    }

    @JSONField(name = "appId")
    public void setAppId(long appId) {
        this.appId = appId;
    }

    @JSONField(name = "appName")
    public String getAppName() {
        return appName;
    }

    @JSONField(name = "appName")
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @JSONField(name = "description")
    public String getDescription() {
        return description;
    }

    @JSONField(name = "description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JSONField(name = "indexNum")
    public int getIndexNum() {
        return indexNum;
    }

    @JSONField(name = "indexNum")
    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }

    @JSONField(name = "type")
    public int getType() {
        return type;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.type = type;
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
