/*
 * Marker component interface adding no members to AppComponent.
 */
package com.nd.hy.android.platform.course.view.inject;

public interface ProAppComponent extends AppComponent {
}
