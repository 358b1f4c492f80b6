package com.nd.cloudoffice.library.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.erp.service.rxbus.Events;
import com.nd.cloudoffice.library.ui.utils.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * A screen with a presenter: on creation it makes and attaches the presenter, then reads its
 * intent, lays itself out, binds its views, loads its data and sets its listeners. Screens tell
 * each other of changes through events sent by code; a screen hears the codes it registered while
 * it lives.
 */
public abstract class BaseMvpActivity<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends FragmentActivity {
    private static final Subject<Events<?>, Events<?>> BUS = new SerializedSubject<Events<?>, Events<?>>(
            PublishSubject.<Events<?>>create());

    protected P mPresenter;
    protected Context mContext;
    private final CompositeSubscription mEvents = new CompositeSubscription();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        loadIntent();
        loadViewLayout();
        bindViews();
        processLogic(savedInstanceState);
        setListener();
    }

    @Override
    protected void onDestroy() {
        mEvents.clear();
        mPresenter.detachView();
        super.onDestroy();
    }

    protected abstract P createPresenter();

    protected abstract void loadIntent();

    protected abstract void loadViewLayout();

    protected abstract void bindViews();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void setListener();

    /** Leaves the screen. */
    protected void back() {
        finish();
    }

    /** Opens the screen of the class. */
    protected void intent2Activity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /** The BaseMvpView message, shown as a short toast. */
    public void showToastMessage(String message) {
        ToastUtils.showShort(this, message);
    }

    /** Sends an event with the code and content to the screens that registered the code. */
    protected void send(int code, Object content) {
        Events<?> event = Events.setContent(content);
        event.code = code;
        BUS.onNext(event);
    }

    /** Hears, on the main thread, the events of the code until this screen is destroyed. */
    protected void regiestEvent(final int code, Action1<Events<?>> action) {
        Subscription s = BUS.filter(new Func1<Events<?>, Boolean>() {
            @Override
            public Boolean call(Events<?> event) {
                return event.code == code;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
        mEvents.add(s);
    }
}
