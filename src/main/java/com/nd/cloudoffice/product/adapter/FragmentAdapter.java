package com.nd.cloudoffice.product.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The tabs of the product form: pages of the given fragments, in order.
 */
public class FragmentAdapter extends com.nd.cloudoffice.contractmanagement.menu.FragmentAdapter {

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
