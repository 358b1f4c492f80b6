package com.nd.hy.android.sdp.qa.view.base;

import android.support.v4.app.Fragment;

/** A Q&A screen that shows one fragment, made by {@link #onCreateFragment()}. */
public abstract class BaseSingleFragmentActivity<T extends Fragment>
        extends com.nd.ele.android.view.base.BaseSingleFragmentActivity<T> {
}
