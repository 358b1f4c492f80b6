/*
 * Supplies the three list steps used by the shared document analyzer: passing the list through
 * unchanged, keeping the items whose type matches the one given at construction, and sorting by
 * file size in ascending order.
 */
package com.nd.hy.android.platform.course.core.download;

import android.util.Log;

import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文档资源解析器 按类型筛选 按照大小从小到大排序
 */
public class DocumentAnalyzer extends AbstractDocumentAnalyzer<DocumentFileItem> {

    private static final String TAG = DocumentAnalyzer.class.getSimpleName();
    private String type;

    public DocumentAnalyzer(String type) {
        this.type = type;
    }

    @Override
    List<DocumentFileItem> keepAll(List<DocumentFileItem> source) {
        return source;
    }

    @Override
    List<DocumentFileItem> filterByType(List<DocumentFileItem> source) {

        List<DocumentFileItem> result = new ArrayList<>();
        for (DocumentFileItem item : source) {
            // Matching ignores case, so an item typed "ImageGroup" passes a filter built with
            // "imagegroup".
            if (item.getType().equalsIgnoreCase(type)) {
                result.add(item);
            }
        }
        Log.d(TAG, "filterType result size = " + result.size());
        return result;
    }

    @Override
    List<DocumentFileItem> sortBySize(List<DocumentFileItem> source) {

        // Sorts the given list in place and returns that same list, not a copy.
        Collections.sort(source, new Comparator<DocumentFileItem>() {
            @Override
            public int compare(DocumentFileItem first, DocumentFileItem second) {
                long compare = first.getFileSize() - second.getFileSize();
                // Collapses the long difference to -1, 0 or 1 so it fits the int result. Sizes 300
                // and 100 give 200, hence 1, which puts the 100-byte item first.
                return compare > 0 ? 1 : compare < 0 ? -1 : 0;
            }
        });
        return source;
    }

}
