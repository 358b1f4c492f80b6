package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * Stand-in for RxPermissions: answers true at once when every asked permission is granted to the
 * application; otherwise asks the person through its own screen (RequestPermissionsActivity, as
 * the library does) and answers whether they allowed every one.
 */
public class RxPermissions {
    private static final Map<Integer, ReplaySubject<Boolean>> ASKED = new HashMap<Integer, ReplaySubject<Boolean>>();
    private static int sNextAsk;
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= context.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        ReplaySubject<Boolean> answer = ReplaySubject.create();
        int ask;
        synchronized (ASKED) {
            ask = ++sNextAsk;
            ASKED.put(ask, answer);
        }
        context.startActivity(new Intent(context, RequestPermissionsActivity.class).putExtra("permissions", permissions)
                .putExtra("ask", ask).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return answer;
    }

    /** The person's answer to the ask: true when every permission was allowed. */
    static void answer(int ask, int[] grantResults) {
        ReplaySubject<Boolean> answer;
        synchronized (ASKED) {
            answer = ASKED.remove(ask);
        }
        boolean granted = grantResults.length > 0;
        for (int g : grantResults) {
            granted &= g == PackageManager.PERMISSION_GRANTED;
        }
        if (answer != null) {
            answer.onNext(granted);
            answer.onCompleted();
        }
    }
}
