package com.nd.android.sdp.im_plugin_sdk;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/** Stand-in for the maker's chat plug-in SDK: the events told to the chat, followed by name. */
public enum TriggerEventObserverManager {
    INSTANCE;

    private final PublishSubject<Object[]> mEvents = PublishSubject.create();

    /** Tells the followers of the action. */
    public void onEvent(String action, Map<String, Object> data) {
        mEvents.onNext(new Object[]{action, data});
    }

    /** The data of each later event of the action. */
    @SuppressWarnings("unchecked")
    public Observable<Map<String, Object>> getActionObservable(final String action) {
        return mEvents.filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] event) {
                return action.equals(event[0]);
            }
        }).map(new Func1<Object[], Map<String, Object>>() {
            @Override
            public Map<String, Object> call(Object[] event) {
                return (Map<String, Object>) event[1];
            }
        });
    }
}
