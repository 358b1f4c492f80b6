package com.nd.module_im.chatfilelist.interfaces.impl;

/** Uploads into a conference's folder: the files there are private to its members. */
public class Upload_Cnf extends Upload {

    @Override
    protected int scope() {
        return com.nd.module_im.chatfilelist.bean.FileDentry.DENTRY_SCOPE_PRIVATE;
    }
}
