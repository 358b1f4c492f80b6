/*
 * Document-specific file analyzer for the generic item analyzer: the prepare step passes the list
 * through, the type filter keeps items whose type matches the constructor's type ignoring case,
 * and the size step sorts the list in place, smallest file first.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.DocFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DocumentAnalyzer extends FileItemAnalyzer<DocFileItem> {

    private final static String TAG = DocumentAnalyzer.class.getSimpleName();
    private String type;

    public DocumentAnalyzer(String type) {
        this.type = type;
    }

    @Override
    List<DocFileItem> prepare(List<DocFileItem> resources) {
        return resources;
    }

    @Override
    List<DocFileItem> filterByType(List<DocFileItem> resources) {
        // A new list is built, so the input is left intact; an empty input or no match gives an
        // empty list.
        List<DocFileItem> result = new ArrayList<>();
        for (DocFileItem fileItem :resources) {
            if (fileItem.getType().equalsIgnoreCase(this.type)) {
                result.add(fileItem);
            }
        }
        Log.d(TAG, "filterType result size = " + result.size());
        return result;
    }

    @Override
    List<DocFileItem> sortByFileSize(List<DocFileItem> resources) {
        // The given list is reordered in place and that same list is returned.
        Collections.sort(resources, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareFileSize((DocFileItem)o, (DocFileItem)o1);
            }

            public int compareFileSize(DocFileItem doc1, DocFileItem doc2) {
                // Sizes are compared as int values by subtraction, so 300 against 1200 gives -900
                // and the 300-byte item sorts first.
                return doc1.getFileSize().intValue() - doc2.getFileSize().intValue();
            }
        });

        return resources;
    }
}
