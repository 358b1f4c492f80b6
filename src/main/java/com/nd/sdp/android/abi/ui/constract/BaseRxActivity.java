/*
 * Activity base that keeps RxJava subscriptions under string tags. Registering new work under a
 * tag cancels the older one still running there, and every subscription is cancelled when the
 * activity is destroyed.
 */
package com.nd.sdp.android.abi.ui.constract;

import android.app.Activity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Subscription;

public class BaseRxActivity extends Activity {
    private Map<String, Subscription> mSubscriptionMap = new HashMap<>();

    public BaseRxActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Unsubscribes a still-active subscription under the same tag before replacing it, so at most
     * one stays live per tag. For example, two rapid loads tagged "load" leave only the second
     * running.
     */
    public final void newSubscription(String subscriptionTag, Subscription newSubscription) {
        Subscription oldSubscription = mSubscriptionMap.get(subscriptionTag);
        if(oldSubscription != null && !oldSubscription.isUnsubscribed()){
            oldSubscription.unsubscribe();
        }
        mSubscriptionMap.put(subscriptionTag, newSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends all subscriptions on destroy so none keeps delivering results to a finished
        // activity.
        unSubscribeAll();
    }

    public final void unSubscribeAll(){
        // Removes each entry through the iterator while walking, which avoids a
        // ConcurrentModificationException and leaves the map empty; a second call therefore does
        // nothing.
        for(Iterator<Map.Entry<String,Subscription>> iterator = mSubscriptionMap.entrySet().iterator(); iterator.hasNext();){
            Map.Entry<String,Subscription> entry = iterator.next();
            if(!entry.getValue().isUnsubscribed()){
                entry.getValue().unsubscribe();
            }
            iterator.remove();
        }
    }
}
