/*
 * Gives subclasses a fixed creation sequence in which beforeCreate can finish the activity to skip
 * everything after it. Restore fields are written back on save, and onDestroy ends every stream
 * wrapped by bind() before the activity leaves the EventBus.
 */
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.RestoreUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * The e-learning libraries' activity: fills its @Restore fields from the intent (or the saved
 * state), registers its @ReceiveEvents methods, and runs beforeCreate, onBaseCreate and
 * afterCreate in that order.
 */
public abstract class BaseEleCompatActivity extends AppCompatActivity {
    /**
     * Emits once in onDestroy; bind() uses it as the stop signal.
     */
    private final PublishSubject<Void> destroyed = PublishSubject.create();

    /** A loader id no other screen uses. */
    public static int genLoaderId() {
        // Delegates to BaseEleFragment so activities and fragments share one id source.
        return BaseEleFragment.genLoaderId();
    }

    /** The call's results on the main thread, until this activity goes. */
    protected <T> Observable<T> bind(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread()).takeUntil(destroyed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeCreate(savedInstanceState);
        // A subclass that calls finish() in beforeCreate stops here, before state is loaded,
        // onBaseCreate runs or the bus registration.
        if (isFinishing()) {
            return;
        }
        // Saved state wins over the intent extras, so after recreation fields come back as last
        // saved rather than as first launched.
        RestoreUtil.loadState(savedInstanceState != null ? savedInstanceState : getIntent().getExtras(), this);
        onBaseCreate(savedInstanceState);
        EventBus.register(this);
        afterCreate(savedInstanceState);
    }

    protected void beforeCreate(Bundle savedInstanceState) {
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RestoreUtil.saveState(outState, this);
    }

    @Override
    protected void onDestroy() {
        // Fired before super.onDestroy so bound streams stop before the activity is torn down.
        destroyed.onNext(null);
        EventBus.unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentById(int id) {
        return (T) getSupportFragmentManager().findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }
}
