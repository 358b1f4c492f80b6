package com.nd.module_im.chatfilelist.interfaces;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;

import java.util.List;

/** The files of a chat (person, group, conference or public account) on the content service. */
public interface IFileList {

    /** The chat's session; clear asks for a new one. Null when there is none. */
    Session getSession(int contactType, long contactId, boolean clear) throws Exception;

    /** A page of the files, newest first: those older than beforeTime (0: from the newest). */
    List<FileDentry> getFileDentries(int contactType, long contactId, long beforeTime, int limit) throws Exception;

    /** All files from the service (kept on the device too). */
    List<FileDentry> getFileDentryAllListNet(int contactType, long contactId) throws Exception;

    /** The files last fetched (empty when never fetched). */
    List<FileDentry> getFileDentryAllListLocal(int contactType, long contactId);

    /** The files whose name holds the key. */
    List<FileDentry> searchFileDentries(int contactType, long contactId, String key, int limit) throws Exception;

    void deleteFileDentry(FileDentry fileDentry) throws Exception;
}
