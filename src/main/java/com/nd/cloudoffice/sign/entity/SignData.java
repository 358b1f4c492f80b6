/*
 * Flat fastjson bean of fifteen values (two longs, two Doubles and eleven strings), each exposed
 * under its exact JSON key. It implements Serializable so instances can go through Java
 * serialization, and every field is a String, Double or long, all of which serialize.
 */
package com.nd.cloudoffice.sign.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class SignData implements Serializable{

    /**
     * AddressId : 0
     * CustomerId : string
     * DSign : string
     * Lat : 0
     * Lng : 0
     * PersonId : 0
     * RecordId : string
     * SAddress : string
     * SCustName : string
     * SFilePaths : string
     * SMemo : string
     * SMid : string
     * STime : string
     * module : string
     * taskId : string
     */

    private long AddressId;
    private String CustomerId;
    private String DSign;
    /**
     * Lat and Lng are boxed, so they stay null when absent; fastjson by default leaves null fields
     * out of the JSON it writes, unlike the long fields.
     */
    private Double Lat;
    private Double Lng;
    /**
     * Lower-case key, unlike most keys in this class; the annotation keeps it exactly module.
     */
    private String module;
    private long PersonId;
    private String RecordId;
    private String SAddress;
    private String SCustName;
    private String SFilePaths;
    private String SMemo;
    private String SMid;
    /**
     * STime is kept as a string, so fastjson copies the JSON text as is instead of parsing a date
     * as it does for BaseSet's ServerTime.
     */
    private String STime;
    private String taskId;

    /**
     * The guarded print never executes, since Boolean.FALSE unboxes to false; construction leaves
     * every field at its default.
     */
    public SignData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Without this annotation fastjson would derive the key addressId from the getter name; the
     * annotation pins it to AddressId, and the same pattern holds for every accessor below.
     */
    @JSONField(name = "AddressId")
    public long getAddressId() {
        return AddressId;
    }

    @JSONField(name = "AddressId")
    public void setAddressId(long AddressId) {
        this.AddressId = AddressId;
    }

    @JSONField(name = "CustomerId")
    public String getCustomerId() {
        return CustomerId;
    }

    @JSONField(name = "CustomerId")
    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    @JSONField(name = "DSign")
    public String getDSign() {
        return DSign;
    }

    @JSONField(name = "DSign")
    public void setDSign(String DSign) {
        this.DSign = DSign;
    }

    @JSONField(name = "Lat")
    public Double getLat() {
        return Lat;
    }

    @JSONField(name = "Lat")
    public void setLat(Double Lat) {
        this.Lat = Lat;
    }

    @JSONField(name = "Lng")
    public Double getLng() {
        return Lng;
    }

    @JSONField(name = "Lng")
    public void setLng(Double Lng) {
        this.Lng = Lng;
    }

    @JSONField(name = "module")
    public String getModule() {
        return module;
    }

    @JSONField(name = "module")
    public void setModule(String module) {
        this.module = module;
    }

    @JSONField(name = "PersonId")
    public long getPersonId() {
        return PersonId;
    }

    @JSONField(name = "PersonId")
    public void setPersonId(long PersonId) {
        this.PersonId = PersonId;
    }

    @JSONField(name = "RecordId")
    public String getRecordId() {
        return RecordId;
    }

    @JSONField(name = "RecordId")
    public void setRecordId(String RecordId) {
        this.RecordId = RecordId;
    }

    @JSONField(name = "SAddress")
    public String getSAddress() {
        return SAddress;
    }

    @JSONField(name = "SAddress")
    public void setSAddress(String SAddress) {
        this.SAddress = SAddress;
    }

    @JSONField(name = "SCustName")
    public String getSCustName() {
        return SCustName;
    }

    @JSONField(name = "SCustName")
    public void setSCustName(String SCustName) {
        this.SCustName = SCustName;
    }

    @JSONField(name = "SFilePaths")
    public String getSFilePaths() {
        return SFilePaths;
    }

    @JSONField(name = "SFilePaths")
    public void setSFilePaths(String SFilePaths) {
        this.SFilePaths = SFilePaths;
    }

    @JSONField(name = "SMemo")
    public String getSMemo() {
        return SMemo;
    }

    @JSONField(name = "SMemo")
    public void setSMemo(String SMemo) {
        this.SMemo = SMemo;
    }

    @JSONField(name = "SMid")
    public String getSMid() {
        return SMid;
    }

    @JSONField(name = "SMid")
    public void setSMid(String SMid) {
        this.SMid = SMid;
    }

    @JSONField(name = "STime")
    public String getSTime() {
        return STime;
    }

    @JSONField(name = "STime")
    public void setSTime(String STime) {
        this.STime = STime;
    }

    @JSONField(name = "taskId")
    public String getTaskId() {
        return taskId;
    }

    @JSONField(name = "taskId")
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
