package com.nd.component;

/**
 * The container that ContainerHelper names for its page when it is opened from inside another
 * container; it shows the same tabs.
 */
public class SubMainContainerActivity extends MainContainerActivity {
}
