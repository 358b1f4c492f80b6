/*
 * Declares the injection entry points for the course base activity, fragment and dialog fragment
 * and the two download repository handlers. It also holds one process-wide component that other
 * code can reach through Instance.
 */
package com.nd.hy.android.platform.course.view.inject;

import android.support.annotation.NonNull;

import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;

public interface AppComponent {

    void inject(BaseCourseActivity activity);

    void inject(BaseCourseFragment fragment);

    void inject(BaseCourseDialogFragment fragment);

    void inject(StudyVideoRepositoryHandler handler);

    void inject(StudyDocumentRepositoryHandler handler);

    class Instance {
        private static AppComponent instance;

        /**
         * init replaces any component stored earlier, and get returns null until init has run.
         */
        public static void init(@NonNull AppComponent component) {
            instance = component;
        }

        public static AppComponent get() {
            return instance;
        }
    }

}
