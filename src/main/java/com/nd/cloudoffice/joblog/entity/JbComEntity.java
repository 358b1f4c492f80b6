/*
 * Declares comment fields but no accessors, so its private values are reachable only through Java
 * serialization or reflection.
 */
package com.nd.cloudoffice.joblog.entity;

import java.io.Serializable;

public class JbComEntity implements Serializable {
    private String CmtId;
    private String WrkId;// 日志主键ID
    private String ComId;// 扩展主键
    private String SContent;// 回复内容
    private String PersonId;// 评论人员
    private String SPersonName;// 评论人员名称
    private String DDate;// 评论日期

    public JbComEntity() {
    }
}
