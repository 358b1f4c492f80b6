/*
 * Serves net-disk listing and file operations by combining remote calls in NetDiskDaoManager with
 * the local table kept by DentryDbOperator. Methods ending in Local only read that table. The
 * network methods call the server first and then write what came back into the table, so the local
 * copy follows each remote call that succeeds. getRootDentryNet stores the root entry's path and
 * id through NetDiskSdkSfManager, and getRootDentryLocal reads them back, so the local root lookup
 * finds nothing until the network one has run.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.impl;

import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.sf.NetDiskSdkSfManager;
import com.nd.android.sdp.netdisk.sdk.common.util.NetDiskDaoManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.INetDiskList;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDishkCapcity;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.db.DentryDbOperator;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

public class NetDiskList implements INetDiskList {
    private static NetDiskList instance = null;
    
    public static NetDiskList getInstance( ) {
        if (instance == null) {
            synchronized (NetDiskList.class) {
                if (instance == null) {
                    instance = new NetDiskList();
                }
            }
        }
        return instance;
    }
    
    /**
     * Closes the database operator before dropping this instance; the next getInstance() on either
     * class builds a fresh object.
     */
    @Override
    public void logOut() {
        DentryDbOperator.getInstance().close();
        instance = null;
    }

    @Override
    public void logIn() {

    }

    private NetDiskList(){
    }
    
    
    /**
     * 根据目录或者路径获取下一级列表
     * @param dentryId 文件id
     * @param path 文件的路径
     * @return 下一级列表
     */
    @Override
    public List<NetDiskDentry> getAllNextLevelListFromDentryLocal(UUID dentryId,
            String path){
        // A non-null dentryId takes precedence and path is ignored. The two routes differ on a
        // miss: the id route yields an empty list, while the path route yields null when the path
        // is not cached.
        List<NetDiskDentry> netDiskList = null;
        if (dentryId != null) {
            netDiskList = DentryDbOperator.getInstance().getList(dentryId.toString());
        } else {
            netDiskList = DentryDbOperator.getInstance().getListByPath(path);
        }
        return netDiskList;
    }
    
    /**
     * 根据目录或者路径获取下一级列表
     * @param dentryId 文件id
     * @param path 文件的路径
     * @return 下一级列表
     */
    @Override
    public List<NetDiskDentry> getAllNextLevelListFromDentryNet(UUID dentryId,
            String path) throws DaoException {
        // Passes no filter, limit -1 and newest-updated first. With -1 and a non-null dentryId,
        // getListNet replaces the cached children instead of merging them.
        List<NetDiskDentry> ndDentrys = getListNet(dentryId, path, null, -1, "updateAt desc");
        return ndDentrys;
    }
    
    @Override
    public List<NetDiskDentry> getListNet(UUID dentryId, String path, String filter, int limit,
            String sort) throws DaoException  {
        List<NetDiskDentry> ndDentris = NetDiskDaoManager.getListNet(dentryId, path, filter, limit, sort);
        // A null server result is returned as is and leaves the cache untouched.
        if (ndDentris == null) {
            return null;
        }
        // With -1 the result is the complete child list. The cached children of this parent are
        // deleted first, so entries gone on the server vanish locally; this needs a non-null
        // dentryId. Otherwise, and with any other limit (result may be partial), rows are only merged.
        if (limit == -1 && dentryId != null) {
            DentryDbOperator.getInstance().clearAndSaveByParentId(dentryId.toString(), ndDentris);
        } else {
            DentryDbOperator.getInstance().saveOrUpdate(ndDentris);
        }

        return ndDentris;
    }
    
    @Override
    public NetDiskDentry getRootDentryNet() throws DaoException {
        NetDiskDentry rootNdDentry = NetDiskDaoManager.getRootDentry();
        // The root row is cached before its path and id are stored, so once these values are set,
        // getRootDentryLocal can find the row by either key.
        DentryDbOperator.getInstance().saveOrUpdate(rootNdDentry);
        
        NetDiskSdkSfManager.getInstance().setCurUsrNetdiskRoot(rootNdDentry.getPath());
        NetDiskSdkSfManager.getInstance().setCurUsrNetdiskRootDenryid(rootNdDentry.getDentryId().toString());
        return rootNdDentry;
    }
    
    @Override
    public NetDiskDentry getRootDentryLocal() throws DaoException {
        String path = NetDiskSdkSfManager.getInstance().getCurUsrNetdiskRoot();
        String strDentryId = NetDiskSdkSfManager.getInstance().getCurUsrNetdiskRootDenryid();
        
        if(TextUtils.isEmpty(path) && TextUtils.isEmpty(strDentryId)){
            return null;
        }
        
        NetDiskDentry rootNdDentry = null;
        // The id is tried first; the path is used only when the id is empty or its row is missing.
        // Returns null when neither key finds a row.
        if(!TextUtils.isEmpty(strDentryId)){
            rootNdDentry = DentryDbOperator.getInstance().getDentry(strDentryId);
        }
        
        if(rootNdDentry == null && !TextUtils.isEmpty(path)){
            rootNdDentry = DentryDbOperator.getInstance().getDentryByPath(path);
        }
        
        return rootNdDentry;
        
    }
    
    
    @Override
    public NetDiskDentry addNewDentry(UUID parentDentryId, String parentPath, String name) throws DaoException {
        NetDiskDentry ndDentry = NetDiskDaoManager.addNewDentry(parentDentryId, parentPath, name);
        if (ndDentry != null) {
            DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
        }
        return ndDentry;
    }
    @Override
    public NetDiskDentry renameDentry(UUID dentryId, String newedName) throws DaoException {
        Dentry dentry = null;
        // The cached entry is preferred, and the server is asked only when it is absent;
        // getDentryNet also caches what it gets. The rename itself always goes to the server with
        // the underlying Dentry, and only a non-null result is written back.
        NetDiskDentry ndDentry = getDentryLocal(dentryId);
        if (ndDentry == null) {
            ndDentry = getDentryNet(dentryId);
        }
        
        if(ndDentry == null){
            return null;
        }

        dentry = ndDentry.getDentry();
        ndDentry = NetDiskDaoManager.renameDentry(dentry, newedName);

        if (ndDentry != null) {
            DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
        }

        return ndDentry;
    }
    
    
    @Override
    public NetDiskDentry getDentryNet(UUID dentryId) throws DaoException {
        NetDiskDentry ndDentry = NetDiskDaoManager.getDentryNet(dentryId);
        if (ndDentry != null) {
            DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
        }
        return ndDentry;
    }
    @Override
    public NetDiskDentry getDentryLocal(UUID dentryId) {
        
        NetDiskDentry ndDentry = DentryDbOperator.getInstance().getDentry(dentryId.toString());
        return ndDentry;
    }

    //移动文件操作
    @Override
    public void move(UUID parentDentryId, UUID dstDentryId,
            List<UUID> dentryIds) throws DaoException {
        // The server move runs first; if it throws DaoException, the cache is left as it was.
        // Afterwards, each moved entry found in the cache gets dstDentryId as its parent, and
        // entries not cached are skipped. parentDentryId is only passed to the server.
        NetDiskDaoManager.move(parentDentryId, dstDentryId, dentryIds);
        
        for (UUID dentryId: dentryIds) {
            NetDiskDentry ndDentry = DentryDbOperator.getInstance().getDentry(dentryId.toString());
            if (ndDentry != null) {
                ndDentry.setParentId(dstDentryId);
                DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
            }
            
        }
        
    }
    
    @Override
    public void delete(UUID dentryId) throws DaoException {
        // The local row is removed only after the server call returns normally. Only the entry's
        // own row goes; cached rows beneath it stay.
        NetDiskDaoManager.delete(dentryId);
        
        DentryDbOperator.getInstance().remove(dentryId.toString());
    }
    

    @Override
    public NetDishkCapcity getCapcitySize(UUID dentryId) throws DaoException {
        // Capacity is read from the server on every call and is not cached.
        NetDishkCapcity capcity = NetDiskDaoManager.getCapcitySize(dentryId);
        return capcity;
    }
    
    @Override
    public NetDiskDentry quickUpload(final String fileKey, final String remoteFileName, 
            NetDiskDentry parentDentry) throws DaoException{
        Dentry dentry = NetDiskDaoManager.quickUpload(parentDentry.getDentryId(), parentDentry.getPath(), 
                remoteFileName, fileKey, 0);
            
        // The returned Dentry is copied into a new NetDiskDentry and written to the cache through
        // saveOrUpdate before being returned.
        NetDiskDentry ndDentry = new NetDiskDentry();
        ndDentry.setFromDentry(dentry);
        DentryDbOperator.getInstance().saveOrUpdate(ndDentry);
        
        return ndDentry;
    }
    
}
