/*
 * Pairs a document's version history list with a separate record for its newest version, so a
 * caller gets both in one object; the two are set independently and nothing keeps them consistent.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class HistoryFileModel {
    /**
     * 历史版本列表
     */
    private List<HistoryVersion> allVers;
    /**
     * 最新版本的文件
     */
    private HistoryCurrentVersion maxVerDoc;

    public HistoryFileModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<HistoryVersion> getAllVers() {
        return allVers;
    }

    public HistoryCurrentVersion getMaxVerDoc() {
        return maxVerDoc;
    }

    public void setAllVers(List<HistoryVersion> allVers) {
        this.allVers = allVers;
    }

    public void setMaxVerDoc(HistoryCurrentVersion maxVerDoc) {
        this.maxVerDoc = maxVerDoc;
    }

}
