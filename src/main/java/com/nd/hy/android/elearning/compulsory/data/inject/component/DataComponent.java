/*
 * Declares the injection entry for BaseManager and keeps one static component: init replaces it
 * with any supplied component, and get builds a default DaggerProDataComponent only when none has
 * been set.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager;

public interface DataComponent {
    void inject(BaseManager baseManage);


    class Instance {
        private static DataComponent instance = null;

        public static void init(@NonNull DataComponent dataComponent) {
            instance = dataComponent;
        }

        public static DataComponent get() {
            if (instance == null) {
                instance = DaggerProDataComponent.builder().build();
            }
            return instance;
        }
    }

}
