/*
 * Carries one list row: a name, sort letters, a post, an image URL, a selection index, a link id
 * and two int flags. Unlike BusinessEntity it is not Serializable, so it cannot go through Java
 * serialization as is. Every accessor stores or returns its value unchanged, with no null or range
 * checks.
 */
package com.nd.cloudoffice.business.widget.sortlistview;

public class SortModel {

    private String name;
    private String sortLetters;
    private String postJob;
    private String imageUrl;

    /**
     * Defaults to 0 until set; nothing here ties it to a list position.
     */
    private int selectIndex;
    private long linkId;
    /**
     * isDepLeader and sAtPost are plain ints with no enforced range, so any int value is accepted,
     * not just 0 or 1.
     */
    private int isDepLeader;
    private int sAtPost;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPostJob() {
        return postJob;
    }

    public void setPostJob(String postJob) {
        this.postJob = postJob;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public int getIsDepLeader() {
        return isDepLeader;
    }

    public void setIsDepLeader(int isDepLeader) {
        this.isDepLeader = isDepLeader;
    }

    public int getsAtPost() {
        return sAtPost;
    }

    public void setsAtPost(int sAtPost) {
        this.sAtPost = sAtPost;
    }
}
