/*
 * Jackson-bound video resource that ignores unknown JSON properties. It holds the video's id and
 * title, its files at each quality as VideoFileItem, its subtitle tracks and two link ids. Every
 * field is a plain get/set pair with no checks or defaults, so each list is null when the JSON
 * omits it.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/** A video resource: its files, subtitles and the document and quiz set linked to it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoResource implements Serializable {
    private String videoId;
    private String title;
    private List<VideoFileItem> files;
    private List<SubtitleItem> subtitles;
    /**
     * Boxed, so it stays null when the JSON carries no link.
     */
    private Integer linkDocumentId;
    private Integer linkWordId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoFileItem> getFiles() {
        return files;
    }

    public void setFiles(List<VideoFileItem> files) {
        this.files = files;
    }

    public List<SubtitleItem> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<SubtitleItem> subtitles) {
        this.subtitles = subtitles;
    }

    public Integer getLinkDocumentId() {
        return linkDocumentId;
    }

    public void setLinkDocumentId(Integer linkDocumentId) {
        this.linkDocumentId = linkDocumentId;
    }

    public Integer getLinkWordId() {
        return linkWordId;
    }

    public void setLinkWordId(Integer linkWordId) {
        this.linkWordId = linkWordId;
    }
}
