package com.nd.android.sdp.netdisk.ui.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** One for each net disk screen. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
