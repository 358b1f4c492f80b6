/*
 * Serializable record of one dynamic entry for a contact: the company and contact IDs, the
 * operator who owns the entry and their name, the text content, a position string with latitude
 * and longitude, an uploaded-file string, two integer type codes, the creation time and the
 * entry's own ID. DetailDtFragment receives a list of these from BzContacts.getDynamicList and
 * gives it to DtAdapter for display. Each field has a plain getter and setter with no checks, and
 * the creation Date is stored and returned as the same object.
 */
package com.nd.cloudoffice.contacts.entity;

import java.io.Serializable;
import java.util.Date;

public class DynamicEntity implements Serializable {
    
    
    
    /**
     * Fixed so that serialized instances can still be read after fields are added or removed.
     */
    private static final long serialVersionUID = -4544344011742900760L;
    /**
     * 公司ID
     */
    private long comId ;   
    
    /**
     * 联系人ID
     */
    private long linkId;
    
    /**
     * 日志归属人  
     */
    private long loperator;
    
    /**
     * 日志归属人姓名
     */
    private String soperatorName;
    
    private int icommType;
             
    /**
     * 动态内容
     */
    private String scommContent;     
             
    /**
     * 动态点
     */
    private String sposition;   
             
    /**
     * Primitive coordinates, so they are 0.0 whenever the entry carries no position.
     */
    private double lat;        
    private double lng;        
    
    private String supFile;     

    /**
     * 创建时间 
     */
    private Date dcreateTime;
    
    private int itype;
                 
    private long dynId;
    
    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public long getLoperator() {
        return loperator;
    }

    public void setLoperator(long loperator) {
        this.loperator = loperator;
    }

    public int getIcommType() {
        return icommType;
    }

    public void setIcommType(int icommType) {
        this.icommType = icommType;
    }

    public String getScommContent() {
        return scommContent;
    }

    public void setScommContent(String scommContent) {
        this.scommContent = scommContent;
    }

    public String getSposition() {
        return sposition;
    }

    public void setSposition(String sposition) {
        this.sposition = sposition;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getSupFile() {
        return supFile;
    }

    public void setSupFile(String supFile) {
        this.supFile = supFile;
    }

    
    public Date getDcreateTime() {
        return dcreateTime;
    }

    public void setDcreateTime(Date dcreateTime) {
        this.dcreateTime = dcreateTime;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public long getDynId() {
        return dynId;
    }

    public void setDynId(long dynId) {
        this.dynId = dynId;
    }

    public String getSoperatorName() {
        return soperatorName;
    }

    public void setSoperatorName(String soperatorName) {
        this.soperatorName = soperatorName;
    }
    

    
}
