/*
 * Holds one process-wide DataComponent: init replaces it, and get builds a default
 * DaggerProDataComponent when none is set, so init must run before the first get to take effect.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager;

public interface DataComponent {
    void inject(BaseExamManager examManager);

    class Instance{

        private static DataComponent component;

        public static void init(@NonNull DataComponent component1){
            component = component1;
        }

        public static DataComponent get(){

            if(component == null){
                component = DaggerProDataComponent.builder().build();
            }
            return component;
        }
    }
}
