/*
 * Holds one static ElearningDataComponent that init sets and get returns. get returns null until
 * init is called, and a later init replaces the stored component.
 */
package com.nd.hy.android.elearning.data.depend;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;

public interface ElearningDataComponent {

    void inject(BaseEleDataManager manager);


    class Instance {
        static ElearningDataComponent component;

        public static void init(@NonNull ElearningDataComponent component) {
            Instance.component = component;
        }

        public static ElearningDataComponent get() {
            return component;
        }
    }
}
