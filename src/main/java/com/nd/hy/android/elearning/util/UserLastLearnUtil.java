/*
 * Stores and reads back the one last-opened course message per user, through ActiveAndroid queries
 * on the user_id column.
 */
package com.nd.hy.android.elearning.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;

/** The course a user opened last, kept for the Q&A screens to start from. */
public final class UserLastLearnUtil {
    private UserLastLearnUtil() {
    }

    public static EleLastLearnCourseMessage queryEleLastLearnCourseMessage(String userId) {
        // executeSingle gives the first matching row, or null when nothing is saved for this user.
        return new Select().from(EleLastLearnCourseMessage.class).where("user_id = ?", userId).executeSingle();
    }

    public static void saveEleLastLearnCourseMessage(EleLastLearnCourseMessage message) {
        // The user's earlier rows are deleted before the save, so the query above finds the new
        // message.
        new Delete().from(EleLastLearnCourseMessage.class).where("user_id = ?", message.getUserId()).execute();
        message.save();
    }
}
