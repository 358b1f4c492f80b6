package com.nd.hy.android.sdp.qa.view.utils;

import java.util.ArrayList;
import java.util.List;

public final class CheckUtil {
    private CheckUtil() {
    }

    /** A copy of the list, empty for null. */
    public static <T> List<T> checkAndCopyList(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
