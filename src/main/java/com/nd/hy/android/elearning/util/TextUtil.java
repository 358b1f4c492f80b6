package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

/** Texts of the e-learning screens. */
public final class TextUtil {
    private TextUtil() {
    }

    /** Shows the text, or nothing for null. */
    public static void setTextView(Context context, TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** Whether there is no keyword to put in the box. */
    public static boolean isNullOrEmpty(EditText editText, String keyword) {
        return editText == null || TextUtils.isEmpty(keyword);
    }

    /** A count or figure as text ("0" for none); the style selects how it is written, 2 as is. */
    public static String replaceString(int style, Object value) {
        return value == null ? "0" : String.valueOf(value);
    }

    /** "n videos, n documents, n exercises" of a course. */
    public static String buildCourseLearnContent(Context context, int videoCount, int docCount, int exerciseCount) {
        return context.getString(R.string.ele_course_learn_content, videoCount, docCount, exerciseCount);
    }

    /** "n courses, n exams, n hours" of a training or career plan. */
    public static String buildTrainLearnContent(Context context, Integer courseCount, Integer examCount, Double totalHour) {
        return context.getString(R.string.ele_train_learn_content, courseCount == null ? 0 : courseCount,
                examCount == null ? 0 : examCount, ViewUtil.getFloatString(totalHour == null ? 0 : totalHour));
    }
}
