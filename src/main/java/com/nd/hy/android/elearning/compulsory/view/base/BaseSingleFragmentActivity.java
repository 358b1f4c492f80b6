package com.nd.hy.android.elearning.compulsory.view.base;

// SKELETON
public class BaseSingleFragmentActivity<T extends android.support.v4.app.Fragment> {
}
