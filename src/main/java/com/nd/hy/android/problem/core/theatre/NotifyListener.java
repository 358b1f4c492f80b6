package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.IEvent;

/** What holds a running problem player (its screen): viewers join it and events go through it. */
public interface NotifyListener {
    void registerViewer(DramaViewer viewer);

    void postEvent(IEvent event);
}
