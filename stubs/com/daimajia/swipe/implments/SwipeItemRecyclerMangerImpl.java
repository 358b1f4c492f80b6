// Stand-in for com.daimajia.swipe's manager of the open rows of a recycler adapter (not served by
// Maven Central): binds each row's SwipeLayout and closes them on request.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {
    private final RecyclerSwipeAdapter<?> adapter;
    private final Set<SwipeLayout> layouts = new HashSet<SwipeLayout>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(View view, int position) {
        View v = view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (v instanceof SwipeLayout) {
            layouts.add((SwipeLayout) v);
        }
    }

    public void closeAllItems() {
        for (SwipeLayout l : layouts) {
            l.close();
        }
    }
}
