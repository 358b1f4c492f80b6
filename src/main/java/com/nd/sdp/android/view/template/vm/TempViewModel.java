package com.nd.sdp.android.view.template.vm;

/**
 * The view model of a course-card template: the data one card layout binds.
 */
public interface TempViewModel {
}
