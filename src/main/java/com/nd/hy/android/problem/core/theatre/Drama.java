/*
 * Hands each posted event to the registered viewers in the order they registered, each with the
 * same problem context.
 */
package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;

import java.util.ArrayList;
import java.util.List;

/** A running problem: its context, and the viewers that each event is handed to in order. */
public class Drama implements NotifyListener {
    private final ProblemContext problemContext;
    private final List<DramaViewer> viewers = new ArrayList<DramaViewer>();

    public Drama(ProblemContext problemContext) {
        this.problemContext = problemContext;
    }

    public ProblemContext getProblemContext() {
        return problemContext;
    }

    @Override
    public void registerViewer(DramaViewer viewer) {
        // A viewer registered twice still receives each event only once.
        if (!viewers.contains(viewer)) {
            viewers.add(viewer);
        }
    }

    public void postEvent(String name) {
        postEvent(FlowEvent.create(name));
    }

    @Override
    public void postEvent(IEvent event) {
        // Loops over a copy, so a viewer can register another viewer while it handles an event
        // without breaking the loop; the new viewer first hears the next event.
        for (DramaViewer v : new ArrayList<DramaViewer>(viewers)) {
            v.receive(problemContext, event);
        }
    }
}
