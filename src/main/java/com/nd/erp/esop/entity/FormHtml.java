/*
 * Holds one form's HTML and metadata as fastjson decodes it: three HTML strings (head, detail and
 * edit), numeric id, page and order fields, and string flags. Each property is read and written
 * under the exact capitalized key given in its @JSONField, so the getter and setter of a property
 * always agree.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class FormHtml {
    /**
     * ComId, FormDataId, FormTempId and Indexno are primitive ints that read as 0 when their key
     * is missing, whereas PageCode is a boxed Long and stays null.
     */
    private int ComId;
    private String DetailHtml;
    private String EditHtml;
    private int FormDataId;
    private int FormTempId;
    private String HeadHtml;
    private int Indexno;
    /**
     * Boxed, so a missing "PageCode" stays null; unboxing getPageCode() into a long without a
     * check throws NullPointerException in that case.
     */
    private Long PageCode;
    private String SvoucherType;
    /**
     * Kept as a string, not a boolean, so whatever text the source sends is stored unchanged and
     * callers compare the text themselves.
     */
    private String UseLocalStorage;
    /**
     * Also a plain string; it is not parsed or compared here.
     */
    private String Version;

    public FormHtml() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "ComId")
    public int getComId() {
        return ComId;
    }
    @JSONField(name = "DetailHtml")
    public String getDetailHtml() {
        return DetailHtml;
    }
    @JSONField(name = "EditHtml")
    public String getEditHtml() {
        return EditHtml;
    }
    @JSONField(name = "FormDataId")
    public int getFormDataId() {
        return FormDataId;
    }
    @JSONField(name = "FormTempId")
    public int getFormTempId() {
        return FormTempId;
    }
    @JSONField(name = "HeadHtml")
    public String getHeadHtml() {
        return HeadHtml;
    }
    @JSONField(name = "Indexno")
    public int getIndexno() {
        return Indexno;
    }
    /**
     * Returns the boxed value, which may be null.
     */
    @JSONField(name = "PageCode")
    public Long getPageCode() {
        return PageCode;
    }
    @JSONField(name = "SvoucherType")
    public String getSvoucherType() {
        return SvoucherType;
    }
    @JSONField(name = "UseLocalStorage")
    public String getUseLocalStorage() {
        return UseLocalStorage;
    }
    @JSONField(name = "Version")
    public String getVersion() {
        return Version;
    }
    @JSONField(name = "ComId")
    public void setComId(int comId) {
        ComId = comId;
    }
    @JSONField(name = "DetailHtml")
    public void setDetailHtml(String detailHtml) {
        DetailHtml = detailHtml;
    }
    @JSONField(name = "EditHtml")
    public void setEditHtml(String editHtml) {
        EditHtml = editHtml;
    }
    @JSONField(name = "FormDataId")
    public void setFormDataId(int formDataId) {
        FormDataId = formDataId;
    }
    @JSONField(name = "FormTempId")
    public void setFormTempId(int formTempId) {
        FormTempId = formTempId;
    }
    @JSONField(name = "HeadHtml")
    public void setHeadHtml(String headHtml) {
        HeadHtml = headHtml;
    }
    @JSONField(name = "Indexno")
    public void setIndexno(int indexno) {
        Indexno = indexno;
    }
    @JSONField(name = "PageCode")
    public void setPageCode(Long pageCode) {
        PageCode = pageCode;
    }
    @JSONField(name = "SvoucherType")
    public void setSvoucherType(String svoucherType) {
        SvoucherType = svoucherType;
    }
    @JSONField(name = "UseLocalStorage")
    public void setUseLocalStorage(String useLocalStorage) {
        UseLocalStorage = useLocalStorage;
    }
    @JSONField(name = "Version")
    public void setVersion(String version) {
        Version = version;
    }
}
