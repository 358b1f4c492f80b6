package com.nd.module_im.chatfilelist.bean;

/** A listed file is on the server (to download) or being sent (an upload). */
public enum FileType {
    UPLOAD, DOWNLOAD
}
