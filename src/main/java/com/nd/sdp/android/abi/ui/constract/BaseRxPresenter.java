/*
 * Keeps the same tag-keyed subscription bookkeeping as BaseRxActivity for a presenter, but it has
 * no lifecycle hook. Its owner must call unSubscribeAll itself, for example when detaching from
 * the view.
 */
package com.nd.sdp.android.abi.ui.constract;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Subscription;

public class BaseRxPresenter {
    private Map<String, Subscription> mSubscriptionMap = new HashMap<>();

    public BaseRxPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Cancels a still-active subscription under the same tag before storing the new one, so each
     * tag holds at most one live subscription.
     */
    public final void newSubscription(String subscriptionTag, Subscription newSubscription) {
        Subscription oldSubscription = mSubscriptionMap.get(subscriptionTag);
        if(oldSubscription != null && !oldSubscription.isUnsubscribed()){
            oldSubscription.unsubscribe();
        }
        mSubscriptionMap.put(subscriptionTag, newSubscription);
    }

    public final void unSubscribeAll(){
        // Unsubscribes each live entry and removes it via the iterator, leaving the map empty;
        // calling again finds nothing to do.
        for(Iterator<Map.Entry<String,Subscription>> iterator = mSubscriptionMap.entrySet().iterator(); iterator.hasNext();){
            Map.Entry<String,Subscription> entry = iterator.next();
            if(!entry.getValue().isUnsubscribed()){
                entry.getValue().unsubscribe();
            }
            iterator.remove();
        }
    }
}
