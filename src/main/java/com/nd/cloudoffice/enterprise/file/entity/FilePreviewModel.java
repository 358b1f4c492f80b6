/*
 * Groups what a preview of one document needs: its id, counters, a flag, a version number, the
 * version history, labels, trend items, and a nested DocLink that describes the stored file.
 * DocLink holds two parallel sets of path, name, extension and dentry id, one with a csSwf prefix
 * and one with a cs prefix. It also holds link data, a size and a list of ViewImg entries, each
 * describing one image. All three classes are mutable beans with no checks. Lists and the DocLink
 * are stored and returned as the same references passed in, with no copying.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class FilePreviewModel {
    private long docId;
    /*历史版本显示*/
    private List<HistoryVersion> versionList;

    /**
     * These counters and the version number are plain ints, so they read as 0 until a setter runs
     * and a missing value cannot be told apart from a real zero.
     */
    private int trendCnt;
    private int praiseCnt;
    /**
     * isAtte is kept as an int rather than a boolean, so callers compare it against numeric
     * values; it starts at 0.
     */
    private int isAtte;
    private int verNo;
    /*标签显示*/
    private List<LableModel> labelList;
    /*动态显示*/
    private List<TrendPostModel> trendList;
    /*文件显示*/
    private DocLink docLink;

    public FilePreviewModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Static nested class, so a DocLink can be built without an enclosing FilePreviewModel; it is
     * attached through setDocLink.
     */
    public static class DocLink {
        /**
         * The csSwf-prefixed fields form a second set parallel to the cs-prefixed fields below,
         * each with path, name, extension and dentry id; nothing ties the two sets together, so
         * each must be filled on its own.
         */
        private String csSwfPath;
        private String csSwfName;
        private String csSwfExt;
        private String csSwfDentryId;
        private String csPath;
        private String csName;
        private String csExt;
        private String csDentryId;
        /**
         * linkId and docSize are primitive longs, so an unset value reads as 0 rather than null.
         */
        private long linkId;
        private String linkPath;
        private long docSize;
        private List<ViewImg> viewImgs;// 图片预览
        private int converState;// 文档转换状态 0-文档未转换 1-文档已转换

        public DocLink() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getConverState() {
            return converState;
        }

        public String getCsDentryId() {
            return csDentryId;
        }

        public String getCsExt() {
            return csExt;
        }

        public String getCsName() {
            return csName;
        }

        public String getCsPath() {
            return csPath;
        }

        public String getCsSwfDentryId() {
            return csSwfDentryId;
        }

        public String getCsSwfExt() {
            return csSwfExt;
        }

        public String getCsSwfName() {
            return csSwfName;
        }

        public String getCsSwfPath() {
            return csSwfPath;
        }

        public long getDocSize() {
            return docSize;
        }

        public long getLinkId() {
            return linkId;
        }

        public String getLinkPath() {
            return linkPath;
        }

        /**
         * Returns the stored list itself, so edits by the caller change this DocLink's contents;
         * it is null until setViewImgs is called.
         */
        public List<ViewImg> getViewImgs() {
            return viewImgs;
        }

        /**
         * Accepts any int; the 0/1 meaning given on the field is not enforced here.
         */
        public void setConverState(int converState) {
            this.converState = converState;
        }

        public void setCsDentryId(String csDentryId) {
            this.csDentryId = csDentryId;
        }

        public void setCsExt(String csExt) {
            this.csExt = csExt;
        }

        public void setCsName(String csName) {
            this.csName = csName;
        }

        public void setCsPath(String csPath) {
            this.csPath = csPath;
        }

        public void setCsSwfDentryId(String csSwfDentryId) {
            this.csSwfDentryId = csSwfDentryId;
        }

        public void setCsSwfExt(String csSwfExt) {
            this.csSwfExt = csSwfExt;
        }

        public void setCsSwfName(String csSwfName) {
            this.csSwfName = csSwfName;
        }

        public void setCsSwfPath(String csSwfPath) {
            this.csSwfPath = csSwfPath;
        }

        public void setDocSize(long docSize) {
            this.docSize = docSize;
        }

        public void setLinkId(long linkId) {
            this.linkId = linkId;
        }

        public void setLinkPath(String linkPath) {
            this.linkPath = linkPath;
        }

        public void setViewImgs(List<ViewImg> viewImgs) {
            this.viewImgs = viewImgs;
        }

    }

    /**
     * Describes one preview image; a DocLink holds these in its viewImgs list.
     */
    public static class ViewImg {
        private String csImgPath;
        private String csImgName;
        private String csImgDentryId;
        private String csImgExt;
        private long imgId;
        /**
         * orderNo is carried as given; nothing in this class sorts the images, so any ordering by
         * it happens where the list is built or read.
         */
        private long orderNo;

        public ViewImg() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getCsImgDentryId() {
            return csImgDentryId;
        }

        public String getCsImgExt() {
            return csImgExt;
        }

        public String getCsImgName() {
            return csImgName;
        }

        public String getCsImgPath() {
            return csImgPath;
        }

        public long getImgId() {
            return imgId;
        }

        public long getOrderNo() {
            return orderNo;
        }

        public void setCsImgDentryId(String csImgDentryId) {
            this.csImgDentryId = csImgDentryId;
        }

        public void setCsImgExt(String csImgExt) {
            this.csImgExt = csImgExt;
        }

        public void setCsImgName(String csImgName) {
            this.csImgName = csImgName;
        }

        public void setCsImgPath(String csImgPath) {
            this.csImgPath = csImgPath;
        }

        public void setImgId(long imgId) {
            this.imgId = imgId;
        }

        public void setOrderNo(long orderNo) {
            this.orderNo = orderNo;
        }

    }

    public long getDocId() {
        return docId;
    }

    /**
     * Returns null until setDocLink is called, because the constructor leaves every reference
     * field unset.
     */
    public DocLink getDocLink() {
        return docLink;
    }

    public int getIsAtte() {
        return isAtte;
    }

    public List<LableModel> getLabelList() {
        return labelList;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public int getTrendCnt() {
        return trendCnt;
    }

    public List<TrendPostModel> getTrendList() {
        return trendList;
    }

    public int getVerNo() {
        return verNo;
    }

    public List<HistoryVersion> getVersionList() {
        return versionList;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setDocLink(DocLink docLink) {
        this.docLink = docLink;
    }

    public void setIsAtte(int isAtte) {
        this.isAtte = isAtte;
    }

    public void setLabelList(List<LableModel> labelList) {
        this.labelList = labelList;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public void setTrendCnt(int trendCnt) {
        this.trendCnt = trendCnt;
    }

    public void setTrendList(List<TrendPostModel> trendList) {
        this.trendList = trendList;
    }

    public void setVerNo(int verNo) {
        this.verNo = verNo;
    }

    public void setVersionList(List<HistoryVersion> versionList) {
        this.versionList = versionList;
    }

}
