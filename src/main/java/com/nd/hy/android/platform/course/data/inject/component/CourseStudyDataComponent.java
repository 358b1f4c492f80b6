/*
 * Defines a contract for injecting dependencies into a BaseManager, plus a static holder. init
 * stores a component, and get returns the one stored last, or null before any init.
 */
package com.nd.hy.android.platform.course.data.inject.component;

import com.nd.hy.android.platform.course.data.service.impl.BaseManager;

public interface CourseStudyDataComponent {
    void inject(BaseManager manager);

    class Instance {
        private static CourseStudyDataComponent component;

        public static void init(CourseStudyDataComponent component) {
            Instance.component = component;
        }

        public static CourseStudyDataComponent get() {
            return component;
        }
    }
}
