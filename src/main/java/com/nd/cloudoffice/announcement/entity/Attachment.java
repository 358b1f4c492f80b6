package com.nd.cloudoffice.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * An attachment of an announcement. Each bound field has the same key on its getter and setter.
 * edit and the download flag carry no annotation and keep their Java property names.
 */
public class Attachment implements Serializable {
    /**
     * Held as a String, while Announcement holds its noticeId as an int.
     */
    private String announcementId;
    private int downloadCount;
    private String edit;
    private String icon;
    private int id;
    private boolean isDownload;
    private String name;
    /**
     * Held as the text sent in sSize; no number is parsed from it.
     */
    private String size;
    private String url;

    /**
     * Boolean.FALSE unboxes to false, so this print never runs; it only references Hack.
     */
    public Attachment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return the announcementId
     */
    @JSONField(name = "noticeId")
    public String getAnnouncementId() {
        return announcementId;
    }

    /**
     * @return the downloadCount
     */
    @JSONField(name = "lDownload")
    public int getDownloadCount() {
        return downloadCount;
    }

    /**
     * @return the edit
     */
    public String getEdit() {
        return edit;
    }

    /**
     * @return the icon
     */
    @JSONField(name = "")
    public String getIcon() {
        return icon;
    }

    @JSONField(name = "attachId")
    public int getId() {
        return id;
    }

    /**
     * @return the name
     */
    @JSONField(name = "sName")
    public String getName() {
        return name;
    }

    /**
     * @return the size
     */
    @JSONField(name = "sSize")
    public String getSize() {
        return size;
    }

    /**
     * @return the url
     */
    @JSONField(name = "sPath")
    public String getUrl() {
        return url;
    }

    /**
     * @return the isDownload
     */
    public boolean isDownload() {
        // With getter isDownload and setter setDownload, the bean property is download, not
        // isDownload.
        return isDownload;
    }

    /**
     * @param announcementId
     *            the announcementId to set<br/>
     *            对应接口值：noticeId
     */
    @JSONField(name = "noticeId")
    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    /**
     * @param isDownload
     *            the isDownload to set
     */
    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * @param downloadCount
     *            the downloadCount to set<br/>
     *            对应接口值：lDownload
     */
    @JSONField(name = "lDownload")
    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    /**
     * @param edit
     *            the edit to set
     */
    public void setEdit(String edit) {
        this.edit = edit;
    }

    /**
     * @param icon
     *            the icon to set<br/>
     *            对应接口值：
     */
    @JSONField(name = "")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JSONField(name = "attachId")
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param name
     *            the name to set<br/>
     *            对应接口值：sName
     */
    @JSONField(name = "sName")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param size
     *            the size to set<br/>
     *            对应接口值：sSize
     */
    @JSONField(name = "sSize")
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * @param url
     *            the url to set<br/>
     *            对应接口值：sPath
     */
    @JSONField(name = "sPath")
    public void setUrl(String url) {
        this.url = url;
    }
}
