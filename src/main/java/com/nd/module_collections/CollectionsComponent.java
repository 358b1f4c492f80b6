/*
 * Connects the host framework's page requests and events to the favourites screens. onInit stores
 * the context and server address and registers event handling. goPage either saves a message as a
 * favourite in the background or starts the list screen, plain or in pick mode. goPageForResult
 * starts the same screens for a result, and receiveEvent hands events to the shared factory.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.CollectionsGlobalParam;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.module_collections.ui.utils.WebViewManager;
import com.nd.module_collections.ui.utils.WebviewEvent.ReceiveEventFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The favourites component (com.nd.social.collection): page "collection_main" lists the
 * favourites, "collection_send_page" lists them to pick one for a chat, "collection_add"?content
 * keeps an IM message (its raw form) as a favourite; it answers the web page menu's copy and
 * open-with events.
 */
public class CollectionsComponent extends ComponentBase {

    public static final String PAGE_MAIN = "collection_main";
    public static final String PAGE_SEND = "collection_send_page";
    public static final String PAGE_ADD = "collection_add";

    @Override
    public void onInit() {
        CollectionsGlobalParam.setContext(getContext());
        // The component's "collection_url" property, when set, replaces the operator's default
        // base address for calls made after init.
        FavoriteOperator.setBaseUrl(getProperty("collection_url", FavoriteOperator.DEFAULT_BASE_URL));
        // Registers event handling under this component's id; receiveEvent later passes incoming
        // events to the same factory.
        ReceiveEventFactory.getInstance().registerEvent(getContext(), getId());
        WebViewManager.init(getContext());
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        CollectionsGlobalParam.setUri(null);
    }

    /**
     * Maps a page name to its screen: main gives the plain list, send gives the list with the pick
     * flag, and any other name, including collection_add, gives null.
     */
    private Intent intentOf(Context context, PageUri pageUri) {
        if (PAGE_MAIN.equals(pageUri.getPageName())) {
            return new Intent(context, CollectionsListActivity.class);
        }
        if (PAGE_SEND.equals(pageUri.getPageName())) {
            return new Intent(context, CollectionsListActivity.class).putExtra(CollectionsListActivity.EXTRA_PICK, true);
        }
        return null;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the main page has a wrapper; every other page name yields null.
        return PAGE_MAIN.equals(pageUri.getPageName()) ? new PageWrapper(CollectionsListActivity.class.getName()) : null;
    }

    @Override
    public void goPage(final Context context, PageUri pageUri) {
        if (PAGE_ADD.equals(pageUri.getPageName())) {
            final String raw = pageUri.getParamHaveURLDecoder("content");
            // addMessage runs on the io scheduler, and its result or error arrives on the main
            // thread, where the toasts are shown.
            Observable.fromCallable(new Callable<Favorite>() {
                @Override
                public Favorite call() throws Exception {
                    return FavoriteOperator.addMessage(raw);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Favorite>() {
                @Override
                public void call(Favorite favorite) {
                    // The saved Favorite itself is not used; success only shows a toast.
                    Toast.makeText(context, R.string.collections_add_success, Toast.LENGTH_SHORT).show();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    // Any exception thrown by addMessage reaches this handler and is shown as a
                    // toast.
                    ToastExceptionUtils.toastException(context, e);
                }
            });
            return;
        }
        Intent intent = intentOf(context, pageUri);
        if (intent != null) {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // The caller's activity both builds the intent and receives the result under the caller's
        // request code.
        Activity activity = callBackListener.getActivityContext();
        Intent intent = intentOf(activity, pageUri);
        if (intent != null) {
            // The add page and unknown page names start nothing here.
            activity.startActivityForResult(intent, callBackListener.getRequestCode());
        }
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String event, MapScriptable param) {
        // Events are resolved with the framework context's Android context, and whatever the
        // factory returns becomes this component's reply.
        return ReceiveEventFactory.getInstance().onReceiveEvent(smcContext.getContext(), event, param);
    }
}
