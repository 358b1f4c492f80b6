/*
 * Adds nothing to CourseStudyDataComponent; it only gives that component another type.
 */
package com.nd.hy.android.platform.course.data.inject.component;

public interface ProCourseStudyDataComponent extends CourseStudyDataComponent {
}
