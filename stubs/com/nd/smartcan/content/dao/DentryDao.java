package com.nd.smartcan.content.dao;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for the content-service SDK: listing and deleting directory entries. */
public class DentryDao {

    public DentryList list(Dentry folder, String filter, int limit, String sort, UUID session) throws DaoException {
        return Dentry.list(folder, filter, limit, sort, session);
    }

    public void delete(Dentry dentry, UUID session) throws DaoException {
        dentry.delete(session);
    }

    /**
     * The entries of the given ids or paths, found in the folders of the paths (an id alone,
     * without a path, is not found), sorted as asked.
     */
    public DentryList multiGet(List<UUID> dentryIds, List<String> paths, String sort, UUID session) throws DaoException {
        List<Dentry> found = new ArrayList<Dentry>();
        if (paths != null) {
            for (String path : paths) {
                int slash = path.lastIndexOf('/');
                Dentry folder = new Dentry();
                folder.setPath(slash <= 0 ? "/" : path.substring(0, slash));
                DentryList list = Dentry.list(folder, null, 1000, sort, session);
                if (list == null || list.getDentries() == null) {
                    continue;
                }
                for (Dentry d : list.getDentries()) {
                    if (path.equals(d.getPath()) || (dentryIds != null && dentryIds.contains(d.getDentryId()))) {
                        found.add(d);
                    }
                }
            }
        }
        DentryList result = new DentryList();
        result.setDentries(found);
        return result;
    }
}
