/*
 * Serializable model of one net disk entry, flattening a content-service Dentry and its INode into
 * one object so it can travel between screens in Intents or Bundles. setFromDentry copies the
 * entry and its stored-file fields in. getDentry builds a fresh Dentry back from the entry fields
 * only, without an INode.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.bean;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;

import java.io.Serializable;
import java.util.UUID;

/**
 * A file or folder of the net disk (type 0 a folder, 1 a file): the content service's entry and its
 * stored file's facts, as the disk list and its local cache keep them.
 */
public class NetDiskDentry implements Serializable {

    /**
     * The entry's own id, which INetDiskList calls take to name this entry.
     */
    private UUID dentryId;
    /**
     * Id of the containing folder.
     */
    private UUID parentId;
    /**
     * Path on the service, kept alongside the ids because listing calls take both.
     */
    private String path;
    private String name;
    private String otherName;
    private int scope;
    private int type;
    private UUID serviceId;
    /**
     * Boxed Long, like the three timestamps below, so an unknown value stays null instead of 0.
     */
    private Long uid;
    private int hits;
    private Long createAt;
    private Long updateAt;
    private Long expireAt;
    private int flag;
    /**
     * From here down, fields come from the INode and keep their defaults (null or 0) when the
     * source Dentry has none.
     */
    private UUID inodeid;
    private String md5;
    /**
     * Size of the stored file in bytes; 0 when unset.
     */
    private long size;
    private String mime;
    private String ext;
    private int links;
    private String ip;

    public UUID getDentryId() {
        return dentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public UUID getParentId() {
        return parentId;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UUID getServiceId() {
        return serviceId;
    }

    public void setServiceId(UUID serviceId) {
        this.serviceId = serviceId;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Long updateAt) {
        this.updateAt = updateAt;
    }

    public Long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(Long expireAt) {
        this.expireAt = expireAt;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public UUID getINodeId() {
        return inodeid;
    }

    public void setINodeId(UUID inodeid) {
        this.inodeid = inodeid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMIME() {
        return mime;
    }

    public void setMIME(String mime) {
        this.mime = mime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getLinks() {
        return links;
    }

    public void setLinks(int links) {
        this.links = links;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    /** Takes over the content service entry's facts. */
    public void setFromDentry(Dentry dentry) {
        // Every entry field is overwritten, even with nulls from the source.
        dentryId = dentry.getDentryId();
        parentId = dentry.getParentId();
        path = dentry.getPath();
        name = dentry.getName();
        otherName = dentry.getOtherName();
        scope = dentry.getScope();
        type = dentry.getType();
        serviceId = dentry.getServiceId();
        uid = dentry.getUid();
        hits = dentry.getHits();
        createAt = dentry.getCreateAt();
        updateAt = dentry.getUpdateAt();
        expireAt = dentry.getExpireAt();
        flag = dentry.getFlag();
        // INode fields are copied only when one is present; otherwise they keep what this object
        // held before, so a reused object can still carry an earlier file's md5 and size.
        INode node = dentry.getINode();
        if (node != null) {
            inodeid = node.getINodeId();
            md5 = node.getMd5();
            size = node.getSize();
            mime = node.getMIME();
            ext = node.getExt();
            links = node.getLinks();
            ip = node.getIP();
        }
    }

    /** The content service entry for this file or folder. */
    public Dentry getDentry() {
        // A new Dentry on each call, so changing it does not change this object.
        Dentry dentry = new Dentry();
        dentry.setDentryId(dentryId);
        dentry.setParentId(parentId);
        dentry.setPath(path);
        dentry.setName(name);
        dentry.setOtherName(otherName);
        dentry.setScope(scope);
        dentry.setType(type);
        dentry.setServiceId(serviceId);
        dentry.setUid(uid);
        dentry.setHits(hits);
        dentry.setCreateAt(createAt);
        dentry.setUpdateAt(updateAt);
        dentry.setExpireAt(expireAt);
        dentry.setFlag(flag);
        // No INode is attached, so md5, size, MIME type and the other file fields are not in the
        // returned Dentry.
        return dentry;
    }
}
