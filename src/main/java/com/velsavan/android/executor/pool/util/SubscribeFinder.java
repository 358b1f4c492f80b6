/*
 * Unwraps RxJava 1 operator objects by reflection to reach the user-supplied function or source
 * behind them. find dispatches on the operator type and recurses upstream for lift and
 * subscribeOn. It returns its input unchanged when the type is not recognised or no inner value is
 * found.
 */
package com.velsavan.android.executor.pool.util;

import com.nd.sdp.imapp.fix.Hack;

import rx.internal.operators.OnSubscribeDoOnEach;
import rx.internal.operators.OnSubscribeFilter;
import rx.internal.operators.OnSubscribeLift;
import rx.internal.operators.OnSubscribeMap;
import rx.internal.operators.OperatorSubscribeOn;

public class SubscribeFinder {

    public SubscribeFinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Object find(Object o) {
        Object object = null;
        if (o instanceof OnSubscribeLift) {
            object = findOnSubscribeLift((OnSubscribeLift) o);
        } else if (o instanceof OnSubscribeDoOnEach) {
            object = findOnSubscribeDoOnEach((OnSubscribeDoOnEach) o);
        } else if (o instanceof OnSubscribeMap) {
            object = SupportUtils.getFiled(o, "transformer");
        } else if (o instanceof OperatorSubscribeOn) {
            object = findOperatorSubscribeOn((OperatorSubscribeOn)o);
        } else if (o instanceof OnSubscribeFilter) {
            object = SupportUtils.getFiled(o, "predicate");
        }

        // This fallback makes any non-null input give a non-null result. For example, a lift whose
        // parent.source.onSubscribe path is missing yields the lift itself.
        if (object == null) {
            object = o;
        }
        return object;
    }

    private static Object findOnSubscribeDoOnEach(OnSubscribeDoOnEach o) {
        // find subscribe io
        Object filedDeep = SupportUtils.getFiledDeep(o, "source", "onSubscribe");
        // When the upstream is a lift, the search continues through it. Otherwise the doOnEach
        // observer's onNext callback is returned; if that is null, find falls back to the
        // operator.
        if (filedDeep != null && filedDeep instanceof OnSubscribeLift) {
            return findOnSubscribeLift((OnSubscribeLift) filedDeep);
        } else {
            return SupportUtils.getFiledDeep(o, "doOnEachObserver", "onNext");
        }
    }

    private static Object findOnSubscribeLift(OnSubscribeLift o) {
        Object parent = SupportUtils.getFiledDeep(o, "parent", "source", "onSubscribe");
        if (parent != null) {
            parent = find(parent);
        }
        return parent;
    }

    private static Object findOperatorSubscribeOn(OperatorSubscribeOn o) {
        // find subscribe io
        Object filedDeep = SupportUtils.getFiledDeep(o, "source", "onSubscribe");
        if (filedDeep != null) {
            return find(filedDeep);
        } else {
            // With no upstream found, the operator itself is returned.
            return o;
        }
    }

}
