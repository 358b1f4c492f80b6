package com.trello.rxlifecycle;

/**
 * Stand-in for rxlifecycle 0.6's fragment events: the build holds rxlifecycle 1.0 (other parts
 * use it), which keeps them elsewhere, and 0.6 does not run with RxJava 1.3.
 */
public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
