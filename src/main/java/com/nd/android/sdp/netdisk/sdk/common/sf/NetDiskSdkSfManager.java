/*
 * Lazily created singleton that stores the current user's netdisk root path and root dentry id as
 * strings. They live in a private SharedPreferences file named "NETDISKSDK_" plus the global uri.
 * The file is opened only when both the global context and the uri are non-null at construction,
 * so both must be set before the first getInstance for the getters and setters to have a store.
 */
package com.nd.android.sdp.netdisk.sdk.common.sf;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;

public class NetDiskSdkSfManager {

    public static final String CUR_USR_NETDISK_ROOT = "CUR_USR_NETDISK_ROOT";
	
	private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    
    private static NetDiskSdkSfManager instance;
    
    /**
     * Double-checked creation. Only the first thread to reach the synchronized block builds the
     * instance.
     */
    public static NetDiskSdkSfManager getInstance(){
    	if(instance == null){
    		synchronized (NetDiskSdkSfManager.class) {
    			if(instance == null){
    				instance = new NetDiskSdkSfManager();
    			}
			}
    	}
    	
    	return instance;
    }
    
    private NetDiskSdkSfManager(){
    	Context context = NetDiskSdkGlobalParam.getContext();
    	String uri = NetDiskSdkGlobalParam.getUri();
    	if(context != null && uri != null){
    		// The file name includes the uri, so each uri keeps its own pair of values.
    		preferences = NetDiskSdkGlobalParam.getContext().getSharedPreferences("NETDISKSDK_"+uri, Context.MODE_PRIVATE);
    		editor = preferences.edit();
    	}
    }
    
    public String getCurUsrNetdiskRoot(){
    	// Returns "" when nothing has been stored.
    	String root = preferences.getString(CUR_USR_NETDISK_ROOT, "");
    	return root;
    }
    
    public void setCurUsrNetdiskRoot(String root){

    	editor.putString(CUR_USR_NETDISK_ROOT, root);
    	// commit writes synchronously, so the value is persisted before this method returns.
    	editor.commit();
    }
    
     public void close(){
    	// Drops only the singleton reference. The next getInstance reads context and uri again,
    	// while callers holding the old object keep using it.
    	instance = null;
    }
     public static final String CUR_USR_NETDISK_ROOT_DENRYID = "CUR_USR_NETDISK_ROOT_DENRYID";
     
     public String getCurUsrNetdiskRootDenryid(){
     	String root = preferences.getString(CUR_USR_NETDISK_ROOT_DENRYID, "");
     	return root;
     }
     
     public void setCurUsrNetdiskRootDenryid(String rootDentryId){

     	editor.putString(CUR_USR_NETDISK_ROOT_DENRYID, rootDentryId);
     	editor.commit();
     }

}
