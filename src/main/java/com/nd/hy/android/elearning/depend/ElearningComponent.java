/*
 * Declares the six types whose dependencies can be injected. Through Instance it keeps one
 * process-wide component, which code reaches with Instance.get after Instance.init has stored it.
 */
package com.nd.hy.android.elearning.depend;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin;
import com.nd.hy.android.elearning.upload.ReaderUplaod;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin;

public interface ElearningComponent {
    void inject(BaseEleActivity activity);

    void inject(BaseEleFragment activity);

    void inject(ElePlatformDataProvider activity);

    void inject(ReaderUplaod activity);

    void inject(StudyPlugin activity);

    void inject(CsSharePlugin activity);

    class Instance {

        /**
         * Null until init runs, so get returns null before then; a second init replaces the stored
         * component.
         */
        private static ElearningComponent component;

        public static void init(@NonNull ElearningComponent component) {
            Instance.component = component;
        }

        public static ElearningComponent get(){
            return component;
        }
    }
}
