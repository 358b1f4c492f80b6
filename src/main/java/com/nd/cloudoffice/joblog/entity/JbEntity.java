/*
 * Serializable record of one personal log, bundling its counts, flags, and attachment, comment and
 * copy lists. Every accessor reads or writes one field directly. List getters hand back the stored
 * list itself, and nothing keeps a count equal to its list's size.
 */
package com.nd.cloudoffice.joblog.entity;

import java.io.Serializable;
import java.util.List;

// 个人日志实体
public class JbEntity implements Serializable {
    private String WrkId;// 日志主键id
    private String SctmName;// 模板名称
    /**
     * CtmId is numeric, while the other ids here are text.
     */
    private long CtmId;// 模板ID
    private String SContent;// 日志内容
    private String DDate;// 日志创建时间
    private String ComId;// 扩展主键
    /**
     * Nothing here derives this from CommentList, so the two can disagree.
     */
    private int LComment;// 评论数
    private String PersonId;// 日志提交的人员主
    private String PersonName;// 日志提交的人员名称
    /**
     * Kept apart from AttachList; its value is whatever was set, not a count of the list.
     */
    private int Lattachnum;// 附件数量
    /**
     * Accessors for this field are getlType and setlType, with a lower-case l, unlike the other
     * L-prefixed fields.
     */
    private int lType;// 读取，未读取，回复，未回复
    private int Lflag;// 0:草稿;1:刚提交;2:修改
    private int LCopyNum;// 抄送数
    private int LReaded;// 回复
    private String STemplate;// 模版
    private List<JbAttachEntity> AttachList;// 附件集合
    private List<JbComEntity> CommentList;// 评论集合
    private List<RepCopy> CopyList;// 抄送集合

    /**
     * Only a no-argument constructor: lists stay null and numbers zero until set.
     */
    public JbEntity() {
    }

    /**
     * Returns the stored list, not a copy, so callers that change it change this entity.
     */
    public List<JbAttachEntity> getAttachList() {
        return AttachList;
    }

    public String getComId() {
        return ComId;
    }

    public List<JbComEntity> getCommentList() {
        return CommentList;
    }

    public List<RepCopy> getCopyList() {
        return CopyList;
    }

    public long getCtmId() {
        return CtmId;
    }

    public String getDDate() {
        return DDate;
    }

    public int getLComment() {
        return LComment;
    }

    public int getLCopyNum() {
        return LCopyNum;
    }

    public int getLReaded() {
        return LReaded;
    }

    public int getLattachnum() {
        return Lattachnum;
    }

    public int getLflag() {
        return Lflag;
    }

    public String getPersonId() {
        return PersonId;
    }

    public String getPersonName() {
        return PersonName;
    }

    public String getSContent() {
        return SContent;
    }

    public String getSTemplate() {
        return STemplate;
    }

    public String getSctmName() {
        return SctmName;
    }

    public String getWrkId() {
        return WrkId;
    }

    public int getlType() {
        return lType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getAttachList.
     */
    public void setAttachList(List<JbAttachEntity> attachList) {
        AttachList = attachList;
    }

    public void setComId(String comId) {
        ComId = comId;
    }

    public void setCommentList(List<JbComEntity> commentList) {
        CommentList = commentList;
    }

    public void setCopyList(List<RepCopy> copyList) {
        CopyList = copyList;
    }

    public void setCtmId(long ctmId) {
        CtmId = ctmId;
    }

    public void setDDate(String dDate) {
        DDate = dDate;
    }

    public void setLComment(int lComment) {
        LComment = lComment;
    }

    public void setLCopyNum(int lCopyNum) {
        LCopyNum = lCopyNum;
    }

    public void setLReaded(int lReaded) {
        LReaded = lReaded;
    }

    public void setLattachnum(int lattachnum) {
        Lattachnum = lattachnum;
    }

    public void setLflag(int lflag) {
        Lflag = lflag;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public void setSContent(String sContent) {
        SContent = sContent;
    }

    public void setSTemplate(String sTemplate) {
        STemplate = sTemplate;
    }

    public void setSctmName(String sctmName) {
        SctmName = sctmName;
    }

    public void setWrkId(String wrkId) {
        WrkId = wrkId;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

}
