/*
 * Base for the Q&A dialogs. It gives subclasses the data layer, toasts, view lookup and a shared
 * loading dialog. bindLifecycle ties Rx calls to the dialog's view: results arrive on the main
 * thread and stop once onDestroyView fires the destroyed subject.
 */
package com.nd.hy.android.sdp.qa.view.base;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.sdp.qa.SdkComponent;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.qa.dialog.EleQaLoadingDialog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/** A Q&A dialog: its services, its calls ended with its view, and a loading dialog. */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {
    private static final String LOADING_TAG = "ele_qa_loading";
    /**
     * Emits once per view teardown. Each stream passed through bindLifecycle completes at that
     * point.
     */
    private final PublishSubject<Void> destroyed = PublishSubject.create();

    public DataLayer getDataLayer() {
        return SdkComponent.getDataLayer();
    }

    /**
     * Results move to the main thread before takeUntil, so any callback that does run can touch
     * views.
     */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread()).takeUntil(destroyed);
    }

    protected void showMessage(CharSequence message) {
        // Does nothing while the dialog is detached (getActivity() is null) or when there is no
        // text to show.
        if (getActivity() != null && message != null) {
            android.widget.Toast.makeText(getActivity(), message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unchecked")
    protected <V extends android.view.View> V getViewWithoutButterKnife(int id) {
        // Returns null before the view exists or after it is gone. The cast is unchecked, so a
        // wrong type fails only at the caller.
        return getView() == null ? null : (V) getView().findViewById(id);
    }

    protected void showLoadingDialog() {
        // BaseFragment uses the same tag, so a loading dialog shown from either is found again
        // when they share a fragment manager. A second call while one is showing adds nothing.
        if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(LOADING_TAG) == null) {
            EleQaLoadingDialog.newInstance().show(getFragmentManager(), LOADING_TAG);
        }
    }

    protected void dismissLoadingDialog() {
        if (getFragmentManager() != null) {
            android.support.v4.app.DialogFragment d =
                    (android.support.v4.app.DialogFragment) getFragmentManager().findFragmentByTag(LOADING_TAG);
            if (d != null) {
                // Allowing state loss lets the dismissal run even after the host's state has been
                // saved, where a plain dismiss would throw.
                d.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Emits before super tears down the view, so subscribers stop before their views go away.
        destroyed.onNext(null);
        super.onDestroyView();
    }
}
