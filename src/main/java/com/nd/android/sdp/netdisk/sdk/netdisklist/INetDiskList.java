/*
 * Contract for browsing and changing the net disk's entries by UUID, with paths passed alongside
 * where a listing needs them. Calls that may fail on the server declare DaoException. Child
 * listings, the root and single entries each come in Net and Local variants, while creating,
 * renaming, moving, deleting and quick upload each return or change entries directly. logIn and
 * logOut bracket one user's session.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDishkCapcity;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

/** The net disk's files and folders: from the server ("Net") or the local cache ("Local"). */
public interface INetDiskList {

    void logOut();

    void logIn();

    List<NetDiskDentry> getAllNextLevelListFromDentryLocal(UUID dentryId, String path);

    List<NetDiskDentry> getAllNextLevelListFromDentryNet(UUID dentryId, String path) throws DaoException;

    /**
     * Unlike the full child listing, this takes a filter, a result limit and a sort string.
     */
    List<NetDiskDentry> getListNet(UUID dentryId, String path, String filter, int limit, String sort) throws DaoException;

    NetDiskDentry getRootDentryNet() throws DaoException;

    NetDiskDentry getRootDentryLocal() throws DaoException;

    NetDiskDentry addNewDentry(UUID parentDentryId, String parentPath, String name) throws DaoException;

    NetDiskDentry renameDentry(UUID dentryId, String newedName) throws DaoException;

    NetDiskDentry getDentryNet(UUID dentryId) throws DaoException;

    NetDiskDentry getDentryLocal(UUID dentryId);

    /**
     * Moves the given entries from one parent to the destination folder in a single call.
     */
    void move(UUID parentDentryId, UUID dstDentryId, List<UUID> dentryIds) throws DaoException;

    void delete(UUID dentryId) throws DaoException;

    /**
     * Returns a NetDishkCapcity with the total and used bytes.
     */
    NetDishkCapcity getCapcitySize(UUID dentryId) throws DaoException;

    /**
     * Takes a file key instead of a local file, plus the remote name and target folder, and
     * returns the new entry.
     */
    NetDiskDentry quickUpload(String fileKey, String remoteFileName, NetDiskDentry parentDentry) throws DaoException;
}
