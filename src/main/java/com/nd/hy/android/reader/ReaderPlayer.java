/*
 * Builds a reader whose Builder fixes the container id, app delegate and configuration. start puts
 * a vertical layout of title, state and page texts plus previous and next buttons into the found
 * container, then starts the plugin application; stop removes the layout and stops it. open hands
 * a listener to the content provider, whose callbacks fill the texts and jump to page 1 when
 * loading completes. gotoPageNumber keeps the page in range, shows "n / count" and reports the
 * turn. Context, fragment, full-screen and finish calls go to the app delegate.
 */
package com.nd.hy.android.reader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.core.model.Document;

/**
 * The document reader, a plain one: in its container it shows the document's title, its loading
 * state and the current page number, with buttons to turn pages (told to the page change listener).
 * Pages are not drawn.
 */
public class ReaderPlayer extends IPluginApplication {
    /**
     * Searched for in the activity and then in fragment views, and also passed to the plugin
     * application's start.
     */
    private final int containerId;
    /**
     * Its methods are called directly by getContext, getFragmentManager, setFullScreen and finish,
     * so it must be set before any of them runs.
     */
    private final AppDelegate<?> appDelegate;
    private final ReaderConfiguration configuration;
    /**
     * Created once in the constructor; isReady and getPluginManager answer from it.
     */
    private final PluginApplication<ReaderPlayer> pluginApplication;
    private Bundle arguments;
    private String coverUrl;
    private Document document;
    /**
     * One-based page number, 0 until a gotoPageNumber call is accepted.
     */
    private int currentPage;
    /**
     * Holds the last value given to setFullScreen; isFullScreen reads this copy and never asks the
     * delegate.
     */
    private boolean fullScreen;
    private LinearLayout root;
    private TextView titleView;
    private TextView stateView;
    private TextView pageView;
    private OnPageChangeListener pageChangeListener;

    private ReaderPlayer(Builder builder) {
        this.containerId = builder.containerId;
        this.appDelegate = builder.appDelegate;
        this.configuration = builder.configuration;
        // Without a configuration, the plugin application gets a null plugin path.
        this.pluginApplication = new PluginApplication<ReaderPlayer>(this,
                configuration == null ? null : configuration.getPluginPath());
    }

    public void setOnApplicationListener(PluginApplication.OnApplicationListener<ReaderPlayer> listener) {
        pluginApplication.setOnApplicationListener(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void start() {
        Context context = getContext();
        View container = findContainer();
        // When no container is found, no views are made but the plugin application still starts;
        // later text updates are skipped because the view fields stay null.
        if (container != null) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            titleView = new TextView(context);
            stateView = new TextView(context);
            pageView = new TextView(context);
            Button prev = new Button(context);
            prev.setText("<");
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On page 1 this asks for page 0, which gotoPageNumber ignores; the next
                    // button is likewise ignored past the last page.
                    gotoPageNumber(currentPage - 1);
                }
            });
            Button next = new Button(context);
            next.setText(">");
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPageNumber(currentPage + 1);
                }
            });
            root.addView(titleView);
            root.addView(stateView);
            root.addView(pageView);
            root.addView(prev);
            root.addView(next);
            ((ViewGroup) container).addView(root);
        }
        // Runs after the layout is attached, so plugins starting here find the reader's views in
        // place.
        pluginApplication.start(containerId);
    }

    /** The container view: in the activity, or in one of its fragments' views (a player dialog). */
    private View findContainer() {
        Context context = getContext();
        // Only an Activity context is searched directly; any other context goes straight to the
        // fragment search.
        View v = context instanceof Activity ? ((Activity) context).findViewById(containerId) : null;
        if (v == null && appDelegate.getFragmentManager() != null) {
            for (android.support.v4.app.Fragment f : appDelegate.getFragmentManager().getFragments()) {
                // A fragment's view is null before it is created and after it is destroyed, hence
                // the check before searching it.
                if (f != null && f.getView() != null && f.getView().findViewById(containerId) != null) {
                    return f.getView().findViewById(containerId);
                }
            }
        }
        // A view found in the activity counts only if it is a ViewGroup, because start casts it in
        // order to add the layout.
        return v instanceof ViewGroup ? v : null;
    }

    public void stop() {
        // root is null when start found no container or stop already ran, so a second stop skips
        // the removal.
        if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        root = null;
        pluginApplication.stop();
    }

    public boolean isReady() {
        return pluginApplication.isStarted();
    }

    public void open(ContentProvider contentProvider) {
        // Callbacks can come before start has made the views; show skips any view that is still
        // null.
        contentProvider.load(new OnDocLoadingListener() {
            @Override
            public void onDocLoadingStart() {
                show(stateView, "加载中");
            }

            @Override
            public void onDocLoading(int progress) {
                show(stateView, "加载中 " + progress + "%");
            }

            @Override
            public void onDocLoadingComplete(Document doc) {
                document = doc;
                show(titleView, doc.getTitle());
                show(stateView, "");
                // Loading always lands on page 1, which shows "1 / count" and tells the page
                // change listener.
                gotoPageNumber(1);
            }

            @Override
            public void onDocLoadingFailed(Exception e) {
                // The text includes the exception's message, which reads "null" when the exception
                // has none.
                show(stateView, "加载失败：" + e.getMessage());
            }
        });
    }

    private static void show(TextView v, String text) {
        if (v != null) {
            v.setText(text);
        }
    }

    public Document getDocument() {
        return document;
    }

    public int getPageCount() {
        // Counts the document's page list; it is 0 before any load completes.
        return document == null ? 0 : document.getPageList().size();
    }

    public int getCurrentPageNumber() {
        return currentPage;
    }

    public void gotoPageNumber(int pageNumber) {
        // With 5 pages, 0 and 6 are ignored and the current page stays. With 0 pages, max(0, 1) =
        // 1, so page 1 is still accepted and shows "1 / 0".
        if (pageNumber < 1 || pageNumber > Math.max(getPageCount(), 1)) {
            return;
        }
        currentPage = pageNumber;
        show(pageView, currentPage + " / " + getPageCount());
        if (pageChangeListener != null) {
            // The listener is told only after currentPage and the text have changed.
            pageChangeListener.onAfterPageChanged(currentPage);
        }
    }

    @Override
    public String getAppId() {
        // Built from the identity hash, which usually differs between players but is not
        // guaranteed unique.
        return "reader@" + System.identityHashCode(this);
    }

    @Override
    public Context getContext() {
        return appDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return appDelegate.getFragmentManager();
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Kept locally and also passed to the delegate, which applies it to the screen.
        fullScreen = isFullScreen;
        appDelegate.setFullScreen(isFullScreen);
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void finish() {
        // The delegate receives this player, so one delegate can tell which reader asked to close.
        appDelegate.finish(this);
    }

    /**
     * Chained setters; build passes the container id, delegate and configuration to the player.
     */
    public static class Builder {
        private int containerId;
        private AppDelegate<?> appDelegate;
        private ReaderConfiguration configuration;
        private boolean bottomViewPlugin;
        private boolean fitWidth;

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setAppDelegate(AppDelegate<?> appDelegate) {
            this.appDelegate = appDelegate;
            return this;
        }

        public Builder setConfiguration(ReaderConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder enableBottomViewPlugin(boolean enable) {
            this.bottomViewPlugin = enable;
            return this;
        }

        public Builder enableFitWidth(boolean enable) {
            this.fitWidth = enable;
            return this;
        }

        public ReaderPlayer build() {
            return new ReaderPlayer(this);
        }
    }
}
