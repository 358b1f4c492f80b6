package com.nd.component;

/**
 * The container of the "main_fragment" page that ContainerHelper names: the tabs of the page
 * configuration, as MainContainerActivity shows them.
 */
public class FragmentContainerActivity extends MainContainerActivity {
}
