package com.trello.rxlifecycle;

import rx.Observable;

/**
 * Stand-in for rxlifecycle 0.6's fragment lifecycle provider (see {@link FragmentEvent}): a
 * fragment's events, and transformers that end a stream with them.
 */
public interface FragmentLifecycleProvider {
    Observable<FragmentEvent> lifecycle();

    <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event);

    <T> LifecycleTransformer<T> bindToLifecycle();
}
