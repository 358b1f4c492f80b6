package com.nd.module_im.chatfilelist.interfaces.impl;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.module_im.chatfilelist.interfaces.IFileList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The chat files through {@link FileDentryDaoManager}; full listings are kept in memory per chat. */
public final class FileList implements IFileList {

    private static final FileList INSTANCE = new FileList();

    /**
     * Keyed as type_id, so type 1 and id 42 give "1_42"; a ConcurrentHashMap lets worker threads
     * read and fill it at the same time.
     */
    private final Map<String, List<FileDentry>> local = new ConcurrentHashMap<String, List<FileDentry>>();

    private FileList() {
    }

    public static FileList getInstance() {
        return INSTANCE;
    }

    private static String key(int contactType, long contactId) {
        return contactType + "_" + contactId;
    }

    @Override
    public Session getSession(int contactType, long contactId, boolean clear) throws Exception {
        return FileDentryDaoManager.getSession(contactType, contactId, clear);
    }

    @Override
    public List<FileDentry> getFileDentries(int contactType, long contactId, long beforeTime, int limit) throws Exception {
        // Paging by time: a beforeTime of 1500 asks only for files with updateAt below 1500, while
        // 0 or less sends no filter so the page starts at the newest.
        String filter = beforeTime > 0 ? "updateAt lt " + beforeTime : null;
        List<FileDentry> list = FileDentryDaoManager.getFileDentries(contactType, contactId, filter, limit, "updateAt desc");
        return list == null ? new ArrayList<FileDentry>() : list;
    }

    @Override
    public List<FileDentry> getFileDentryAllListNet(int contactType, long contactId) throws Exception {
        List<FileDentry> list = FileDentryDaoManager.getFileDentries(contactType, contactId, null, -1, "updateAt desc");
        List<FileDentry> result = list == null ? new ArrayList<FileDentry>() : list;
        // A copy is cached, so later changes to the returned list do not reach the cached one.
        local.put(key(contactType, contactId), new ArrayList<FileDentry>(result));
        return result;
    }

    @Override
    public List<FileDentry> getFileDentryAllListLocal(int contactType, long contactId) {
        List<FileDentry> list = local.get(key(contactType, contactId));
        // Callers always get a copy they may change freely; a chat never fetched gives an empty
        // list.
        return list == null ? new ArrayList<FileDentry>() : new ArrayList<FileDentry>(list);
    }

    @Override
    public List<FileDentry> searchFileDentries(int contactType, long contactId, String key, int limit) throws Exception {
        List<FileDentry> list = FileDentryDaoManager.searchDentry(key, null, "updateAt desc", limit, contactType, contactId);
        return list == null ? new ArrayList<FileDentry>() : list;
    }

    @Override
    public void deleteFileDentry(FileDentry fileDentry) throws Exception {
        // The cache is pruned only after the delete call returns; if it throws, the cached listing
        // still holds the file.
        FileDentryDaoManager.delete(fileDentry, fileDentry.getContactType(), fileDentry.getContactId());
        List<FileDentry> list = local.get(key(fileDentry.getContactType(), fileDentry.getContactId()));
        if (list != null) {
            // Locks the cached list while removing; removal goes through the iterator so the loop
            // raises no concurrent-modification error.
            synchronized (list) {
                Iterator<FileDentry> it = list.iterator();
                while (it.hasNext()) {
                    FileDentry d = it.next();
                    // Entries with no id never match, and every entry with the same id is removed,
                    // not just the first.
                    if (d.getDentryId() != null && d.getDentryId().equals(fileDentry.getDentryId())) {
                        it.remove();
                    }
                }
            }
        }
    }
}
