/*
 * Base fragment that inflates the layout from getLayoutId and injects its views through
 * InjectionWrapperUtil, using the hosting BaseController. It then runs the pre-init listener,
 * onInit and the init-complete listener in that order. A layout id of -1 skips all of this and
 * returns a null view.
 */
package com.nd.cloudoffice.business.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;

public abstract class BaseFragment extends Fragment {

    /**
     * Both listeners take effect only if set before onCreateView runs; afterwards they are not
     * called again.
     */
    protected Runnable onPreInitListener;

    protected Runnable onInitCompleteListener;

    protected void onInit() {

    }

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = null;

        if (getLayoutId() == -1) {

        } else {
            mView = inflater.inflate(getLayoutId(), container, false);
            InjectionWrapperUtil.injectBaseFragment(mView, this, getActionController());
            if (onPreInitListener != null) {
                onPreInitListener.run();
            }
            onInit();
            if (onInitCompleteListener != null) {
                onInitCompleteListener.run();
            }
        }

        return mView;
    }

    public void setOnPreInitListener(Runnable onPreInitListener) {
        this.onPreInitListener = onPreInitListener;
    }

    public void setOnInitCompleteListener(Runnable onInitCompleteListener) {
        this.onInitCompleteListener = onInitCompleteListener;
    }

    public BaseController getActionController() {
        // Null when the fragment is not attached or its host is not a BaseController, in which
        // case injection receives a null controller.
        return (super.getActivity() instanceof BaseController) ? ((BaseController) super.getActivity()) : null;
    }
}
