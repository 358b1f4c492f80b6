/*
 * Base fragment for the exam centre, with typed view lookup, the shared DataLayer and short
 * toasts.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import android.view.View;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;

/** An exam-centre screen part: its views, the exam centre's services and a message. */
public abstract class BaseFragment extends BaseEleFragment {

    protected <T extends View> T findView(int id) {
        return findViewCall(id);
    }

    /**
     * Every fragment gets the same process-wide DataLayer, not its own instance.
     */
    protected DataLayer getDataLayer() {
        return DataLayer.getInstance();
    }

    protected void showMessage(String message) {
        // Skipped when the fragment is detached or the message is null, so late callbacks do not
        // crash.
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
