/*
 * Fragment base whose init builds a menu popup window for the host activity, so init needs to run
 * while the fragment is attached.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.elearning.view.menu.EleMenuPopupWindow;

public abstract class BaseNavigationFragment extends BaseEleFragment {


    private EleMenuPopupWindow menuPopupWindow;

    public void init(){
        menuPopupWindow = new EleMenuPopupWindow(getActivity());
    }
}
