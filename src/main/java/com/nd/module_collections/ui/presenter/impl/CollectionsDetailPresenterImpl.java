/*
 * Presenter for one favorite's detail screen. It deletes the favorite through FavoriteOperator on
 * an RxJava IO thread and reports the result to the View on the Android main thread. It can also
 * forward the favorite, copy a link to the clipboard, or open a URL in another app. The only state
 * is the View given at construction, which the delete callbacks report to.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionsDetailPresenterImpl implements CollectionsDetailPresenter {

    private final View view;

    public CollectionsDetailPresenterImpl(View pView) {
        view = pView;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void delete(Favorite favorite) {
        // The pending state is shown before the request starts, so the user sees progress while
        // the network call runs off the main thread.
        view.pending(R.string.collections_delete);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // A ResourceException ends the stream through onError and returns early, so onNext
                // and onCompleted are never sent after a failure.
                try {
                    FavoriteOperator.deleteFavorite(favorite.getFavId());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.errorToast(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Runs on the main thread because of observeOn, and only after the server
                        // call returned without an exception.
                        view.toast(R.string.collections_deleted_success);
                        view.deleteFavorite(favorite);
                    }
                });
    }

    @Override
    public void forward(Context context, Favorite f) {
        FavoriteOperator.forward(context, f);
    }

    @Override
    public void copyLinks(String urlStr, Context context){
        // Replaces the clipboard contents with the raw URL text, then shows a long toast
        // confirming the copy.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(urlStr);

        Toast.makeText(context, R.string.collections_copy_link_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openWeb(String url,Context context){
        // A null or empty URL does nothing; otherwise an ACTION_VIEW intent lets the system choose
        // an app for the parsed URI.
        if(!TextUtils.isEmpty(url)){
            Intent intent= new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }
}
