package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.IEvent;

/** A view of the problem player that follows its events. */
public abstract class DramaViewer {
    protected abstract void onReceiveEvent(ProblemContext problemContext, IEvent event);

    /** Hands an event of the player to this viewer. */
    public final void receive(ProblemContext problemContext, IEvent event) {
        onReceiveEvent(problemContext, event);
    }
}
