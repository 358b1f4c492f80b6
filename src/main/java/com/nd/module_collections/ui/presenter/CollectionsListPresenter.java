package com.nd.module_collections.ui.presenter;

import android.content.Context;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.List;
import java.util.UUID;

/** The favourites list: load and search, delete, forward, download, and check a favourite still stands. */
public interface CollectionsListPresenter {

    void getFavoriteList(String keyword);

    void delete(Favorite favorite);

    void forward(Context context, Favorite f);

    void download(String localuri, UUID droupid, String downloadUrl, IDataProcessListener downloadProcessListener);

    void getFavoriteStatus(Favorite favorite);

    interface View {
        void loading(boolean pLoading);

        void pending(int pHint);

        void cleanPending();

        void toast(int pStringRes);

        void errorToast(Throwable e);

        void deleteFavorite(Favorite favorite);

        void addFavoriteList(List<Favorite> pFavorite);
    }

    /** Told when a favourite turned out to be removed elsewhere. */
    interface OnRefreshListListener {
        void onRefreshList(Favorite favorite);
    }
}
