package com.nd.erp.todo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the to-do tests run Android's own TabHost. Robolectric's built-in ShadowTabHost puts each
 * tab header into the TabHost itself, never into its TabWidget, and gives the headers no tap
 * handler, so ToDoMainActivity (which styles the headers and wires the select-person icon while
 * looping over the TabWidget's children) and a tap on a header could not work. This shadow and
 * {@link TabSpec} implement nothing, so the real code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Android's own TabSpec, so that the real TabHost gets the indicator it was given. */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpec {
    }
}
