/*
 * Base for e-exam fragments. It lazily builds one ExamDataLayer that every subclass shares. It
 * offers a transformer that runs requests on the io scheduler and delivers results on the main
 * thread, and it shows toasts only while the fragment is attached.
 */
package com.nd.hy.android.ele.exam.view.base;

import android.view.View;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.extra.data.service.manager.ExamServiceManager;
import com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule;
import com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule_ProvideExamDataLayerFactory;

import javax.inject.Provider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** An e-exam screen part: its views, the e-exam lists' data layer and a message. */
public abstract class BaseFragment extends BaseEleFragment {
    /**
     * Static, so every fragment shares it for the life of the process; it is never reset.
     */
    private static ExamDataLayer sDataLayer;

    /**
     * Synchronized on the class, so two first calls cannot build two layers.
     */
    protected static synchronized ExamDataLayer getExamDataLayer() {
        if (sDataLayer == null) {
            // The provider makes a new ExamServiceManager whenever it is asked; the
            // DataLayerModule factory builds the layer from it once, here.
            sDataLayer = DataLayerModule_ProvideExamDataLayerFactory.create(new DataLayerModule(),
                    new Provider<ExamDataLayer.ExamService>() {
                        @Override
                        public ExamDataLayer.ExamService get() {
                            return new ExamServiceManager();
                        }
                    }).get();
        }
        return sDataLayer;
    }

    /** The call off the main thread, its results on it. */
    protected <T> Observable.Transformer<T, T> transformSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Use it with compose: the request runs on io, and results reach subscribers on
                // the main thread, where views may be touched.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    protected <T extends View> T findView(int id) {
        return findViewCall(id);
    }

    /**
     * Does nothing when the fragment is detached or the message is null, so a late result after
     * the screen closes does not crash.
     */
    protected void showMessage(String message) {
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showMessage(int message) {
        // The attachment is checked before getString, which throws when the fragment is not
        // attached.
        if (getActivity() != null) {
            showMessage(getString(message));
        }
    }
}
