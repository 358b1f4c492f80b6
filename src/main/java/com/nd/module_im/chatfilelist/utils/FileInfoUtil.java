package com.nd.module_im.chatfilelist.utils;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/** Making list rows of stored files, and where their downloads go. */
public final class FileInfoUtil {

    private FileInfoUtil() {
    }

    /** The folder chat files are downloaded to. */
    public static File getChatFileDir() {
        Context context = IMSDKGlobalVariable.getContext();
        File base = context.getExternalFilesDir("chatfile");
        File dir = base != null ? base : new File(context.getFilesDir(), "chatfile");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where a chat file of that name is (or would be) on the device. */
    public static String getPersonChatLocalPath(String fileName) {
        return new File(getChatFileDir(), fileName == null ? "file" : fileName).getAbsolutePath();
    }

    /** The row of a stored file; a file already on the device (same size) counts as downloaded. */
    public static FileInfo toFileInfo(FileDentry d) {
        FileInfo info = new FileInfo();
        info.setDentryId(d.getDentryId());
        info.setFileName(d.getName());
        info.setMd5(d.getMd5());
        info.setMime(d.getMIME());
        info.setSize(d.getSize());
        info.setTime(d.getUpdateAt());
        info.setOwnUid(d.getUid() == null ? 0 : d.getUid());
        info.setType(FileType.DOWNLOAD);
        File local = new File(getPersonChatLocalPath(d.getName()));
        if (local.isFile() && local.length() == d.getSize()) {
            info.setFilePath(local.getAbsolutePath());
            info.setState(FileState.TRANSMIT_SUCCESS);
        } else {
            info.setState(FileState.TRANSMIT_UNSTART);
        }
        return info;
    }

    public static List<FileInfo> toFileInfos(List<FileDentry> dentries) {
        List<FileInfo> infos = new ArrayList<FileInfo>();
        if (dentries != null) {
            for (FileDentry d : dentries) {
                infos.add(toFileInfo(d));
            }
        }
        return infos;
    }
}
