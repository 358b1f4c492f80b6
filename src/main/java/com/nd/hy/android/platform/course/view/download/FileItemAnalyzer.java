package com.nd.hy.android.platform.course.view.download;

import java.util.List;

/** Picks the files of a resource to download: prepared, filtered by type, sorted by size. */
public abstract class FileItemAnalyzer<T> {
    abstract List<T> prepare(List<T> resources);

    abstract List<T> filterByType(List<T> resources);

    abstract List<T> sortByFileSize(List<T> resources);

    public List<T> analyze(List<T> resources) {
        return sortByFileSize(filterByType(prepare(resources)));
    }
}
