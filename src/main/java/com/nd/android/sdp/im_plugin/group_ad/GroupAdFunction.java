/*
 * Asks an ad provider for a group ad when a group chat opens and shows it in one of two ways: as a
 * dropdown popup under the toolbar (type 0) or as a synthetic message added to the chat list (type
 * 1). All state lives in the host's key-value store. "popupWindow" holds the popup or the ad
 * message, "subscription" holds the pending re-show timer, and "triggerEventObserver" holds the
 * close-event subscription. Dismissing the popup or any user interaction starts a 5-second timer
 * that shows the popup again. A close event for the same group removes the ad, and onDestroy
 * cancels the subscriptions and dismisses the popup.
 */
package com.nd.android.sdp.im_plugin.group_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.nd.android.sdp.im_plugin_sdk.FutureManager;
import com.nd.android.sdp.im_plugin_sdk.PluginClass;
import com.nd.android.sdp.im_plugin_sdk.TriggerEventObserverManager;
import com.nd.android.sdp.im_plugin_sdk.group_ad.IGroupAdFunction;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.sdp.android.im_plugin.group_ad.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupAdFunction implements IGroupAdFunction, ChatFragment.FragmentLifeCycle {

    /**
     * The view type that the adapter hook reports for ad messages; onCreateViewHolder builds a
     * view only for this type.
     */
    public static final int GROUP_AD_VIEW_TYPE = -123456;


    @Override
    public void afterCheckNoTip(Context context, final PluginClass pluginClass, String gid) {
        // Lifecycle callbacks are registered only for a ChatFragment host, so other hosts still
        // get the ad but never subscribe to close events or clean up.
        if (pluginClass instanceof ChatFragment){
            ((ChatFragment) pluginClass).addFragmentLifeCycle(this);
        }

        // Stored so that close events received in onResume can be matched against this group's id.
        pluginClass.put("contact_id", gid);
        Map<String, String> params = new HashMap<>();
        params.put( "gid", gid);
        Map[] result = null;
        try {
            // The call blocks until the provider answers. Only the first result map is read, and
            // it must carry a View under "groupad_view" and an Integer under "groupad_type".
            result = FutureManager.INSTANCE.triggerEventSync(context, "groupad_event_ad_view", params);
            if (result != null && result.length > 0) {
                Map data = result[0];
                Object adViewObject = data.get("groupad_view");
                if(adViewObject != null && adViewObject instanceof View){
                    View adView = (View) adViewObject;
                    // If "groupad_type" is missing, unboxing throws NullPointerException; the
                    // catch below logs it and no ad is shown.
                    int adType = (Integer) data.get("groupad_type");
                    if(adType == 0){
                        final PopupWindow popupWindow = new PopupWindow(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        // Giving the popup a background, even one with no bitmap, lets touches
                        // outside it dismiss it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Every dismissal arms the re-show timer, so a popup the user
                                // closes by tapping outside comes back about 5 seconds later.
                                resetCountDownRunnable(pluginClass);
                            }
                        });
                        final Toolbar toolbar = (Toolbar) pluginClass.get("popDropDownView");
                        // Posting to the toolbar defers the show until the toolbar has been
                        // attached and laid out, because showAsDropDown needs an anchor that is
                        // attached to a window.
                        toolbar.post(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.showAsDropDown(toolbar);
                            }
                        });
                        // The timer, the close-event handler and onDestroy all find the popup
                        // through this key.
                        pluginClass.put("popupWindow", popupWindow);
                    }else if(adType == 1){
                        // The server time is shifted into the upper 32 bits of the value the
                        // message is built with.
                        GroupAdMessage message = new GroupAdMessage(_IMManager.instance.getServerTime() << 32);
                        message.setPluginExtra(adView);
                        List<ISDPMessage> sdpMessageList =
                                (List<ISDPMessage>) pluginClass.get("sdp_message_list");
                        SDPMessageAdapter adapter = (SDPMessageAdapter) pluginClass.get("sdp_message_adapter");
                        // The hook is registered before the message is added, so the adapter can
                        // report the ad view type when the refresh below runs.
                        adapter.addISDPAdapterInterface(new GroupAdViewAdapter(message));
                        sdpMessageList.add(message);
                        // In list mode this key holds the ad message. resetCountDownRunnable and
                        // onDestroy act only on a PopupWindow, so this ad gets no timer and no
                        // cleanup on destroy.
                        pluginClass.put("popupWindow", message);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, whether a provider error, a bad cast or a missing key, is logged and
            // the chat opens without an ad.
            e.printStackTrace();
        }

    }

    @Override
    public void onUserInteraction(PluginClass pluginClass) {
        // Each interaction restarts the countdown. For example, interactions at 0s and 3s cancel
        // the first timer, and the popup shows at 8s.
        resetCountDownRunnable(pluginClass);
    }

    /**
     * Acts only when a popup ad is stored. It cancels any pending timer so that at most one is
     * outstanding, then starts a new 5-second timer that shows the popup again.
     */
    private void resetCountDownRunnable(final PluginClass pluginClass) {
        final PopupWindow pop = pluginClass.get("popupWindow") instanceof PopupWindow ? (PopupWindow) pluginClass.get("popupWindow") : null;
        if(pop != null){
            Subscription subscriptiond = (Subscription) pluginClass.get("subscription");
            if(subscriptiond != null){
                subscriptiond.unsubscribe();
            }

            // The timer runs on the io scheduler, and its result is delivered on the main thread
            // because the popup must be shown from the UI thread.
            Subscription subscription = Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long result) {
                            View view = (View) pluginClass.get("popDropDownView");
                            PopupWindow topMenuPop =(PopupWindow) pluginClass.get("topMenuPopup");
                            // The popup is shown again only when the top menu popup is not
                            // visible, the anchor view exists and the popup is not already
                            // showing; otherwise the timer expires with no effect.
                            if((topMenuPop == null || !topMenuPop.isShowing()) && view != null && !pop.isShowing()){
                                pop.showAsDropDown(view);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            // Kept so the next reset, a close event or onDestroy can cancel this timer.
            pluginClass.put("subscription", subscription);
        }
    }

    @Override
    public void onResume(final ChatFragment chatFragment) {
        // Unsubscribing the previous observer stops repeated resumes from stacking duplicate close
        // handlers.
        Subscription oldObserver = (Subscription) chatFragment.get("triggerEventObserver");
        if(oldObserver != null) {
            oldObserver.unsubscribe();
        }
        Subscription mGroupAdSubscription = TriggerEventObserverManager.INSTANCE.getActionObservable("GroupAdCloseEvent")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> stringObjectMap) {
                        handleCloseEvent(stringObjectMap);
                    }

                    public void handleCloseEvent( Map<String, Object> stringObjectMap) {
                        List<ISDPMessage> sdpMessageList = (List<ISDPMessage>) chatFragment.get("sdp_message_list");
                        String contactId = (String)chatFragment.get("contact_id");
                        // Only a close event whose "gid" equals this chat's contact id acts;
                        // events for other groups are ignored.
                        if(stringObjectMap != null && stringObjectMap.get("gid") != null && stringObjectMap.get("gid").equals(contactId)){
                            final Object show = chatFragment.get("popupWindow");
                            // The key is cleared before dismiss, so onDismiss finds no popup in
                            // resetCountDownRunnable and does not arm a new re-show timer.
                            chatFragment.put("popupWindow", null);
                            Subscription pendingTimer = (Subscription) chatFragment.get("subscription");
                            if(pendingTimer != null){
                                pendingTimer.unsubscribe();
                            }
                            if(show instanceof PopupWindow){
                                ((PopupWindow)show).dismiss();
                            }else if(show instanceof ISDPMessage){
                                SDPMessageAdapter adapter =
                                        (SDPMessageAdapter) chatFragment.get("sdp_message_adapter");
                                // For a list ad, the message is removed and the list refreshed.
                                sdpMessageList.remove((GroupAdMessage)show);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // Kept so the next resume or onDestroy can cancel this subscription.
        chatFragment.put("triggerEventObserver", mGroupAdSubscription);
    }

    @Override
    public void onDestroy(ChatFragment chatFragment) {
        // Stops listening for close events for this chat.
        Subscription oldObserver = (Subscription) chatFragment.get("triggerEventObserver");
        if(oldObserver != null) {
            oldObserver.unsubscribe();
        }

        // Only popup ads have a re-show timer to cancel and a window to dismiss.
        Object view = chatFragment.get("popupWindow");
        if(view != null && view instanceof PopupWindow){
            Subscription subscription = (Subscription) chatFragment.get("subscription");
            if(subscription != null){
                subscription.unsubscribe();
            }
            // Clearing the key before dismiss keeps onDismiss from starting a new timer after the
            // fragment is gone.
            chatFragment.put("popupWindow", null);
            ((PopupWindow) view).dismiss();
        }
    }

    /**
     * An adapter hook that gives ad messages their own view type, builds a holder that wraps the
     * ad view, and claims binding for ad messages.
     */
    private static class GroupAdViewAdapter implements SDPMessageAdapter.ISDPAdapterInterface{

        private GroupAdMessage message;

        public GroupAdViewAdapter(GroupAdMessage groupAdMessage){
            this.message = groupAdMessage;
        }

        @Override
        public int getItemViewType(ISDPMessage isdpMessage) {
            // Any other message reports 0.
            return isdpMessage instanceof GroupAdMessage ? GROUP_AD_VIEW_TYPE : 0;
        }

        @Override
        public MessageView onCreateViewHolder(ViewGroup group, int viewType) {
            // For any view type other than the ad type, null is returned.
            MessageView messageView = null;
            if(viewType == GROUP_AD_VIEW_TYPE){
                FrameLayout view = new FrameLayout(group.getContext());
                Object adView = message.getPluginExtra();
                if(adView != null && adView instanceof View){
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    // The same chat margin is applied on all four sides.
                    int value = group.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_chat_activity);
                    lp.setMargins(value, value, value, value);
                    view.setLayoutParams(lp);
                    View adViewImpl = (View) adView;
                    // A View can have only one parent, so the ad view is detached from any earlier
                    // holder's frame before it is added to this new one.
                    if(adViewImpl.getParent() != null){
                        ((ViewGroup) adViewImpl.getParent()).removeView(adViewImpl);
                    }
                    view.addView(adViewImpl);
                }

                messageView = new MessageView(view);
            }
            return messageView;
        }

        @Override
        public boolean onBindViewHolder(MessageView messageView, ISDPMessage isdpMessage) {
            // Binding is claimed for ad messages only; their content was already placed in
            // onCreateViewHolder, so nothing more is done here.
            return isdpMessage instanceof GroupAdMessage;
        }
    }
}
