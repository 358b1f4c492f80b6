/*
 * Turns a yes/no before-test into a Comparator for Collections.sort.
 */
package com.nd.module_im.common.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Sorts a list by a before-test. */
public final class SortUtil {
    private SortUtil() {
    }

    /** Whether a goes before b. */
    public interface ICompare {
        boolean compare(Object a, Object b);
    }

    public static <T> void sort(List<T> list, final ICompare compare) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                // The test is asked both ways: a before b gives -1, b before a gives 1, and
                // neither gives 0, so items the test cannot order keep their order under the
                // stable Collections.sort.
                return compare.compare(a, b) ? -1 : compare.compare(b, a) ? 1 : 0;
            }
        });
    }
}
