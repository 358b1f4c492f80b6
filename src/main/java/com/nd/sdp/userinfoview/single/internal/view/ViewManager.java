/*
 * Singleton that tracks which user-info views wait for which data and pushes the data into them.
 * Views are grouped in mRequestKs by InfoKey, and within a key by RequestK, one per create id,
 * meaning the batch of views made by one getUserInfoView call. getUserInfoView and
 * bindUserInfoView fill views from the memory cache through onMemory when possible. Otherwise they
 * register a RequestK and post a request to the lazily obtained buffer, and onInfos later delivers
 * the results by key. View attach and detach call add and remove so the groups follow the views on
 * screen.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.nd.ent.CreateIdGenerator;
import com.nd.ent.EntLog;
import com.nd.ent.EntMapUtil;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.R;
import com.nd.sdp.userinfoview.single.UserInfoView;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;

import dagger.Lazy;
import dagger.Provides;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

public final class ViewManager implements IUserInfoViewManagerInternal {
    private static final String TAG = "ViewManager";
    @AppContext
    @Inject
    Context mAppContext;
    @Inject
    Lazy<IBuffer> mIBufferLazy;
    @Inject
    ILog mILog;
    @Inject
    IUIVSOperator mIUIVSOperator;
    private final Map<InfoKey, ArrayList<RequestK>> mRequestKs;

    private ViewManager() {
        mRequestKs = new HashMap<>();
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private IBuffer getIBuffer() {
        return mIBufferLazy.get();
    }

    /**
     * Appends to the key's list, creating it on first use. Entries with the same create id are not
     * merged here.
     */
    private void putRequestK(InfoKey key, RequestK requestK) {
        ArrayList<RequestK> requestKs;
        if (mRequestKs.containsKey(key)) {
            requestKs = mRequestKs.get(key);
        } else {
            requestKs = new ArrayList<>();
            mRequestKs.put(key, requestKs);
        }
        requestKs.add(requestK);
    }

    /**
     * A view that throws while taking its data is only logged, so the remaining views in a binding
     * loop still get theirs.
     */
    private void safeSetDbUser(IUserInfoViewInternal view, DBUserInfo info) {
        try {
            view.setDbUserInfo(info);
        } catch (Exception e) {
            mILog.w(TAG, "safeSetDbUser " + EntLog.getMessage(e), e);
        }
    }

    /**
     * Pairs views with infos by index. Example: with 3 views and 2 infos, views 0 and 1 get infos
     * 0 and 1 and view 2 is set to null, which hides it; with 2 views and 3 infos, the third info
     * is ignored. Every view must be an IUserInfoViewInternal or the cast fails.
     */
    private void viewBindData(@NonNull List<? extends UserInfoView> views, @NonNull List<DBUserInfo> infos) {
        int i;

        if (infos.size() >= views.size()) {
            for (i = 0; i < views.size(); ++i) {
                safeSetDbUser((IUserInfoViewInternal) views.get(i), infos.get(i));
            }
        } else {
            for (i = 0; i < infos.size(); ++i) {
                safeSetDbUser((IUserInfoViewInternal) views.get(i), infos.get(i));
            }

            // The surplus views are cleared counting back from the end of the list.
            int length = views.size() - infos.size();

            for (int j = 0; j < length; ++j) {
                ((IUserInfoViewInternal) views.get(views.size() - j - 1)).setDbUserInfo(null);
            }
        }
    }

    /**
     * Files the view under the RequestK with its create id, or starts a new RequestK for that
     * create id. It then posts a request with count -1 unless the view's held data already matches
     * the key's uid, component and flattened extras.
     */
    @Override
    public void add(IUserInfoViewInternal view) {
        if (view != null) {
            InfoKey viewKey = view.getInfoKey();

            mILog.d(TAG, "add cmp=" + viewKey.getComponent() + ", uid=" + viewKey.getUid() + ", ext=" + UIVSUtil.flat
                    (viewKey.getExtraParams()));

            if (mRequestKs.containsKey(viewKey)) {
                boolean isContains = false;
                List<RequestK> existRequestKs = mRequestKs.get(viewKey);

                for (RequestK rk : existRequestKs) {
                    if (rk.getCreateId() == view.getCreateId()) {
                        isContains = true;
                        if (!rk.getViews().contains(view)) {
                            rk.getViews().add(view);
                        }
                        break;
                    }
                }

                if (!isContains) {
                    ArrayList<UserInfoView> userInfoViews = new ArrayList<>();
                    userInfoViews.add(view);
                    existRequestKs.add(new RequestK(viewKey, userInfoViews, view.getCreateId()));
                }
            } else {
                ArrayList<RequestK> existRequestKs = new ArrayList<>();
                mRequestKs.put(viewKey, existRequestKs);

                ArrayList<UserInfoView> userInfoViews = new ArrayList<>();
                userInfoViews.add(view);
                existRequestKs.add(new RequestK(viewKey, userInfoViews, view.getCreateId()));
            }

            // Example: a view holding data for uid 5 whose key now says uid 6 fails the uid
            // comparison, so a fresh request is posted.
            boolean needRefreshData = false;

            if (view.getDbUserInfo() == null) {
                needRefreshData = true;
            } else {
                DBUserInfo dbUserInfo = view.getDbUserInfo();

                if (dbUserInfo.getUid() != viewKey.getUid() || !EntStringUtil.equal(dbUserInfo.getComponentKey(),
                        viewKey.getComponent()) || !EntStringUtil.equal(dbUserInfo.getExtParamsString(), UIVSUtil.flat
                        (viewKey.getExtraParams()))) {
                    needRefreshData = true;
                }
            }

            if (needRefreshData) {
                mILog.d(TAG, "add/needRefreshData");
                getIBuffer().postRequest(viewKey.getComponent(), viewKey.getUid(), viewKey.getExtraParams(), -1);
            }
        }
    }

    /**
     * Rebinds existing views to a new key. It throws UIVException for an empty component, an
     * invalid uid or a null or empty list. The first view's old key and create id identify what to
     * drop, so all listed views are treated as sharing them. Every RequestK with that create id is
     * removed from the old key before the new key is set.
     */
    @Override
    public void bindUserInfoView(String cmp, long uid, Map<String, String> ext, List<UserInfoView> userInfoViews) {
        mILog.d(TAG, "bindUserInfoView cmp=" + cmp + ", uid=" + uid + ", ext=" + UIVSUtil.flat(ext));

        if (EntStringUtil.isEmpty(cmp)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(uid)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_illegal_uid));
        }

        if (userInfoViews == null || userInfoViews.isEmpty()) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_empty_list));
        }

        Map<String, String> extraParams = EntMapUtil.getUnmodifiableCopyMap(ext);
        ArrayList<IUserInfoViewInternal> infoViews = new ArrayList<>(userInfoViews.size());

        for (UserInfoView infoView : userInfoViews) {
            infoViews.add((IUserInfoViewInternal) infoView);
        }

        IUserInfoViewInternal infoView = infoViews.get(0);
        InfoKey infoKey = infoView.getInfoKey();
        long createId = infoView.getCreateId();
        ArrayList<RequestK> oldRequestKs = mRequestKs.get(infoKey);

        if (oldRequestKs != null && !oldRequestKs.isEmpty()) {
            Iterator<RequestK> rkIter = oldRequestKs.iterator();

            while (rkIter.hasNext()) {
                RequestK next = rkIter.next();

                if (next.getCreateId() == createId) {
                    rkIter.remove();
                }
            }
        }

        InfoKey newInfoKey = new InfoKey(cmp, uid, extraParams);

        // Each view gets the same new InfoKey object, so later add and remove calls from these
        // views look up the new key.
        for (IUserInfoViewInternal info : infoViews) {
            info.setInfoKey(newInfoKey);
        }

        // On a memory hit the views are bound directly and no RequestK is registered for the new
        // key on this path. On a miss the views are hidden and re-registered under the same create
        // id, and the request asks for as many items as there are views.
        DMUserInfo dmUserInfo = mIUIVSOperator.onMemory(cmp, uid, extraParams);

        if (dmUserInfo != null) {
            mILog.d(TAG, "bind/onMemory cmp=" + cmp + ", uid=" + uid + ", ext=" + UIVSUtil.flat(extraParams));
            viewBindData(infoViews, (List) dmUserInfo.getUserInfoItemList());
        } else {
            for (IUserInfoViewInternal info : infoViews) {
                info.reset();
            }

            putRequestK(newInfoKey, new RequestK(newInfoKey, new ArrayList<>(userInfoViews), createId));
            getIBuffer().postRequest(cmp, uid, extraParams, infoViews.size());
        }
    }

    /**
     * Creates count views that share one key and one fresh create id. It throws UIVException for
     * an empty component, an invalid uid, a null inflater or a count that fails validateCount.
     */
    @Override
    @NonNull
    public List<UserInfoView> getUserInfoView(String cmp, long uid, Map<String, String> ext, int count, LayoutInflater
            inflater) {
        mILog.d(TAG, "getUserInfoView cmp=" + cmp + ", uid=" + uid + ", ext=" + UIVSUtil.flat(ext) + ", count=" +
                count);

        if (EntStringUtil.isEmpty(cmp)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(uid)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_illegal_uid));
        }

        if (inflater == null) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_inflater_can_not_be_null));
        }

        if (!UIVSUtil.validateCount(count)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_count_can_not_less_than_one));
        }

        Map<String, String> extraParams = EntMapUtil.getUnmodifiableCopyMap(ext);
        final Context context = inflater.getContext();
        InfoKey infoKey = new InfoKey(cmp, uid, extraParams);
        int createId = CreateIdGenerator.generateCreateId();
        ArrayList<IUserInfoViewInternal> infoViews = new ArrayList<>(count);

        for (int i = 0; i < count; ++i) {
            IUserInfoViewInternal view;
            view = new ViewImpl(context);
            view.setInfoKey(infoKey);
            view.setCreateId(createId);
            infoViews.add(view);
        }

        // On a memory hit, view i gets item i. Views beyond the number of items keep no data and
        // trigger no request here. On a miss, the batch is registered and a request for count
        // items is posted.
        DMUserInfo dmUserInfo = mIUIVSOperator.onMemory(cmp, uid, extraParams);

        if (dmUserInfo != null) {
            mILog.d(TAG, "get/onMemory cmp=" + cmp + ", uid=" + uid + ", ext=" + UIVSUtil.flat(extraParams));
            List<? extends UserInfoItem> items = dmUserInfo.getUserInfoItemList();

            for (int i = 0; i < infoViews.size(); ++i) {
                if (i < items.size()) {
                    DBUserInfo item = (DBUserInfo) items.get(i);
                    infoViews.get(i).setDbUserInfo(item);
                }
            }
        } else {
            putRequestK(infoKey, new RequestK(infoKey, (ArrayList) infoViews, createId));
            getIBuffer().postRequest(cmp, uid, extraParams, count);
        }

        // A new list is returned, so a caller changing it does not change infoViews.
        return new ArrayList<>(infoViews);
    }

    /**
     * Null or empty results are ignored. The key is rebuilt from the response's component, uid and
     * extras, so it must equal the InfoKey used at registration for any view to be found. Every
     * matching batch gets the whole item list, each view taking the item at its own index.
     */
    @Override
    public void onInfos(DMUserInfo data) {
        if (data != null && data.getUserInfoItemList() != null && !data.getUserInfoItemList().isEmpty()) {
            InfoKey infoKey = new InfoKey(data.getComponentId(), data.getUid(), data.getExtraParam());
            mILog.d(TAG, "onInfos cmp=" + infoKey.getComponent() + ", uid=" + infoKey.getUid() + ", ext=" +
                    UIVSUtil.flat(infoKey.getExtraParams()));
            ArrayList<RequestK> existRequestKs = mRequestKs.get(infoKey);

            if (existRequestKs != null) {
                List<DBUserInfo> items = (List) data.getUserInfoItemList();

                for (RequestK rk : existRequestKs) {
                    if (rk.getInfoKey().equals(infoKey)) {
                        List<UserInfoView> infoViews = rk.getViews();
                        mILog.d(TAG, "onInfos find view, size=" + infoViews.size());
                        viewBindData(infoViews, items);
                    }
                }
            }
        }
    }

    /**
     * Takes the view out of every RequestK under its key and drops a RequestK once it holds no
     * views. The key's list stays in the map even when it ends up empty.
     */
    @Override
    public void remove(IUserInfoViewInternal view) {
        if (view != null) {
            InfoKey viewKey = view.getInfoKey();

            mILog.d(TAG, "remove cmp=" + viewKey.getComponent() + ", uid=" + viewKey.getUid() + ", ext=" + UIVSUtil.flat
                    (viewKey.getExtraParams()));

            if (mRequestKs.containsKey(viewKey)) {
                Iterator<RequestK> rks = mRequestKs.get(viewKey).iterator();

                while (rks.hasNext()) {
                    RequestK rk = rks.next();

                    if (rk.getViews().contains(view)) {
                        rk.getViews().remove(view);

                        if (rk.getViews().size() == 0) {
                            rks.remove();
                        }
                    }
                }
            }
        }
    }

    @dagger.Module
    public static class Module {
        /**
         * UNINITIALIZED marks "not built yet", so a real instance is never confused with null.
         */
        private static final Object UNINITIALIZED = new Object();
        @SuppressLint("StaticFieldLeak")
        private static volatile Object instance = UNINITIALIZED;

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Both provider methods hand out one shared ViewManager, so IUserInfoViewManager and
         * IUserInfoViewManagerInternal resolve to the same object.
         */
        @Provides
        @Singleton
        IUserInfoViewManager manager() {
            return managerInternal();
        }

        @Provides
        @Singleton
        IUserInfoViewManagerInternal managerInternal() {
            // The volatile field is read once into a local and read again under the class lock, so
            // at most one ViewManager is ever constructed even when threads race.
            Object result = instance;

            if (result == UNINITIALIZED) {
                synchronized (Module.class) {
                    result = instance;

                    if (result == UNINITIALIZED) {
                        instance = result = new ViewManager();
                    }
                }
            }

            return (IUserInfoViewManagerInternal) result;
        }
    }
}
