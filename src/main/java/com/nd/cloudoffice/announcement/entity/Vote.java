package com.nd.cloudoffice.announcement.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The vote set up on the publish screen's other settings: its title and its options. It is sent
 * as the announcement's vote title and vote list.
 */
public class Vote implements Serializable {
    private String title;
    private List<VoteContent> contentList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VoteContent> getContentList() {
        return contentList;
    }

    public void setContentList(List<VoteContent> contentList) {
        this.contentList = contentList;
    }
}
