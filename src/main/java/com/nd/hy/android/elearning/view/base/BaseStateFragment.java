/*
 * Tab fragment that overlays one CommonStateFragment in the container from getStateFragmentId to
 * show the loading, empty and load-failure states. Each show method first adds or reveals that
 * fragment, then passes it a state code; hideStateFragment hides it again.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.elearning.view.common.CommonStateFragment;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;

/**
 * @desc 集成了了 CommonStateFragment
 */
public abstract class BaseStateFragment extends BaseStudyTabFragment {

    private CommonStateFragment stateFragment;


    /**
     * 返回承载 CommonStateFragment 的容器 id
     * @return
     */
    protected abstract int getStateFragmentId();


    protected CommonStateFragment getStateFragment() {
        // The state fragment is created on first use and then reused, so every state call targets
        // the same instance.
        if (stateFragment == null) {
            stateFragment = CommonStateFragment.newInstance(new Bundle());
        }
        return stateFragment;
    }

    protected void showStateFragment(Fragment fragment, String tag){

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // An already visible fragment needs no transaction; a hidden one is shown again rather
        // than added a second time.
        if (!fragment.isVisible()) {
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(getStateFragmentId(), fragment, tag);
            }
            // Committing with state loss allowed avoids the exception a plain commit throws once
            // the state has been saved.
            ft.commitAllowingStateLoss();
        }
    }

    protected void hideStateFragment(Fragment fragment){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public void showLoading(){
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(1);
    }

    public void showEmpty(){
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(2);
    }

    public void showLoadFail(){
        showStateFragment(getStateFragment(), "CommonStateFragment");
        getStateFragment().showState(3);
    }

    public void showToast(String msg) {
        // Messages go to a snackbar, not a toast.
        showSnackBar(msg);
    }
}
