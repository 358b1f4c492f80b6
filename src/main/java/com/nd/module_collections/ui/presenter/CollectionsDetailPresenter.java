/*
 * Contract between a favourite's detail page and its presenter: the page calls the action methods,
 * and the presenter answers through View with a progress hint, a toast, an error or
 * deleteFavorite.
 */
package com.nd.module_collections.ui.presenter;

import android.content.Context;

import com.nd.module_collections.sdk.bean.Favorite;

/** One favourite's detail page: delete, forward, copy or open its link. */
public interface CollectionsDetailPresenter {

    void refresh();

    void delete(Favorite favorite);

    void forward(Context context, Favorite f);

    void copyLinks(String urlStr, Context context);

    void openWeb(String url, Context context);

    interface View {
        void pending(int pHint);

        void toast(int pStringRes);

        void errorToast(Throwable e);

        void deleteFavorite(Favorite favorite);
    }
}
