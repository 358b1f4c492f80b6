package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for DBFlow's start (DBFlow is not served): keeps the context and the holders registered so far. */
public final class FlowManager {
    private static Context sContext;
    private static final Set<Class<? extends DatabaseHolder>> HOLDERS = new LinkedHashSet<Class<? extends DatabaseHolder>>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        sContext = config.getContext();
        HOLDERS.addAll(config.getDatabaseHolders());
    }

    public static synchronized Context getContext() {
        return sContext;
    }

    public static synchronized boolean isRegistered(Class<? extends DatabaseHolder> holder) {
        return HOLDERS.contains(holder);
    }
}
