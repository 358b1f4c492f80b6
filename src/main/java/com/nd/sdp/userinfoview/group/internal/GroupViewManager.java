/*
 * Validates group-view requests, creates or rebinds UserInfoGroupView instances, and tracks each
 * live view with its MyRequest in mMyRequests while handing those requests to the injected
 * IViewManagerG. The convenience overloads fill a pooled GroupRequestBuilder with view type 6 and
 * fresh default avatar and nickname builders, then call the builder overloads. Those overloads
 * build the GroupRequest, recycle the builder, check each field and throw UIVException with a
 * localized message on the first invalid one. A rebind removes the view's old request from
 * IViewManagerG before posting the new one and carries over its existing particles. remove drops
 * the view, recycles its GroupRequest and removes its request from IViewManagerG.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.ent.EntMapUtil;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.R;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatar;
import com.nd.sdp.userinfoview.single.default_params.DefaultNickname;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

public class GroupViewManager implements IGroupViewManager {

    private final static String TAG = "GroupViewManager";

    @Inject
    @AppContext
    Context mContext;

    @Inject
    IGroupRequestFactory mDefaultParamFactory;

    @Inject
    ILog mILog;
    @Inject
    IViewManagerG mIViewManagerG;

    /**
     * Live views, each mapped to the MyRequest it currently holds; the entry is replaced on rebind
     * and dropped by remove.
     */
    private final Map<IUserInfoGroupView, MyRequest> mMyRequests = new HashMap<>();

    @dagger.Module
    public static final class Module {
        private static final Object UNINITIALIZED = new Object();
        @SuppressLint("StaticFieldLeak")
        private static volatile Object instance = Module.UNINITIALIZED;

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Singleton
        @Provides
        GroupViewManager managerImpl() {
            // lazily created process-wide instance (double-checked locking)
            Object instance = Module.instance;
            // Same lazy double-checked creation as the request factory's module; creating the
            // instance runs injection through UserInfoGroupDagger.
            if (instance == UNINITIALIZED) {
                synchronized (Module.class) {
                    instance = Module.instance;
                    if (instance == UNINITIALIZED) {
                        instance = new GroupViewManager();
                        Module.instance = instance;
                    }
                }
            }
            return (GroupViewManager) instance;
        }

        @Provides
        @Singleton
        IGroupViewManager manager() {
            return managerImpl();
        }
    }

    /**
     * Private, so instances come only from the module. The UserInfoGroupDagger component fills the
     * injected fields here, so that component must be ready before the first managerImpl call.
     */
    private GroupViewManager() {
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Registers a view only once. The cast requires target to be a UserInfoGroupView. A view
     * already in mMyRequests is only logged, so this method does not pass the same view's request
     * to IViewManagerG a second time.
     */
    public void add(IUserInfoGroupView target) {
        if (target == null) {
            return;
        }

        MyRequest myRequest = ((UserInfoGroupView) target).getMyRequest();
        if (!mMyRequests.containsKey(target)) {
            mILog.d(TAG, "add viewId=" + target.getView().getId() + ", cmp=" + myRequest.getInfoKey().getComponent()
                    + ", uid=" + myRequest.getInfoKey().getUid() + ", ext=" + UIVSUtil.flat(myRequest.getInfoKey().getExtraParams()));
            mMyRequests.put(target, myRequest);
            mIViewManagerG.add(myRequest);
        } else {
            mILog.d(TAG, "add/exits viewId=" + target.getView().getId() + ", cmp=" + myRequest.getInfoKey().getComponent()
                    + ", uid=" + myRequest.getInfoKey().getUid() + ", ext=" + UIVSUtil.flat(myRequest.getInfoKey().getExtraParams()));
        }
    }

    @Override
    public void bindGroupView(GroupRequestBuilder builder) {
        // The builder is recycled right after build and before validation, so it must not be
        // reused even when a check below throws.
        GroupRequest request = builder.build();
        builder.recycle();

        if (request == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_empty_group_request));
        }

        // This path rebinds an existing view, so unlike getGroupView it needs mRecycleUIV rather
        // than a Context.
        if (request.mRecycleUIV == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_group_view_can_not_be_null));
        }

        if (EntStringUtil.isEmpty(request.mComponentId)) {
            throw new UIVException(mContext.getString(com.nd.sdp.userinfoview.single.R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(request.mUid)) {
            throw new UIVException(mContext.getString(R.string.uivs_error_illegal_uid));
        }

        // The insert view may already be attached, but only to this group view itself; any other
        // parent is rejected.
        if (request.mInsertView != null
                && (request.mInsertView.getParent() != null && request.mInsertView.getParent() != request.mRecycleUIV.getView())) {
            throw new UIVException(mContext.getString(R.string.uivs_error_insert_view_have_a_illegal_parent));
        }

        // 避免被修改
        request.mExtraParams = EntMapUtil.getUnmodifiableCopyMap(request.mExtraParams);

        mILog.d(TAG, "bindGroupView viewId=" + request.mRecycleUIV.getView().getId() + ", cmp=" + request.mComponentId
                + ", uid=" + request.mUid + ", ext=" + UIVSUtil.flat(request.mExtraParams));

        // The cast requires mRecycleUIV to be a UserInfoGroupView, because its MyRequest, insert
        // view and width are replaced below.
        UserInfoGroupView groupView = (UserInfoGroupView) request.mRecycleUIV;
        groupView.setGroupRequest(request);

        // The view leaves mMyRequests here and is put back below with its new request.
        mMyRequests.remove(request.mRecycleUIV);

        // The old request must leave IViewManagerG before the new one is posted. Its particle
        // collection is passed into the new MyRequest, so views built for the previous binding
        // stay with the group view.
        MyRequest myRequest = groupView.getMyRequest();
        mIViewManagerG.remove(myRequest);
        groupView.setInsertView(request.mInsertView);
        groupView.setWidth(request.mWidth);
        MyRequest myRequest1 = new MyRequest(new InfoKey(request.mComponentId, request.mUid, request.mExtraParams),
                request.mDefaultAvatar, request.mDefaultNickname, request.mDefaultViewType, groupView, myRequest.getUserInfoViews());
        groupView.setMyRequest(myRequest1);
        mMyRequests.put(groupView, myRequest1);
        // Posting comes last, after the view holds the new request and mMyRequests maps the view
        // to it.
        mIViewManagerG.post(myRequest1);

    }

    @Override
    public void bindGroupView(IUserInfoGroupView infoGroupView, String component, long uid, Map<String, String> extraParams,
            int width, @Nullable View insertView) {
        // A null default nickname leaves the nickname builder without a name.
        bindGroupView(infoGroupView, component, uid, extraParams, width, insertView, null);
    }

    @Override
    public void bindGroupView(IUserInfoGroupView infoGroupView, String component, long uid, Map<String, String> extraParams,
            int width, @Nullable View insertView, @Nullable String defaultNickname) {

        GroupRequestBuilder builder = mDefaultParamFactory.obtainGroupRequestBuilder();

        builder.setRecycleUIV(infoGroupView);
        builder.setInsertView(insertView);
        builder.setWidth(width);

        builder.setComponentId(component);
        builder.setUid(uid);
        builder.setExtraParam(extraParams);

        // Both convenience overloads use the fixed view type 6.
        builder.setDefaultViewType(6);

        // Each call adds fresh pooled avatar and nickname builders; the nickname builder receives
        // the caller's defaultNickname, which may be null.
        builder.setDefaultAvatarBuilder(mDefaultParamFactory.obtainAvatarBuilder());

        DefaultNicknameBuilder nameBuilder = mDefaultParamFactory.obtainNameBuilder();
        nameBuilder.setNickname(defaultNickname);
        builder.setDefaultNicknameBuilder(nameBuilder);

        bindGroupView(builder);
    }

    @NonNull
    @Override
    public IUserInfoGroupView getGroupView(Context context, String component, long uid, Map<String, String> extraParams, int width,
            @Nullable View insertView) {
        return getGroupView(context, component, uid, extraParams, width, insertView, null);
    }

    @NonNull
    @Override
    public IUserInfoGroupView getGroupView(Context context, String component, long uid, Map<String, String> extraParams, int width,
            View insertView, @Nullable String defaultNickname) {

        // Sets a Context and no recycle view, because getGroupView builds a new view from that
        // Context instead of rebinding one.
        GroupRequestBuilder builder = mDefaultParamFactory.obtainGroupRequestBuilder();
        builder.setContext(context);
        builder.setInsertView(insertView);
        builder.setWidth(width);

        builder.setComponentId(component);
        builder.setUid(uid);
        builder.setExtraParam(extraParams);

        builder.setDefaultViewType(6);

        builder.setDefaultAvatarBuilder(mDefaultParamFactory.obtainAvatarBuilder());

        DefaultNicknameBuilder nameBuilder = mDefaultParamFactory.obtainNameBuilder();
        nameBuilder.setNickname(defaultNickname);
        builder.setDefaultNicknameBuilder(nameBuilder);

        return getGroupView(builder);
    }

    @Override
    @NonNull
    public IUserInfoGroupView getGroupView(GroupRequestBuilder builder) {
        GroupRequest request = builder.build();
        builder.recycle();

        if (request == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_empty_group_request));
        }

        // The new view is created with the request's own Context, not with the injected
        // application Context used for error messages.
        if (request.mContext ==null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_context_can_not_be_null));
        }

        if (EntStringUtil.isEmpty(request.mComponentId)) {
            throw new UIVException(mContext.getString(com.nd.sdp.userinfoview.single.R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(request.mUid)) {
            throw new UIVException(mContext.getString(R.string.uivs_error_illegal_uid));
        }

        // A new view has no parent to compare with, so any insert view that is already attached is
        // rejected.
        if (request.mInsertView != null && request.mInsertView.getParent() != null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_insert_view_have_a_illegal_parent));
        }

        // 避免被修改
        request.mExtraParams = EntMapUtil.getUnmodifiableCopyMap(request.mExtraParams);

        mILog.d(TAG, "getGroupView cmp=" + request.mComponentId + ", uid=" + request.mUid + ", ext=" + UIVSUtil.flat(request.mExtraParams));

        UserInfoGroupView groupView = new UserInfoGroupView(request.mContext, request.mInsertView, request.mWidth);
        groupView.setGroupRequest(request);

        // Passing null for existing particles gives the new request an empty collection.
        MyRequest myRequest = new MyRequest(new InfoKey(request.mComponentId, request.mUid, request.mExtraParams),
                request.mDefaultAvatar, request.mDefaultNickname, request.mDefaultViewType, groupView, null);
        groupView.setMyRequest(myRequest);

        mMyRequests.put(groupView, myRequest);
        mIViewManagerG.post(myRequest);

        return groupView;
    }

    /**
     * A null or unregistered view is ignored, so a second call for the same view does nothing. The
     * view's GroupRequest goes back to its pool with its fields cleared.
     */
    void remove(UserInfoGroupView userInfoGroupView) {
        if (userInfoGroupView == null || !mMyRequests.containsKey(userInfoGroupView)) {
            return;
        }

        MyRequest myRequest = userInfoGroupView.getMyRequest();
        mMyRequests.remove(userInfoGroupView);
        if (userInfoGroupView.getGroupRequest() != null) {
            userInfoGroupView.getGroupRequest().recycle();
        }

        mILog.d(TAG, "remove viewId=" + userInfoGroupView.getView().getId() + ", cmp=" + myRequest.getInfoKey().getComponent()
                + ", uid=" + myRequest.getInfoKey().getUid() + ", ext=" + myRequest.getInfoKey().getExtraParams());
        mIViewManagerG.remove(myRequest);
    }

    /**
     * Request record handed to IViewManagerG. Apart from mILog, only its particle collection
     * changes after construction: it grows through ready and is carried into the next MyRequest
     * when the view is rebound.
     */
    public static final class MyRequest implements IViewManagerG.IRequest {
        private static final String TAG = "MyRequest";
        private final DefaultAvatar mDefaultAvatar;
        private final DefaultNickname mDefaultNickname;
        private final int mViewType;
        private final InfoKey mInfoKey;
        private final LayoutInflater mLayoutInflater;
        private final UserInfoGroupView mGroupView;

        @Inject ILog mILog;

        private final Collection<IParticle> mUserInfoViews;

        /**
         * exitsUIVs is copied into a new ArrayList, so the old and new requests never share one
         * collection; null or empty input yields an empty list. The inflater is built from the
         * group view's Context.
         */
        private MyRequest(InfoKey infoKey, DefaultAvatar defaultAvatar, DefaultNickname defaultName, int defaultViewType,
                UserInfoGroupView very, @Nullable Collection<IParticle> exitsUIVs) {
            mDefaultAvatar = defaultAvatar;
            mDefaultNickname = defaultName;
            mViewType = defaultViewType;
            UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);

            mInfoKey = infoKey;
            mLayoutInflater = LayoutInflater.from(very.getContext());
            mGroupView = very;

            mUserInfoViews = new ArrayList<>();
            if (exitsUIVs != null && !exitsUIVs.isEmpty()) {
                mUserInfoViews.addAll(exitsUIVs);
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DefaultAvatar getDefaultAvatar() {
            return mDefaultAvatar;
        }

        @Override
        public DefaultNickname getDefaultNickname() {
            return mDefaultNickname;
        }

        @Override
        public InfoKey getInfoKey() {
            return mInfoKey;
        }

        @Override
        public LayoutInflater getLayoutInflater() {
            return mLayoutInflater;
        }

        @NonNull
        @Override
        public Collection<IParticle> getUserInfoViews() {
            return mUserInfoViews;
        }

        @Override
        public int getViewType() {
            return mViewType;
        }

        /**
         * Lets the group view lay out viewList first, then appends those particles so a later
         * rebind passes them on. oldViews is only forwarded to the view.
         */
        @Override
        public void ready(IViewManagerG.IRequest request, @NonNull List<IParticle> viewList,
                @NonNull Collection<IParticle> oldViews) {

            mGroupView.ready(request, viewList, oldViews);
            // 设置新view
            mUserInfoViews.addAll(viewList);
        }
    }
}
