/*
 * Drives the group detail screen: it loads the group and its details, and carries out join-policy
 * and invite-policy changes, owner transfer, dismissal and avatar upload through the IM SDK. Each
 * action shows a pending indicator and runs the SDK call on the io scheduler. Results arrive on
 * the Android main thread, where the indicator is cleared and the view is updated or an error is
 * toasted. Every outer subscription goes into the inherited mCompositeSubscription. The view must
 * also be a GroupDetailView, since most updates cast mView to it, and a successful transfer
 * re-runs fresh() to redraw owner and role.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDetailPresenter;
import com.nd.module_im.group.presenter.IGroupDiscussionPresenterSuper;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 群详情逻辑处理类
 */
public class GroupDetailPresenter
        extends GroupDiscussionPresenterSuper
        implements IGroupDetailPresenter {
    private static final String TAG = GroupDetailPresenter.class.getSimpleName();


    /**
     * 角色关键字
     */
    public static final String ROLE = "role";


    /**
     * The refresh currently in flight. fresh() returns early while it is still subscribed, so
     * repeated calls do not stack requests.
     */
    private Subscription freshSubscription;
    /**
     * Set to true when a refresh starts. It is set back to false on an io thread one second after
     * a refresh completes; the error path leaves it unchanged.
     */
    private boolean isFreshing = false;

    public GroupDetailPresenter(IGroupDiscussionPresenterSuper.SuperView view, Context context) {
        super(view, context);
    }

    /**
     * The overrides down to getQuitHint give the shared superclass group-specific wording. The
     * String ones resolve text through mContext when called; the int ones return resource ids for
     * the caller to resolve.
     */
    @Override
    protected String getModificationNameHint() {
        return mContext.getString(R.string.im_chat_modifying_group_name);
    }

    @Override
    protected String getModificationMessageConfigHint() {
        return mContext.getString(R.string.im_chat_modifying_group_message_config);
    }

    @Override
    protected int getModifyNameFailedString() {
        return R.string.im_chat_modify_group_name_error;
    }

    @Override
    protected int getModifyMessageConfigFailedString() {
        return R.string.im_chat_modify_group_message_config_failed;
    }

    @Override
    protected String getQuitFailedHint() {
        return mContext.getString(R.string.im_chat_quit_group_failed);
    }

    @Override
    protected String getQuitSuccessHint() {
        return mContext.getString(R.string.im_chat_quit_group_success);
    }

    @Override
    protected String getQuitHint() {
        return mContext.getString(R.string.im_chat_quiting_group_please_wait);
    }

    /**
     * Applies a pushed change map to the view key by key, and keys absent from the map leave the
     * view untouched. For example, a map holding only gname updates the name and nothing else. The
     * join policy arrives as its Integer code and is turned into localized text before display.
     */
    @Override
    protected void onInfoChange(Map<String, Object> data) {
        if (data.containsKey("gname")) {
            mView.setName((String) data.get("gname"));
        }

        if (data.containsKey("request_policy")) {
            GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue((Integer) data.get("request_policy"));
            String policyString = GroupUtil.getGroupJoinPolicyString(policy, mContext);
            ((GroupDetailView) mView).setRequestJoinPolicy(policyString);
        }
    }

    /**
     * Only a change to the owner role is shown; every other role is ignored. The first uri is
     * taken as the new owner, so the list must hold at least one entry.
     */
    @Override
    public void onRoleChange(List<String> uris, GroupMemberRole role) {
        if (role == GroupMemberRole.GroupMemberRoleOwner) {
            //设置新的群主
            ((GroupDetailView) mView).setOwner(uris.get(0));
        }
    }

    @Override
    public void modifyJoinPolicy(GroupJoinRequestPolicy policy) {
        // The pending indicator is cleared in both onCompleted and onError, so it goes away
        // however the request ends.
        mView.pending(mContext.getString(R.string.im_chat_modifying_group_request_policy));
        // The policy is sent as its numeric value in string form. The reply map must hold
        // request_policy as an Integer, which onPolicyModified maps back to display text.
        Subscription modificationPolicySubscription = _IMManager.instance.getMyGroups()
                .getModificationObservable(mGroupId, "request_policy", String.valueOf(policy.getValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_modify_request_policy_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Object o) {
                        onPolicyModified((Map<String, Object>) o);
                    }

                    private void onPolicyModified(Map<String, Object> map) {
                        mView.toast(mContext.getString(R.string.im_chat_modify_success));
                        // The unboxing cast needs request_policy to be present as an Integer in
                        // the reply map.
                        int policyInt = (int) map.get("request_policy");
                        GroupJoinRequestPolicy policyNew = GroupJoinRequestPolicy.forValue(policyInt);
                        ((GroupDetailView) mView).setRequestJoinPolicy(GroupUtil.getGroupJoinPolicyString(policyNew, mContext));
                    }
                });
        mCompositeSubscription.add(modificationPolicySubscription);

    }

    @Override
    public void fresh() {
        // A call made while the previous refresh is still subscribed is ignored. Rx unsubscribes
        // the subscriber after its terminal event, so the next call after completion or error
        // starts a new load.
        if (freshSubscription != null && !freshSubscription.isUnsubscribed()) {
            return;
        }
        isFreshing = true;
        // The pending text is shown before the chain is built, and the subscriber clears it on
        // either completion or error.
        mView.pending(mContext.getString(R.string.im_chat_getting_group_detail_please_wait));

        // zipWith waits for both the Group object and the detail map and combines the first item
        // of each. If either source ends without emitting, onNext is never reached and no detail
        // is shown.
        freshSubscription = _IMManager.instance.getMyGroups().getGroupObservable(mGroupId)
                .zipWith(_IMManager.instance.getMyGroups().getDetailObservable(mGroupId),
                        new Func2<Group, Map<String, Object>, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> call(Group group, Map<String, Object> detail) {
                                return buildDetailMap(group, detail);
                            }

                            Map<String, Object> buildDetailMap(Group group, Map<String, Object> detail) {
                                // Builds a map of display-ready values: text fields are copied
                                // from the detail map, and message config and join policy are
                                // rendered to localized strings. The role is stored by enum name,
                                // and invite_policy becomes a boolean that is true only for
                                // ONLY_MANAGER.
                                Map<String, Object> map = new HashMap<>();

                                //group name
                                map.put("gname", (String) detail.get("gname"));
                                // message config
                                String messageConfig = GroupUtil.getMessageConfigString(group.getMessageConfig(), mContext, false);
                                map.put("message_config", messageConfig);
                                //group number
                                map.put("gno", (String) detail.get("gno"));
                                //group owner uri
                                map.put("owner_uri", (String) detail.get("owner_uri"));
                                //notice
                                map.put("notice", (String) detail.get("notice"));
                                //introduction
                                map.put("introduction", (String) detail.get("introduction"));

                                //role
                                map.put(ROLE, group.getRole().name());
                                //join request policy
                                GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue((Integer) detail.get("request_policy"));
                                // request_policy is replaced by its localized label here, so
                                // showDetail hands it straight to the view without converting
                                // again.
                                String policyString = GroupUtil.getGroupJoinPolicyString(policy, mContext);
                                map.put("request_policy", policyString);
                                //invite policy
                                map.put("invite_policy",
                                        GroupInvitePolicy.forValue((Integer) detail.get("invite_policy"))
                                                == GroupInvitePolicy.ONLY_MANAGER);
                                return map;
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    // On completion the indicator is cleared at once, while isFreshing is reset to
                    // false only after a 1000 ms delay on the io scheduler. That delayed
                    // subscription is not added to mCompositeSubscription.
                    @Override
                    public void onCompleted() {
                        //reset the refresh flag after a short delay
                        Observable.just(false)
                                .delay(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Action1<Object>() {

                                    @Override
                                    public void call(Object freshing) {
                                        setFreshing((boolean) freshing);
                                    }

                                    void setFreshing(boolean freshing) {
                                        isFreshing = freshing;
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        printError(throwable);
                                    }

                                    void printError(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });

                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed load, the indicator is cleared and the error is toasted
                        // through GroupExceptionUtil with the fetch-failed string id. Clicks on
                        // the view are then disabled.
                        mView.clearPending();
                        mView.toast(GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_fetch_group_detail_failed));
                        mView.disableAllClick();
                    }

                    @Override
                    public void onNext(Object o) {
                        Map<String, Object> map = (Map<String, Object>) o;
                        showDetail(map);
                    }

                    // Reads the map built by buildDetailMap. The role name is turned back into the
                    // enum with valueOf, and setAvatar takes nothing from the map.
                    void showDetail(Map<String, Object> detail) {
                        mView.setName((String) detail.get("gname"));
                        ((GroupDetailView) mView).setAvatar();
                        mView.setNumber((String) detail.get("gno"));
                        ((GroupDetailView) mView).setOwner((String) detail.get("owner_uri"));
                        ((GroupDetailView) mView).setRequestJoinPolicy((String) detail.get("request_policy"));
                        ((GroupDetailView) mView).setInviteJoinPolicy((boolean) detail.get("invite_policy"));
                        ((GroupDetailView) mView).setRole(GroupMemberRole.valueOf((String) detail.get(ROLE)));
                    }
                });
        mCompositeSubscription.add(freshSubscription);
    }

    @Override
    public void onGroupTransfer(String groupMemberUri) {
        ((GroupDetailView) mView).dialogPending(mContext.getString(R.string.im_chat_dealing));

        // Wraps the blocking transfer call in Observable.create so that it runs on the io
        // scheduler chosen below.
        Subscription transferSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                transferOwner(subscriber);
            }

            void transferOwner(Subscriber<? super Boolean> subscriber) {
                boolean result = false;
                try {
                    // The group is looked up by id. If it is not found, result stays false and a
                    // bare Throwable goes to onError, which passes it to GroupExceptionUtil with
                    // the transfer-failed string id.
                    Group mGroup = ContactSdkUtil.getGroupByGid(mGroupId);
                    if (null != mGroup) {
                        result = mGroup.transferGroupOwner(groupMemberUri);
                    }
                    if (!result) {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        ((GroupDetailView) mView).clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((GroupDetailView) mView).clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_transfer_group_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Object o) {
                        onTransferred((Boolean) o);
                    }

                    private void onTransferred(Boolean success) {
                        mView.toast(mContext.getString(R.string.im_chat_transfer_group_successfully));
                        // Reloads the details so the new owner and the user's changed role appear.
                        // If an earlier refresh is still subscribed, this call returns without
                        // loading.
                        fresh();
                    }
                });

        mCompositeSubscription.add(transferSubscription);
    }

    @Override
    public void dismiss() {
        ((GroupDetailView) mView).dialogPending(mContext.getString(R.string.im_chat_dismissing_group));

        Subscription dismissSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                dismissGroup(subscriber);
            }

            void dismissGroup(Subscriber<? super Boolean> subscriber) {
                boolean result = false;
                try {
                    // dismissGroup reports refusal by returning false. The return after onError
                    // keeps onNext from following it.
                    result = _IMManager.instance.getMyGroups().dismissGroup(mGroupId);
                    if (!result) {
                        subscriber.onError(new Throwable());
                        return;
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        ((GroupDetailView) mView).clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((GroupDetailView) mView).clearDialogPending();

                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_dismiss_group_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Object o) {
                        onDismissed((Boolean) o);
                    }

                    private void onDismissed(Boolean success) {
                        // On success the view is closed instead of updated, and the dialog is
                        // cleared in onCompleted.
                        mView.closeView();
                    }
                });

        mCompositeSubscription.add(dismissSubscription);

    }

    @Override
    public void modifyInvitePolicy(GroupInvitePolicy groupInvitePolicy) {
        mView.pending(mContext.getString(R.string.im_chat_modifying_group_invite_policy));
        // Follows the same flow as modifyJoinPolicy. The reply's invite_policy code is turned into
        // a boolean that is true only for ONLY_MANAGER, e.g. any other policy code shows as false.
        Subscription modificationPolicySubscription =
                _IMManager.instance.getMyGroups().getModificationObservable(
                        mGroupId, "invite_policy", String.valueOf(groupInvitePolicy.getValue()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                                mView.clearPending();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.clearPending();
                                String message = GroupExceptionUtil.getExceptionMessage(e,
                                        R.string.im_chat_group_modify_invite_policy_failed);
                                mView.toast(message);
                            }

                            @Override
                            public void onNext(Object o) {
                                onInvitePolicyModified((Map<String, Object>) o);
                            }

                            private void onInvitePolicyModified(Map<String, Object> map) {
                                mView.toast(mContext.getString(R.string.im_chat_modify_success));
                                // The unboxing cast needs invite_policy to be present as an
                                // Integer in the reply map.
                                int policyInt = (int) map.get("invite_policy");
                                ((GroupDetailView) mView).setInviteJoinPolicy(
                                        GroupInvitePolicy.forValue(policyInt) == GroupInvitePolicy.ONLY_MANAGER);
                            }
                        });
        mCompositeSubscription.add(modificationPolicySubscription);
    }

    @Override
    public void modifyAvatar(String filePath) {
        mView.pending(mContext.getString(R.string.im_chat_group_modifying_group_avatar));
        // First loads the group, then flatMaps it into an upload observable, because
        // setGroupAvatar reports its outcome through listener callbacks rather than a return
        // value.
        Subscription avatarSubscription = _IMManager
                .instance
                .getMyGroups()
                .getGroupObservable(mGroupId)
                .flatMap(new Func1<Group, Observable<UploadImageResult>>() {
                    @Override
                    public Observable<UploadImageResult> call(final Group group) {
                        return uploadAvatar(group);
                    }

                    Observable<UploadImageResult> uploadAvatar(final Group group) {
                        return Observable.create(new Observable.OnSubscribe<UploadImageResult>() {
                            @Override
                            public void call(final Subscriber<? super UploadImageResult> subscriber) {
                                subscribeUpload(subscriber);
                            }

                            void subscribeUpload(final Subscriber<? super UploadImageResult> subscriber) {
                                try {
                                    // Bridges the listener to the subscriber: post-execute emits
                                    // one UploadImageResult and completes, and post-fail raises
                                    // onError. The begin and progress callbacks do nothing.
                                    group.setGroupAvatar(filePath, mContext, new IDataProcessListener() {
                                        @Override
                                        public void onNotifyBeginExecute(String remoteFilePath, final String localFilePath, boolean isDataOfTrans) {

                                        }

                                        @Override
                                        public void onNotifyPostExecute(String remoteFilePath, String localFilePath, boolean isDataOfTrans, Object result) {
                                            subscriber.onNext(new UploadImageResult(remoteFilePath, localFilePath, isDataOfTrans, result));
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onNotifyPostFail(String remoteFilePath, String s, boolean b, Exception e) {
                                            subscriber.onError(e);
                                        }

                                        @Override
                                        public void onNotifyProgress(String remoteFilePath, String localFilePath, boolean isDataOfTrans, long progress, long total) {

                                        }

                                    });
                                } catch (Exception e) {
                                    // A synchronous exception from setGroupAvatar goes to onError
                                    // the same way as an upload failure.
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            }
                        });

                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The success toast waits for onCompleted, which follows the single result
                        // emitted from onNotifyPostExecute.
                        mView.clearPending();
                        mView.toast(mContext.getString(R.string.im_chat_modify_success));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e,
                                R.string.im_chat_modify_group_avatar_error);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Object object) {
                        UploadImageResult result = (UploadImageResult) object;

                        // Reloads the group to redraw the avatar. This inner subscription sets no
                        // schedulers, is not added to mCompositeSubscription and ignores errors;
                        // on error setAvatar is not called, so the old avatar stays on screen.
                        _IMManager.instance.getMyGroups()
                                .getGroupObservable(mGroupId)
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onGroupLoaded((Group) o);
                                    }

                                    // The cache key is the group id as text under the GROUP
                                    // entity, e.g. id 1024 gives "1024". The entry is removed
                                    // before setAvatar runs.
                                    void onGroupLoaded(Group group) {
                                        //更新头像 缓存
                                        AvatarManger.instance.removeCache(MessageEntity.GROUP, "" + mGroupId);
                                        ((GroupDetailView) mView).setAvatar();
                                    }
                                });
                    }
                });
        mCompositeSubscription.add(avatarSubscription);
    }


    /**
     * Carries the four arguments of onNotifyPostExecute, with isDownFile holding the listener's
     * isDataOfTrans flag. The outer onNext only casts to this type and reads none of its fields.
     */
    static class UploadImageResult {
        String remoteUrl;
        String localFilePath;
        boolean isDownFile;
        Object result;

        public UploadImageResult(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            this.remoteUrl = remoteUrl;
            this.localFilePath = localFilePath;
            this.isDownFile = isDownFile;
            this.result = result;
        }

        @Override
        public String toString() {
            return "UploadImageResult{" +
                    "remoteUrl='" + remoteUrl + '\'' +
                    ", localFilePath='" + localFilePath + '\'' +
                    ", isDownFile=" + isDownFile +
                    ", result=" + result +
                    '}';
        }
    }
}
