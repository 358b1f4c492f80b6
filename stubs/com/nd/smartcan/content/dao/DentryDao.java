package com.nd.smartcan.content.dao;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/** Stand-in for the content-service SDK: listing and deleting directory entries. */
public class DentryDao {

    public DentryList list(Dentry folder, String filter, int limit, String sort, UUID session) throws DaoException {
        return Dentry.list(folder, filter, limit, sort, session);
    }

    public void delete(Dentry dentry, UUID session) throws DaoException {
        dentry.delete(session);
    }
}
