package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/** Stand-in for the content-service SDK: the stored content of a file. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class INode {
    @JsonProperty("inode_id") private UUID inodeId;
    @JsonProperty("md5") private String md5;
    @JsonProperty("size") private long size;
    @JsonProperty("mime") private String mime;
    @JsonProperty("ext") private String ext;
    @JsonProperty("links") private int links;
    @JsonProperty("ip") private String ip;
    @JsonProperty("create_at") private Long createAt;

    public UUID getINodeId() { return inodeId; }
    public void setINodeId(UUID inodeId) { this.inodeId = inodeId; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMIME() { return mime; }
    public void setMIME(String mime) { this.mime = mime; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public int getLinks() { return links; }
    public void setLinks(int links) { this.links = links; }
    public String getIP() { return ip; }
    public void setIP(String ip) { this.ip = ip; }
    public Long getCreateAt() { return createAt; }
    public void setCreateAt(Long createAt) { this.createAt = createAt; }
}
