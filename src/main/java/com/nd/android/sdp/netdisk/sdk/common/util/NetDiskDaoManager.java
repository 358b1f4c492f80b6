/*
 * Static wrappers around the Dentry content API for listing, looking up the root, creating
 * folders, renaming, moving, deleting, reading capacity, uploading, downloading and quick upload.
 * Each operation takes a session from SessionManager and passes its strUUID as a UUID. When a
 * DaoException has status 403, it fetches a session again through updateSession and retries once;
 * any other status, or a second failure, propagates. Server Dentry results are mostly wrapped into
 * NetDiskDentry through setFromDentry. getSession here is what SessionManager calls on every
 * fetch, so each operation requests a session before its own call.
 */
package com.nd.android.sdp.netdisk.sdk.common.util;

import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;
import com.nd.android.sdp.netdisk.sdk.common.dao.GetSessionDao;
import com.nd.android.sdp.netdisk.sdk.common.sf.NetDiskSdkSfManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDishkCapcity;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.Session;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NetDiskDaoManager {
	
	public static Session getSession() throws DaoException{
		
		// A new dao is built on each call. This is the single source of sessions for
		// SessionManager.getSession and updateSession.
		Session session = new GetSessionDao().get(null);
		return session;
	}
	
	/**
	 * 一定会请求服务器。根据orderBy 查询dentry列表
	 * @param parentDentryId   (可选)目录dentry id
	 * @param path              (可选)目录路径
	 * @param limit             >0 表明是单次获取 使用filter查询 
	 *                          -1 表明page_size最大请求循环 结合 orderBy使用，以上一页最后一条记录（与其 updateAt 相同的记录之前那条）的 updateAt 续查
	 * @param filter            (可选)过滤条件
	 * @param orderBy          (可选)排序条件
	 * @return                  dentry列表，-1 模式下首次请求无结果时返回 null
	 * @throws DaoException                             
	 */
	public static List<NetDiskDentry> getListNet(UUID parentDentryId, String path, String filter, int limit, String orderBy) throws DaoException {
		// The query target carries the id and path only when they are given, so either one or both
		// may identify the directory.
		Dentry dentry = new Dentry();
		if(parentDentryId != null){
			dentry.setDentryId(parentDentryId);
		}
		if(!TextUtils.isEmpty(path)){
			dentry.setPath(path);
		}
		
		List<Dentry> dentries = null;
		// In -1 mode everything is fetched in pages of 1000. Each later page continues from the
		// updateAt of the previous page's last entry, or of the last one before the entries that
		// share it.
		if(limit == -1){
			
			// The continuation filter must match the sort direction: "lt" for descending, "gt" for
			// ascending. Any other orderBy, null included, is forced to "updateAt desc". The
			// caller's filter argument is not used in this mode.
			String strGte = "";
			// 从大到小
			if("updateAt desc".equals(orderBy)){
				orderBy = "updateAt desc";
				strGte = "updateAt lt ";
			}
			// 从小到大
			else if("updateAt asc".equals(orderBy)){
				strGte = "updateAt gt ";
			}
			else{
				orderBy = "updateAt desc";
				strGte = "updateAt lt ";
			}
			
			dentries = new LinkedList<Dentry>();
			final int page_size = 1000;
			
			Session session = SessionManager.getInstance().getSession();  
			
			DentryList tempDentryList = null;
			try {
				// The first page has no filter. Later pages filter on updateAt only.
				tempDentryList = Dentry.list(dentry, null, page_size, orderBy, UUID.fromString(session.strUUID));
				
			} catch (DaoException e) {
				if(e.getStatus().getCode() != 403){
					throw e;
				}
				else{
					session = SessionManager.getInstance().updateSession();
					tempDentryList = Dentry.list(dentry, null, page_size, orderBy, UUID.fromString(session.strUUID));
				}
			}
			
			if(tempDentryList == null) {
				return null;
			}
			List<Dentry> tempDentries = tempDentryList.getDentries();
			if(tempDentries == null){
				return null;
			}
			dentries.addAll(tempDentries);
			
			// Paging goes on only while a page comes back full, at 1000 entries. A shorter page
			// ends the loop.
			while(tempDentries.size() >= page_size){
				long updateAt = tempDentries.get(tempDentries.size()-1).getUpdateAt();
				// Entries sharing the last updateAt may go on past this page. Unless the whole page
				// shares it, they are dropped here and the next page starts past the updateAt before
				// them, so they all come again.
				if(tempDentries.get(0).getUpdateAt() != updateAt){
					// Example, descending: a page that starts at 90 and ends 50, 40, 40, 40 has
					// its three 40s removed from dentries. updateAt becomes 50 and the next filter
					// is "updateAt lt 50", which fetches every 40 again. The removal stops inside
					// the page because its first entry differs.
					while(dentries.get(dentries.size()-1).getUpdateAt() == updateAt){
						dentries.remove(dentries.size()-1);
					}
					updateAt = dentries.get(dentries.size()-1).getUpdateAt();
				}
				
				// A session is fetched again for each page.
				session = SessionManager.getInstance().getSession(); 
				try {
					tempDentryList = Dentry.list(dentry, strGte+updateAt, page_size, orderBy, UUID.fromString(session.strUUID));
					
				} catch (DaoException e) {
					if(e.getStatus().getCode() != 403){
						throw e;
					}
					else{
						session = SessionManager.getInstance().updateSession();
						tempDentryList = Dentry.list(dentry, strGte+updateAt, page_size, orderBy, UUID.fromString(session.strUUID));
					}
				}
				
				// A null page or null entry list ends paging and keeps what has been collected.
				if(tempDentryList == null) 
					break;
				
				tempDentries = tempDentryList.getDentries();
				if(tempDentries == null){ 
					break;
				}
				
				dentries.addAll(tempDentries);
			}
		}
		else{
            Session session = SessionManager.getInstance().getSession(); 
			
			DentryList tempDentryList = null;
			try {
				// A fixed limit passes filter and orderBy through unchanged. A null result here
				// gives an empty list rather than null.
				tempDentryList = Dentry.list(dentry, filter, limit, orderBy, UUID.fromString(session.strUUID));
				
			} catch (DaoException e) {
				if(e.getStatus().getCode() != 403){
					throw e;
				}
				else{
					session = SessionManager.getInstance().updateSession();
					tempDentryList = Dentry.list(dentry, filter, limit, orderBy, UUID.fromString(session.strUUID));
				}
			}
			
			dentries = tempDentryList != null ? tempDentryList.getDentries() : null;
			if(dentries == null){
				dentries = new LinkedList<Dentry>();
			}
		}
	
		
		
		List<NetDiskDentry> netDiskDentries = new LinkedList<NetDiskDentry>();
		
		NetDiskDentry netDiskDentry;
		for(Dentry dentry2 : dentries){
			netDiskDentry = new NetDiskDentry();
			netDiskDentry.setFromDentry(dentry2);
			netDiskDentries.add(netDiskDentry);
		}
		
		return netDiskDentries;
	}
	
	public static NetDiskDentry getRootDentry() throws DaoException { 
		NetDiskDentry netDiskDentry = null;
		
		Session session = SessionManager.getInstance().getSession();
		// A null session skips the lookup and returns null. After a 403 retry the refreshed
		// session is not checked.
		if(session != null){
			String path = session.path;
			
			Dentry dentry = new Dentry();
			List<String> paths = new LinkedList<String>();
			paths.add(path);
			
			DentryList dentryList = null;
			try{
				// The root is looked up by the session's path. Only the first returned entry is
				// used, and an empty result gives null.
				dentryList = Dentry.multiGet(null, paths, "updateAt desc", UUID.fromString(session.strUUID));
			}
			catch (DaoException e) {
				if(e.getStatus().getCode() != 403){
					throw e;
				}
				else{
					session = SessionManager.getInstance().updateSession();
					dentryList = Dentry.multiGet(null, paths, "updateAt desc", UUID.fromString(session.strUUID));
				}
			}
			
			if(dentryList!=null && dentryList.getDentries()!=null && dentryList.getDentries().size() != 0){
				dentry = dentryList.getDentries().get(0);
				
				netDiskDentry = new NetDiskDentry();
				netDiskDentry.setFromDentry(dentry);
			}
		}
		
		return netDiskDentry;
	}
	
	public static NetDiskDentry addNewDentry(UUID parentDentryId, String parentPath, String name) throws DaoException{
		NetDiskDentry netDiskDentry = null;
		
		Dentry dentry = new Dentry();
		// parentDentryId wins over parentPath. With neither given, null is returned without any
		// request.
		if(parentDentryId != null){
			dentry.setParentId(parentDentryId);
		}
		else if(!TextUtils.isEmpty(parentPath)){
			dentry.setPath(parentPath);
		}
		else {
			return netDiskDentry;
		}
		
		// The same name goes into both name and otherName.
		dentry.setName(name);
		dentry.setOtherName(name);
		dentry.setScope(0);
		dentry.setType(0);
		
		Session session = SessionManager.getInstance().getSession();
		
		Dentry dentryNew = null;
		try{
			dentryNew = dentry.create(0, 0, UUID.fromString(session.strUUID));
		}
		catch (DaoException e) {
			if(e.getStatus().getCode() != 403){
				throw e;
			}
			else{
				session = SessionManager.getInstance().updateSession();
				dentryNew = dentry.create(0, 0, UUID.fromString(session.strUUID));
			}
		}
		
		if(dentryNew != null){
			netDiskDentry = new NetDiskDentry();
			netDiskDentry.setFromDentry(dentryNew);
		}
		
		return netDiskDentry;
	}
	
	public static NetDiskDentry renameDentry(Dentry dentry, String newName) throws DaoException{
		
		NetDiskDentry netDiskDentry = null;
		
		// The caller's dentry is changed in place. If it is null, or its otherName already equals
		// newName, no request is made and null is returned.
		if(dentry != null && !dentry.getOtherName().equals(newName)){
			dentry.setOtherName(newName);
			Session session = SessionManager.getInstance().getSession();
			Dentry dentryNew = null;
			try{
				dentryNew = dentry.edit(UUID.fromString(session.strUUID));
			}
			catch (DaoException e) {
				if(e.getStatus().getCode() != 403){
					throw e;
				}
				else{
					session = SessionManager.getInstance().updateSession();
					dentryNew = dentry.edit(UUID.fromString(session.strUUID));
				}
			}
			
			netDiskDentry = new NetDiskDentry();
			netDiskDentry.setFromDentry(dentryNew);
		}
		
		return netDiskDentry;
	}
	
	private static Dentry getDentryById(UUID dentryId) throws DaoException{
		Session session = SessionManager.getInstance().getSession();
		
		Dentry dentry = new Dentry();
		Dentry dentryNew = null;
		try{
			dentryNew = Dentry.get(dentryId, UUID.fromString(session.strUUID));
		}
		catch (DaoException e) {
			if(e.getStatus().getCode() != 403){
				throw e;
			}
			else{
				session = SessionManager.getInstance().updateSession();
				dentryNew = Dentry.get(dentryId, UUID.fromString(session.strUUID));
			}
		}
		
		return dentryNew;
	}
	
	/**
	 * Probes expiry by fetching the stored root dentry id with the given session. A 403 means
	 * expired. Success or any other DaoException means not expired. A null stored id returns true
	 * with no request.
	 */
	public static boolean isSessionExpire(Session session){
		boolean isExpire = true;
		String strRootDentryid = NetDiskSdkSfManager.getInstance().getCurUsrNetdiskRootDenryid();
		if(strRootDentryid != null){
			Dentry dentry = new Dentry();
			
			try{
				Dentry.get(UUID.fromString(strRootDentryid), UUID.fromString(session.strUUID));
				isExpire = false;
			}
			catch (DaoException e) {
				if(e.getStatus().getCode() == 403){
					isExpire = true;
				}
				else{
					isExpire = false;
				}
			}
		}
		
		return isExpire;
	}
	
	public static NetDiskDentry getDentryNet(UUID dentryId) throws DaoException{
		
		// The fetched dentry is wrapped without a null check.
		Dentry dentry = getDentryById(dentryId);
		
		NetDiskDentry netDiskDentry = new NetDiskDentry();
		netDiskDentry.setFromDentry(dentry);

		return netDiskDentry;
	}
	
	public static void move(UUID parentid, UUID destParentId, List<UUID> listDentryId)
			throws DaoException {

		// Returns silently with no request when any argument is null, the id list is empty, or
		// source and destination are the same.
		if (parentid == null || destParentId == null || listDentryId==null || listDentryId.size()==0
				|| parentid.equals(destParentId)) {
			return;
		}
		Dentry dentry = new Dentry(); 
		
		Session session = SessionManager.getInstance().getSession();
        
        try{
        	Dentry.multiMove(parentid, destParentId, listDentryId, UUID.fromString(session.strUUID));
        }
        catch (DaoException e) {
        	
			if(e.getStatus().getCode() != 403){
				throw e;
			}
			else{
				session = SessionManager.getInstance().updateSession();
				Dentry.multiMove(parentid, destParentId, listDentryId, UUID.fromString(session.strUUID));
			}
		}
	}
	
	/**
	 * 删除传入的dentry  
	 * @param dentryId	要删除的Dentry的dentryid
	 */
	public static void delete(UUID dentryId) throws DaoException {
		
		Dentry dentry = new Dentry();
		// Only the id is set on the dentry sent for deletion.
		dentry.setDentryId(dentryId);
		Session session = SessionManager.getInstance().getSession();
	
		try{
			dentry.delete(UUID.fromString(session.strUUID));
		}
		catch (DaoException e) {
			if(e.getStatus().getCode() != 403){
				throw e;
			}
			else{
				session = SessionManager.getInstance().updateSession();
				dentry.delete(UUID.fromString(session.strUUID));
			}
		}
	}

	public static NetDishkCapcity getCapcitySize(UUID dentryId) throws DaoException{

		Dentry dentry = new Dentry();
		Session session = SessionManager.getInstance().getSession();
        
        Map<String , Object> map = null;
        try{
        	 map = Dentry.getCapacity(dentryId, UUID.fromString(session.strUUID));
        }
        catch (DaoException e) {
			if(e.getStatus().getCode() != 403){
				throw e;
			}
			else{
				session = SessionManager.getInstance().updateSession();
				map = Dentry.getCapacity(dentryId, UUID.fromString(session.strUUID));
			}
		}
        
        NetDishkCapcity netDishkCapcity = null;
        
        // A null map returns null. Each of "capacity" and "used_size" is read and cast to Long
        // only when its key is present. A missing key leaves that field at its default.
        if(map != null){
        	netDishkCapcity = new NetDishkCapcity();
        	netDishkCapcity.dentryId = dentryId;
        	if(map.containsKey("capacity"))
        		netDishkCapcity.capcity = (Long)map.get("capacity");
        	if(map.containsKey("used_size"))
        		netDishkCapcity.used_size = (Long)map.get("used_size");
        }
		
		return netDishkCapcity;
	}
	
	public static void doUpload(String localUri, String name, String parentPath, IDataProcessListener listener) throws DaoException{
		Dentry dentry = new Dentry.DentryBuilder()
		.setName(name)
		.setScope(0)
		.setPath(parentPath)
		.build();
		
		// The upload name doubles as otherName, and expireDays is set to 0.
		ExtendUploadData extendUploadData = new ExtendUploadData();
		extendUploadData.setOtherName(name);
		extendUploadData.setExpireDays(0);

		Session session = SessionManager.getInstance().getSession();
		try{
			// The listener receives the transfer callbacks. Both transmitters pass themselves and
			// call this from their own threads. A 403 repeats the whole upload call with the same
			// listener.
			dentry.upload(localUri, extendUploadData, NetDiskSdkGlobalParam.getContext(), UUID.fromString(session.strUUID), listener);
		}
		catch (DaoException e) {
			if(e.getStatus().getCode() != 403){
				throw e;
			}
			else{
				session = SessionManager.getInstance().updateSession();
				dentry.upload(localUri, extendUploadData, NetDiskSdkGlobalParam.getContext(), UUID.fromString(session.strUUID), listener);
			}
		}
	}
	
	public static void doDownload(String localUri, UUID dentryId, String parentPath, IDataProcessListener listener) throws DaoException{
		
    	Session session = SessionManager.getInstance().getSession();
    	
    	Dentry dentry = new Dentry();
    	// The download target is identified by both id and path.
    	dentry.setDentryId(dentryId);
    	dentry.setPath(parentPath);

		try{
		    Dentry.download(localUri, dentry, 0, false, UUID.fromString(session.strUUID), listener);
		}
		catch (DaoException e) {
			if(e.getStatus().getCode() != 403){
				throw e;
			}
			else{
				session = SessionManager.getInstance().updateSession();
				Dentry.download(localUri, dentry, 0, false, UUID.fromString(session.strUUID), listener);
			}
		}
	}
	
	/**
	 * 秒传 
	 * @param parentId 父目录 （与parentPath 两者填一）
	 * @param parentPath 父目录 （与parentId 两者填一）
	 * @param fileName 源文件的名字
	 * @throws DaoException
	 */
	public static Dentry quickUpload(UUID parentId, String parentPath, String fileName, String md5, int cloudType) throws DaoException{
		Session session = SessionManager.getInstance().getSession();
		
    	Dentry dentry = new Dentry();
    	// parentId and parentPath are both copied, even when one is null. cloudType sets the
    	// scope.
    	dentry.setParentId(parentId);
    	dentry.setPath(parentPath);
    	dentry.setScope(cloudType);
    	dentry.setName(fileName);
    	dentry.setOtherName(fileName);
    	
    	Dentry dentryNew;
    	
    	try{
    		dentryNew = dentry.quickUploadByMd5(md5, 0, UUID.fromString(session.strUUID));
    	}
    	catch (DaoException e) {
    		if(e.getStatus().getCode() != 403){
    			throw e;
    		}
    		else{
    			session = SessionManager.getInstance().updateSession();
    			dentryNew = dentry.quickUploadByMd5(md5, 0, UUID.fromString(session.strUUID));
    		}
    	}
		
		// Returns the raw server Dentry, not a NetDiskDentry.
		return dentryNew;
	}
}
