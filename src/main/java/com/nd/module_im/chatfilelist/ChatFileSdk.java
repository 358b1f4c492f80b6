/*
 * Holds one process-wide instance that maps each contact type to the uploader it should use and
 * hands out the shared file-list object. The map is filled once in the constructor. Lookups for
 * types outside the map create and cache a default uploader.
 */
package com.nd.module_im.chatfilelist;

import com.nd.module_im.chatfilelist.interfaces.IFileList;
import com.nd.module_im.chatfilelist.interfaces.IUpload;
import com.nd.module_im.chatfilelist.interfaces.impl.FileList;
import com.nd.module_im.chatfilelist.interfaces.impl.Upload;
import com.nd.module_im.chatfilelist.interfaces.impl.Upload_Cnf;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * ChatFile SDK核心类
 */
public final class ChatFileSdk {
    private static volatile ChatFileSdk instance = null;

    /** 标示某业务类型的上传器是哪一种*/
    private Map<Integer /*contactType*/,IUpload> uploadersByType = new HashMap<>();

    public static ChatFileSdk getInstance() {
        // Double-checked locking: the volatile field makes the unlocked read see a fully built
        // instance, and the locked second check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (ChatFileSdk.class) {
                if (instance == null) {
                    instance = new ChatFileSdk();
                }
            }
        }
        return instance;
    }

    private ChatFileSdk() {
        initUploaders();
    }

    private void initUploaders(){
        //默认上传器
        IUpload upload_default = new Upload();

        //类型2、1、4共用default上传器
        uploadersByType.put(2, upload_default);
        // Types 1, 2 and 4 get the same Upload object, so any state it keeps is shared across
        // these types.
        uploadersByType.put(1,upload_default);
        uploadersByType.put(4,upload_default);
        //类型3使用Upload_Cnf
        uploadersByType.put(3,new Upload_Cnf());
    }

    public IFileList getFileList() {
        return FileList.getInstance();
    }

    /**
     * 获取对应联系类型的上传器,没有则创建一个默认上传器
     * @param contactType 消息联系类型
     * @return 上传器
     */
    public IUpload getUpload(int contactType) {
        IUpload iUpload = uploadersByType.get(contactType);
        // An unknown type, for example 7, is logged and gets its own new Upload, which is stored
        // so later calls for 7 return the same object.
        if(iUpload==null){
            Logger.w("getUpload error","contactType "+contactType);
            iUpload = new Upload();
            uploadersByType.put(contactType,iUpload);
        }
        return iUpload;
    }
}
