// Stand-in for DBFlow's start settings (DBFlow is not served by Maven Central): the context and the
// modules' holders.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlowConfig {
    private final Context context;
    private final List<Class<? extends DatabaseHolder>> holders;

    private FlowConfig(Builder builder) {
        context = builder.context;
        holders = builder.holders;
    }

    public Context getContext() {
        return context;
    }

    public List<Class<? extends DatabaseHolder>> getDatabaseHolders() {
        return holders;
    }

    public static class Builder {
        private final Context context;
        /**
         * This stub's list keeps a holder added twice, unlike DBFlow, which keeps the holders in a
         * set.
         */
        private final List<Class<? extends DatabaseHolder>> holders = new ArrayList<Class<? extends DatabaseHolder>>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> holder) {
            holders.add(holder);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
