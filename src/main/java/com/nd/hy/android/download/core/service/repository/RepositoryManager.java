/*
 * Holds the repository handlers in one process-wide instance: named handlers in a concurrent map
 * and a default handler in a volatile field. This lets one thread register handlers while download
 * threads look them up, without a further lock. query uses the handler registered under the
 * repository's name, falls back to the default, and fails when there is neither.
 */
package com.nd.hy.android.download.core.service.repository;

import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The repository handlers by repository name, and the default one for other names. */
public final class RepositoryManager {
    private static final RepositoryManager INSTANCE = new RepositoryManager();
    /**
     * ConcurrentHashMap rejects null keys and values, so setHandler with a null name or handler
     * throws NullPointerException. hasHandler and query test for a null name before looking it up.
     */
    private final Map<String, AbsRepositoryHandler> handlers = new ConcurrentHashMap<String, AbsRepositoryHandler>();
    private volatile AbsRepositoryHandler defaultHandler;

    private RepositoryManager() {
    }

    public static RepositoryManager getInstance() {
        return INSTANCE;
    }

    public void setDefaultHandler(AbsRepositoryHandler handler) {
        defaultHandler = handler;
    }

    public void setHandler(String name, AbsRepositoryHandler handler) {
        handlers.put(name, handler);
    }

    public boolean hasHandler(String name) {
        return name != null && handlers.containsKey(name);
    }

    /** Whether any handler is registered. */
    public boolean isReady() {
        // True even when only the default handler is set.
        return defaultHandler != null || !handlers.isEmpty();
    }

    public void removeAll() {
        handlers.clear();
        defaultHandler = null;
    }

    public AbsRepositoryHandler.ResourceCreator query(ResourceRepository repository) throws DownloadException {
        // Example: a repository named "x" with no handler for "x" gets the default handler, and so
        // does a repository with a null name.
        AbsRepositoryHandler handler = repository.getName() == null ? null : handlers.get(repository.getName());
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            // With no named match and no default, the task fails with the repository-error text.
            throw new DownloadException(com.nd.hy.android.download.core.base.Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // The repository must be linked to its task, or this line fails on null.
        return handler.queryResource(repository, repository.getDownloadTask().getTaskId());
    }
}
