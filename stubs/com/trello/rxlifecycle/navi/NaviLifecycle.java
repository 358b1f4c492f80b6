package com.trello.rxlifecycle.navi;

import android.content.Context;
import android.os.Bundle;

import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import com.trello.rxlifecycle.OutsideLifecycleException;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Stand-in for rxlifecycle-navi (not served): turns a Navi fragment's events into the fragment
 * lifecycle that RxLifecycle binds streams to.
 */
public final class NaviLifecycle {

    /** The event that ends what began at each event of a fragment. */
    private static final Func1<FragmentEvent, FragmentEvent> FRAGMENT_LIFECYCLE = new Func1<FragmentEvent, FragmentEvent>() {
        @Override
        public FragmentEvent call(FragmentEvent event) {
            switch (event) {
                case ATTACH:
                    return FragmentEvent.DETACH;
                case CREATE:
                    return FragmentEvent.DESTROY;
                case CREATE_VIEW:
                    return FragmentEvent.DESTROY_VIEW;
                case START:
                    return FragmentEvent.STOP;
                case RESUME:
                    return FragmentEvent.PAUSE;
                case PAUSE:
                    return FragmentEvent.STOP;
                case STOP:
                    return FragmentEvent.DESTROY_VIEW;
                case DESTROY_VIEW:
                    return FragmentEvent.DESTROY;
                case DESTROY:
                    return FragmentEvent.DETACH;
                default:
                    throw new OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.");
            }
        }
    };

    private NaviLifecycle() {
    }

    /**
     * Listeners are added without first checking that the component handles these events; the real
     * provider rejects such a component with an IllegalArgumentException.
     */
    public static FragmentLifecycleProvider createFragmentLifecycleProvider(NaviComponent component) {
        final BehaviorSubject<FragmentEvent> lifecycle = BehaviorSubject.create();
        component.addListener(Event.ATTACH, new Listener<Context>() {
            @Override
            public void call(Context context) {
                lifecycle.onNext(FragmentEvent.ATTACH);
            }
        });
        component.addListener(Event.CREATE, new Listener<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                lifecycle.onNext(FragmentEvent.CREATE);
            }
        });
        component.addListener(Event.CREATE_VIEW, new Listener<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                lifecycle.onNext(FragmentEvent.CREATE_VIEW);
            }
        });
        addVoid(component, Event.START, lifecycle, FragmentEvent.START);
        addVoid(component, Event.RESUME, lifecycle, FragmentEvent.RESUME);
        addVoid(component, Event.PAUSE, lifecycle, FragmentEvent.PAUSE);
        addVoid(component, Event.STOP, lifecycle, FragmentEvent.STOP);
        addVoid(component, Event.DESTROY_VIEW, lifecycle, FragmentEvent.DESTROY_VIEW);
        addVoid(component, Event.DESTROY, lifecycle, FragmentEvent.DESTROY);
        addVoid(component, Event.DETACH, lifecycle, FragmentEvent.DETACH);
        return new FragmentLifecycleProvider() {
            @Override
            public Observable<FragmentEvent> lifecycle() {
                return lifecycle.asObservable();
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
                return RxLifecycle.bindUntilEvent(lifecycle, event);
            }

            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                return RxLifecycle.bind(lifecycle, FRAGMENT_LIFECYCLE);
            }
        };
    }

    private static void addVoid(NaviComponent component, Event<Void> event, final BehaviorSubject<FragmentEvent> subject,
                                final FragmentEvent fragmentEvent) {
        component.addListener(event, new Listener<Void>() {
            @Override
            public void call(Void unused) {
                subject.onNext(fragmentEvent);
            }
        });
    }
}
