/*
 * Holds a document comment request: the document id, its version number and the comment text. All
 * three come in through the constructor and can be changed afterwards through setters, and no
 * value is checked.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class CommentPostModel {
    private String content;//文档评论内容
    private long docId;//文档Id
    private int verNo;//文档版本号

    /**
     * Arguments arrive as docId, verNo, content, which is not the field declaration order; content
     * may be null since nothing checks it.
     */
    public CommentPostModel(long docId, int verNo, String content) {
        this.docId = docId;
        this.verNo = verNo;
        this.content = content;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getContent() {
        return content;
    }

    public long getDocId() {
        return docId;
    }

    public int getVerNo() {
        return verNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setVerNo(int verNo) {
        this.verNo = verNo;
    }
}
