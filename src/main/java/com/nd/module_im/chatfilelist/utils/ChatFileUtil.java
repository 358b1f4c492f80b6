package com.nd.module_im.chatfilelist.utils;

import android.text.format.DateFormat;

import com.nd.contentService.ContentService;
import com.nd.smartcan.content.model.Dentry;

import java.util.Calendar;
import java.util.Date;

/** Small rules of the chat file lists. */
public final class ChatFileUtil {

    private ChatFileUtil() {
    }

    /** Whether a conference's file is shown in its list: stored files, not hidden ones (".name"). */
    public static boolean isCnfVisibleFile(Dentry dentry) {
        return dentry != null && dentry.getName() != null && !dentry.getName().startsWith(".")
                && dentry.getType() == com.nd.module_im.chatfilelist.bean.FileDentry.DENTRY_TYPE_FILE;
    }

    /** The time of a file: "HH:mm" today, else "MM-dd", or "yyyy-MM-dd" in an earlier year. */
    public static String getChatFileShowTime(Long time) {
        if (time == null || time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return DateFormat.format(pattern, new Date(time)).toString();
    }

    /** The download address of the stored file; it is also the key of its download. */
    public static String makeDownloadModuleIdFromUrl(String dentryId) {
        return ContentService.instance.getDownloadFileUrl(dentryId);
    }
}
