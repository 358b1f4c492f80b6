/*
 * Bridges a ReaderPlayer back to the screen holding it: host is fixed at construction, and
 * subclasses supply context, fragment manager, full-screen state and finishing.
 */
package com.nd.hy.android.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/** What the reader asks of the screen that holds it. */
public abstract class AppDelegate<T> {
    protected final T host;

    public AppDelegate(T host) {
        this.host = host;
    }

    public abstract void finish(ReaderPlayer readerPlayer);

    public abstract Context getContext();

    public abstract FragmentManager getFragmentManager();

    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean fullscreen);
}
