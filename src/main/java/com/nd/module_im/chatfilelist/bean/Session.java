package com.nd.module_im.chatfilelist.bean;

/** A content-service session of a chat's files: its id and the folder it covers. */
public class Session {
    public String session;
    public String path;
}
