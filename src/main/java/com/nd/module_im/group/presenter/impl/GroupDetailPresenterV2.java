/*
 * Presenter behind a group-detail screen that loads a group's details and a small subset of its
 * members on background threads and pushes them to the View on the Android main thread. It listens
 * to the IM SDK for group, member and no-disturb changes and patches the shown members, member
 * count, owner and role UI in place. User actions (dismiss, quit, transfer, policy, name and
 * avatar changes, deleting messages, no-disturb and pin) each run as an Rx chain whose
 * subscription joins one CompositeSubscription. The constructor registers the observers and
 * destroy() removes them and cancels the pending work, so the two must be paired. rolePresenter is
 * filled by getGroupDetail and is needed by the click and info-change handlers.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GroupDetailPresenterV2 implements IGroupDetailPresenterV2, INoDisturbObserver {

  private final View view;
  private final long groupId;
  /**
   * Role-specific behaviour (admin, member, owner) for the current user; null until getGroupDetail
   * delivers, replaced when the user's role changes.
   */
  private RolePresenter rolePresenter;
  private final MyGroups myGroups;
  /**
   * Shared by dismissGroup and quitGroup; each call overwrites it, and the chain is also tracked
   * in subscriptions.
   */
  private Subscription groupOperationSubscription;
  private Subscription transferSubscription;
  private Subscription deleteAllMsgSubscription;
  /**
   * Members currently shown; null until the first member load, then replaced or extended by the
   * member observer callbacks.
   */
  private List<GroupMember> partialMembers;
  private String conversationId;
  private Subscription invitePolicySubscription;
  /**
   * Total member count shown, seeded from the detail's "member_num" and then adjusted by add, quit
   * and remove events without re-querying.
   */
  private int memberCount;
  /**
   * Collects every running chain so destroy() can cancel them all at once.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * Reacts to group-level events, ignoring any whose group id differs from the one this presenter
   * shows.
   */
  private IGroupChangedObserver groupChangedObserver = new GroupChangeObserverAdapter() {
    // The whole screen closes when its group is removed.
    @Override
    public void onRemoveGroup(long gid) {
      if (gid == groupId) {
        view.closeView();
      }
    }

    @Override
    public void onGroupInfoChange(Group group, Map<String, Object> map) {
      if (group.getGid() == groupId) {
        onInfoChange(map);
      }
    }
  };
  private IGroupMemberChangedObserver groupMemberChangedObserver =
      new GroupMemberChangedObserverAdapter() {
        // New members are added to the shown list only if they are not already in it; contains
        // relies on GroupMember equality.
        @Override
        public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {
          if (gId == groupId) {
            // Example: three members arrive and one is already shown, so two pass the filter, each
            // is appended and memberCount goes up by 2.
            Observable.from(groupMembers).filter(new Func1<GroupMember, Boolean>() {
              @Override
              public Boolean call(GroupMember groupMember) {
                return null == partialMembers || !partialMembers.contains(groupMember);
              }
            }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupMember>() {
                  @Override
                  public void call(GroupMember groupMember) {
                    // Before the first member load the list stays null, but the count is still
                    // raised so it stays consistent with later loads.
                    if (null != partialMembers) {
                      partialMembers.add(groupMember);
                      view.setMembers(partialMembers);
                    }
                    memberCount++;
                    view.setGroupMemberCount(memberCount);
                  }
                }, new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    throwable.printStackTrace();
                  }
                });
          }
        }

        // Member-init events cause no update; the shown members come from getGroupDetail.
        @Override
        public void onGroupMemberInit(long gid, final List<GroupMember> groupMembers) {
          if (gid != groupId) {
            return;
          }
        }

        @Override
        public void onGroupMemberQuit(long gid, final String uri) {
          // Nothing happens until partialMembers has been loaded.
          if (gid == groupId && null != partialMembers) {
            // Builds a new list without the member whose uri quit and swaps it in, rather than
            // removing in place.
            Observable.from(partialMembers).filter(new Func1<GroupMember, Boolean>() {
              @Override
              public Boolean call(GroupMember groupMember) {
                return !groupMember.getUri().equals(uri);
              }
            }).map(new Func1<GroupMember, GroupMember>() {
              @Override
              public GroupMember call(GroupMember groupMember) {
                return groupMember;
              }
            }).toList().subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GroupMember>>() {
                  @Override
                  public void call(List<GroupMember> groupMembers) {
                    view.setMembers(groupMembers);
                    partialMembers = groupMembers;
                    // Only one member quits per event, so the count drops by exactly one even if
                    // that member was not among the shown subset.
                    memberCount--;
                    view.setGroupMemberCount(memberCount);
                  }
                }, new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    throwable.printStackTrace();
                  }
                });
          }
        }

        // When the owner role moves, the first uri in the list is shown as the new owner.
        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole groupMemberRole) {
          if (gid != groupId) {
            return;
          }
          // 如果群主转让给其它人，则更新群主信息
          if(groupMemberRole == GroupMemberRole.GroupMemberRoleOwner) {
            // 更改群主
            view.setOwner(uris.get(0));
          }
          // If the current user is among the changed uris, a presenter for the new role replaces
          // the old one so the available actions change.
          for(String uri : uris) {
            if(uri.equals(IMGlobalVariable.getCurrentUri())) {
              RolePresenter presenter = createRolePresenter(groupMemberRole);
              // The invite flag from the previous presenter is carried over, since the new one has
              // no policy data of its own.
              if (null != rolePresenter) {
                presenter.setInvitable(rolePresenter.isInvitable());
              }
              presenter.initView();
              rolePresenter = presenter;
            }
          }
        }

        @Override
        public void onRemoveGroupMember(final long gId, final List<String> uris) {
          // If the current user is among the removed, the screen closes, but the list is still
          // filtered below.
          if (gId == groupId) {
            if (uris.contains(IMSDKGlobalVariable.getCurrentUri())) {
              view.closeView();
            }
            if (null != partialMembers) {

              // Filtering runs on the io scheduler and the result lands on the main thread.
              // Example: 10 counted and two uris removed gives memberCount 8.
              Observable.from(partialMembers).filter(new Func1<GroupMember, Boolean>() {
                @Override
                public Boolean call(GroupMember groupMember) {
                  return !uris.contains(groupMember.getUri());
                }
              }).toList().observeOn(AndroidSchedulers.mainThread())
                  .subscribeOn(Schedulers.io())
                  .subscribe(new Action1<List<GroupMember>>() {
                    @Override
                    public void call(List<GroupMember> groupMembers) {
                      partialMembers = groupMembers;
                      view.setMembers(groupMembers);
                      memberCount -= uris.size();
                      view.setGroupMemberCount(memberCount);
                    }
                  }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                      throwable.printStackTrace();
                    }
                  });
            }
          }
        }
      };

  /**
   * Registers the group, member and no-disturb observers right away; destroy() must be called to
   * detach them.
   */
  public GroupDetailPresenterV2(View view, long groupId) {
    this.view = view;
    this.groupId = groupId;
    this.myGroups = MyGroups.getInstance();
    _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChangedObserver);
    _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(groupMemberChangedObserver);
    NoDisturbManager.INSTANCE.addNoDisturbObserver(this);
    // conversationId stays null when the group has no local conversation, and then the no-disturb
    // switch is not set here.
    IConversation conversation = MessageEntity.GROUP.getConversation(String.valueOf(groupId));
    if (null != conversation) {
      conversationId = conversation.getConversationId();
      view.setNoDisturbChecked(ConversationUtils.isNoDisturb(conversationId));
    }
  }

  @Override
  public void getGroupDetail() {
    // Starts two independent loads: group details with role, and the shown member subset.
    view.pending();
    // The raw detail map is enriched by createDetailMapper, which also applies createPolicyMapper,
    // so the keys read below are already converted.
    Subscription subscribe = myGroups.getDetailObservable(groupId)
        .flatMap(createDetailMapper())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map<String, Object>>() {
          @Override
          public void call(Map<String, Object> detail) {
            // Shows the content and the pin state before the detail is bound.
            refreshConversationState();

            rolePresenter = (RolePresenter) detail.get("role_presenter");
            // "invite_policy" is a Boolean here, true when only managers may invite, so the role
            // presenter allows inviting only when it is false.
            rolePresenter.setInvitable(!(Boolean) detail.get("invite_policy"));
            rolePresenter.initView();
            bindGroupDetail(detail);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            view.clearPending();
            throwable.printStackTrace();
          }
        }, new Action0() {
          @Override
          public void call() {
            view.clearPending();
          }
        });
    subscriptions.add(subscribe);
    view.pendingGetMember();
    // merge emits true twice: once at once, and once after the server refresh. So members are read
    // and shown first from local data and then again after the update.
    Subscription getGroupMemberSubscription = Observable.merge(Observable.just(true), Observable.create(
        new Observable.OnSubscribe<Boolean>() {
          // The server update runs only when the network is up, and its failure is swallowed so
          // the second, local read still happens.
          @Override
          public void call(Subscriber<? super Boolean> subscriber) {
            // 有网络时先从服务器端更新群成员
            if (NetWorkUtils.isNetworkAvaiable(view.getContext())) {
              try {
                _IMManager.instance.getMyGroups().updateGroupMember(groupId);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            subscriber.onNext(true);
            subscriber.onCompleted();
          }
        }))
            .flatMap(new Func1<Boolean, Observable<List<GroupMember>>>() {
              @Override
              public Observable<List<GroupMember>> call(Boolean aBoolean) {
                return Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
                  @Override
                  public void call(Subscriber<? super List<GroupMember>> subscriber) {
                    try {
                      // Reads a limited subset of members from GroupUtil rather than the full
                      // list.
                      List<GroupMember> groupMemberBySize =
                          GroupUtil.getGroupMemberBySize(groupId, 8);
                      subscriber.onNext(groupMemberBySize);
                    } catch (Exception e) {
                      e.printStackTrace();
                      subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                  }
                });
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<GroupMember>>() {
              @Override
              public void call(List<GroupMember> groupMember) {
                // Each emission replaces the shown list; the pending indicator clears on
                // completion or on error.
                partialMembers = groupMember;
                view.setMembers(groupMember);
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                view.clearGetMemberPending();
              }
            }, new Action0() {
              @Override
              public void call() {
                view.clearGetMemberPending();
              }
            });
    subscriptions.add(getGroupMemberSubscription);
  }

  /**
   * Expects a map already passed through createPolicyMapper: "request_policy" must be a display
   * String and "invite_policy" a Boolean. "member_num" and "tag" are cast to int.
   */
  private void bindGroupDetail(Map<String, Object> detail) {
    view.setGroupName((String) detail.get("gname"));
    view.setAvatar(String.valueOf(groupId));
    view.setGroupId((String) detail.get("gno"));
    view.setOwner((String) detail.get("owner_uri"));
    view.setRequestJoinPolicy((String) detail.get("request_policy"));
    view.setInviteJoinPolicy((boolean) detail.get("invite_policy"));
    view.setGroupIntro((String) detail.get("introduction"));
    view.setGroupNotice((String) detail.get("notice"));
    memberCount = (int) detail.get("member_num");
    view.setGroupMemberCount(memberCount);
    int groupTag = (int) detail.get("tag");
    view.setGroupTag(groupTag);
  }

  @Override
  public void deleteAllMsg() {
    view.pending();
    // Deletes all messages of the group conversation on the io scheduler; a missing conversation
    // or a false result becomes an error.
    deleteAllMsgSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        IConversation conversation =
            MessageEntity.GROUP.getConversation(groupId + "");
        boolean result = false;
        if (null != conversation) {
          result = conversation.deleteAllMessages();
        }
        if (result) {
          subscriber.onNext(result);
        } else {
          subscriber.onError(new Throwable());
        }
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Boolean>() {
          @Override
          public void onNext(Boolean aBoolean) {
            view.toast(R.string.im_chat_deleted);
          }

          @Override
          public void onCompleted() {
            view.clearPending();
          }

          @Override
          public void onError(Throwable e) {
            view.clearPending();
            String message = GroupExceptionUtil
                .getExceptionMessage(e, R.string.im_chat_delete_all_message_failed);
            // The error toast text comes from GroupExceptionUtil, with the failure string resource
            // passed as the fallback argument.
            view.toast(message);
          }
        });
    subscriptions.add(deleteAllMsgSubscription);
  }

  @Override
  public void modifyJoinPolicy(GroupJoinRequestPolicy policy) {
    // The policy is sent as the string form of its numeric value under the "request_policy" key.
    Subscription subscription = myGroups.getModificationObservable(groupId, "request_policy", String.valueOf(policy.getValue()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Map<String, Object>>() {
          @Override
          public void onNext(Map<String, Object> map) {
            view.toast(R.string.im_chat_modify_success);
            // The response holds the new policy as an int, which is mapped back to the enum and
            // then to the localized label shown in the view.
            int policy = (int) map.get("request_policy");
            GroupJoinRequestPolicy policyNew = GroupJoinRequestPolicy.forValue(policy);
            view.setRequestJoinPolicy(GroupUtil.getGroupJoinPolicyString(policyNew, view.getContext()));
          }

          @Override
          public void onCompleted() {
            view.clearPending();
          }

          @Override
          public void onError(Throwable e) {
            view.clearPending();
            String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_modify_request_policy_failed);
            view.toast(message);
          }
        });
    subscriptions.add(subscription);
  }

  @Override
  public void onInfoChange(Map<String, Object> data) {
    // Runs synchronously on the calling thread (immediate scheduler) and converts the policy
    // fields before re-binding.
    Observable.just(data)
        .map(createPolicyMapper())
        .subscribeOn(Schedulers.immediate())
        .subscribe(new Action1<Map<String, Object>>() {
          @Override
          public void call(Map<String, Object> detail) {
            // Same invite rule as the initial load: invitable only when the policy is not
            // manager-only.
            rolePresenter.setInvitable(!(Boolean) detail.get("invite_policy"));
            rolePresenter.initView();
            bindGroupDetail(detail);
          }
        }, new Action1<Throwable>() {
          // Conversion errors here, such as a missing policy key, are dropped silently.
          @Override
          public void call(Throwable throwable) {}
        });
  }

  @Override
  public void dismissGroup() {
    view.dialogPending(R.string.im_chat_dismissing_group);
    // The SDK call runs on io. A false result becomes a plain Throwable, so the toast falls back
    // to the dismiss-failed string.
    groupOperationSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        try {
          boolean result = _IMManager.instance.getMyGroups().dismissGroup(groupId);
          if (result) {
            subscriber.onNext(true);
          } else {
            subscriber.onError(new Throwable());
          }
        } catch (ResourceException e) {
          e.printStackTrace();
          subscriber.onError(e);
        }
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
      @Override
      public void onNext(Boolean aBoolean) {
        // After a successful dismiss the screen closes; onCompleted then clears the dialog.
        view.closeView();
      }

      @Override
      public void onCompleted() {
        view.clearDialogPending();
      }

      @Override
      public void onError(Throwable e) {
        view.clearDialogPending();
        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_dismiss_group_failed);
        view.toast(message);
      }
    });
    subscriptions.add(groupOperationSubscription);
  }

  @Override
  public void quitGroup() {
    view.dialogPending(R.string.im_chat_quiting_group_please_wait);
    // Same pattern as dismissGroup. A ResourceException returns early after onError, so
    // onCompleted is not reached on that path.
    groupOperationSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        boolean result;
        try {
          result = _IMManager.instance.getMyGroups().quitGroup(groupId);
        } catch (ResourceException e) {
          subscriber.onError(e);
          return;
        }
        if (result) {
          subscriber.onNext(true);
        } else {
          subscriber.onError(new Throwable());
        }
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
      @Override
      public void onNext(Boolean aBoolean) {
        view.closeView();
      }

      @Override
      public void onCompleted() {
        view.clearDialogPending();
      }

      @Override
      public void onError(Throwable e) {
        view.clearDialogPending();
        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_quit_group_failed);
        view.toast(message);
      }
    });
    subscriptions.add(groupOperationSubscription);
  }

  @Override
  public void transferGroup(@NonNull final String uri) {
    view.dialogPending(R.string.im_chat_dealing);
    // Looks up the group through ContactSdkUtil and asks it to transfer ownership to uri on the io
    // scheduler.
    transferSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        boolean result = false;
        try {
          Group mGroup = ContactSdkUtil.getGroupByGid(groupId);
          if (mGroup != null) {
            result = mGroup.transferGroupOwner(uri);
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
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
      @Override
      public void onNext(Boolean aBoolean) {
        view.toast(R.string.im_chat_transfer_group_successfully);
        // After a successful transfer the whole detail is reloaded so the owner and the current
        // user's role presenter are refreshed.
        getGroupDetail();
      }

      @Override
      public void onCompleted() {
        view.clearDialogPending();
      }

      @Override
      public void onError(Throwable e) {
        view.clearDialogPending();
        final String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_transfer_group_failed);
        view.toast(message);
      }
    });
    subscriptions.add(transferSubscription);
  }

  @Override
  public void modifyInvitePolicy(final GroupInvitePolicy policy) {
    // If a previous invite-policy change is still subscribed, only the pending dialog is cleared
    // and no new request is sent.
    if (null != invitePolicySubscription && !invitePolicySubscription.isUnsubscribed()) {
      view.clearDialogPending();
    } else {
      view.dialogPending(com.nd.module_im.R.string.im_chat_dealing);
      // The request times out after 10 seconds. A timeout arrives in onError like any other
      // failure.
      invitePolicySubscription = myGroups.getModificationObservable(groupId, "invite_policy", String.valueOf(policy.getValue())).timeout(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, Object>>() {
        @Override
        public void onNext(Map<String, Object> map) {
          view.toast(R.string.im_chat_modify_success);
          int policy = (int) map.get("invite_policy");
          // The response int is converted to a Boolean that is true when only managers may invite,
          // matching bindGroupDetail.
          view.setInviteJoinPolicy((GroupInvitePolicy.forValue(policy) == GroupInvitePolicy.ONLY_MANAGER));
        }

        @Override
        public void onCompleted() {
          view.clearDialogPending();
        }

        @Override
        public void onError(Throwable e) {
          view.clearDialogPending();
          String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_modify_invite_policy_failed);
          view.toast(message);
          // On failure the invite switch is flipped back, since the view toggled it before the
          // request.
          view.reverseInviteCheck();
        }
      });
      subscriptions.add(invitePolicySubscription);
    }
  }

  @Override
  public List<GroupMember> getPartialGroupMembers() {
    return partialMembers;
  }

  @Override
  public void setNoDisturb(final boolean checked) {
    view.dialogPending(R.string.im_chat_friend_detail_setting_no_disturb);
    // Calls NoDisturbManager on io with a 10-second timeout. The switch is set from the requested
    // value, and on failure it is reversed.
    Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        boolean result = NoDisturbManager.INSTANCE.setNoDisturb(conversationId, checked);
        if (!result) {
          subscriber.onError(new Throwable());
        }
        subscriber.onNext(checked);
        subscriber.onCompleted();
      }
    }).timeout(10, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Boolean>() {
          @Override
          public void call(Boolean result) {
            view.setNoDisturbChecked(result);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            view.clearDialogPending();
            view.toast(R.string.im_chat_group_modify_discussion_topic_failed);
            view.reverseNoDisturbCheck();
          }
        }, new Action0() {
          @Override
          public void call() {
            view.clearDialogPending();
          }
        });
    subscriptions.add(subscription);
  }

  /**
   * Builds the flatMap step of getGroupDetail. It reads the full Group, adds a "message_config"
   * display string and a "role_presenter" for the user's role to the detail map in place, then
   * converts the policy fields.
   */
  @NonNull
  private Func1<Map<String, Object>, Observable<Map<String, Object>>> createDetailMapper() {
    return new Func1<Map<String, Object>, Observable<Map<String, Object>>>() {
      @Override
      public Observable<Map<String, Object>> call(final Map<String, Object> detail) {
        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
          @Override
          public void call(Subscriber<? super Map<String, Object>> subscriber) {
            try {
              // Runs on the io thread of the outer chain, so the Group lookup and the context read
              // happen off the main thread.
              Group group = myGroups.getGroup(groupId);
              Context context = view.getContext();
              String messageConfig =
                  GroupUtil.getMessageConfigString(group.getMessageConfig(), context, false);
              detail.put("message_config", messageConfig);
              GroupMemberRole role = group.getRole();
              RolePresenter rolePresenter = createRolePresenter(role);
              detail.put("role_presenter", rolePresenter);
              subscriber.onNext(detail);
            } catch (Exception e) {
              e.printStackTrace();
              subscriber.onError(e);
            }
            subscriber.onCompleted();
          }
        }).map(createPolicyMapper());
      }
    };
  }

  /**
   * Maps the admin and normal roles to their presenters; any other role, including the owner, gets
   * an OwnerRolePresenter.
   */
  @NonNull
  private RolePresenter createRolePresenter(GroupMemberRole role) {
    RolePresenter presenter;
    switch (role) {
      case GroupMemberRoleAdmin:
        presenter = new AdminRolePresenter(view);
        break;
      case GroupMemberRoleNormal:
        presenter = new MemberRolePresenter(view);
        break;
      default:
        presenter = new OwnerRolePresenter(view);
        break;
    }
    return presenter;
  }

  /**
   * Rewrites two keys in place: "request_policy" from an int to its localized label, and
   * "invite_policy" from an int to a Boolean that is true for ONLY_MANAGER. It must run only once
   * per map, since a second pass would cast a String or Boolean to int.
   */
  @NonNull
  private Func1<Map<String, Object>, Map<String, Object>> createPolicyMapper() {
    return new Func1<Map<String, Object>, Map<String, Object>>() {
      @Override
      public Map<String, Object> call(Map<String, Object> detail) {
        GroupJoinRequestPolicy policy =
            GroupJoinRequestPolicy.forValue((int) detail.get("request_policy"));
        String policyString = GroupUtil.getGroupJoinPolicyString(policy, view.getContext());
        detail.put("request_policy", policyString);

        detail.put("invite_policy", GroupInvitePolicy.forValue((int) detail.get("invite_policy")) == GroupInvitePolicy.ONLY_MANAGER);

        return detail;
      }
    };
  }

  private void refreshConversationState() {
    // Shows the content area, then marks the conversation as pinned when its top time is greater
    // than zero.
    view.setContentViewVisible();

    IConversation conversation = _IMManager.instance.getConversation(conversationId);
    if (null != conversation) {
      view.notifyTop(ConversationUtils.getTopTime(conversation) > 0);
    }
  }

  @Override
  public void destroy() {
    // Detaches the three observers added by the constructor, then cancels every tracked chain.
    // Once the CompositeSubscription is unsubscribed, RxJava unsubscribes any later additions
    // immediately.
    _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChangedObserver);
    _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(groupMemberChangedObserver);
    NoDisturbManager.INSTANCE.removeNoDisturbObserver(this);
    subscriptions.unsubscribe();
  }

  @Override
  public void setTop(boolean isChecked) {
    // Pinning is toggled on the group conversation and does nothing when the conversation cannot
    // be found.
    IConversation conversation = _IMManager.instance.getConversation(conversationId);
    if (null != conversation) {
      ConversationUtils.switchTopTime(conversation, isChecked);
    }
  }

  @Override public void onGroupNoticeClick() {
    // Delegates to the role presenter so that what a notice click does depends on the user's role;
    // it needs getGroupDetail to have finished.
    rolePresenter.onGroupNoticeClick(view.getContext(), groupId);
  }

  @Override public void onGroupInstructionClick() {
    rolePresenter.onGroupInstructionClick(view.getContext(), groupId);
  }

  @Override public void modifyAvatar(final String absolutePath) {
    view.dialogPending(R.string.im_chat_group_modifying_group_avatar);

    // Fetches the Group, then turns the callback-based avatar upload into an Observable:
    // post-failure maps to onError, post-execute emits the group and completes.
    subscriptions.add(myGroups.getGroupObservable(groupId)
        .flatMap(new Func1<Group, Observable<Group>>() {
          @Override
          public Observable<Group> call(final Group group) {
            return Observable.create(new Observable.OnSubscribe<Group>() {
              @Override
              public void call(final Subscriber<? super Group> subscriber) {
                try {
                  // Progress and begin callbacks are ignored; only the final success or failure
                  // ends the stream.
                  group.setGroupAvatar(absolutePath, view.getContext(), new IDataProcessListener() {
                    @Override public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress,
                                                            long total) {

                    }

                    @Override public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile,
                                                            Exception e) {
                      subscriber.onError(e);
                    }

                    @Override
                    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

                    }

                    @Override
                    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                      subscriber.onNext(group);
                      subscriber.onCompleted();
                    }
                  });
                } catch (Exception e) {
                  e.printStackTrace();
                  subscriber.onError(e);
                }
              }
            });
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Group>() {
          @Override
          public void onNext(Group result) {
            // The cached avatar for this group is dropped before setAvatar so the view loads the
            // new picture instead of the old one.
            AvatarManger.instance.removeCache(MessageEntity.GROUP, groupId +"");
            view.setAvatar(String.valueOf(result.getGid()));
          }

          @Override
          public void onCompleted() {
            view.clearDialogPending();
            // The success toast comes on completion, after the dialog is cleared.
            view.toast(R.string.im_chat_modify_success);
          }

          @Override
          public void onError(Throwable e) {
            view.clearDialogPending();

            String modify_group_avatar_error =
                GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_modify_group_avatar_error);
            view.toast(modify_group_avatar_error);
            e.printStackTrace();
          }
        }));
  }

  @Override public void modifyName(String name) {
    view.dialogPending(R.string.im_chat_modifying_group_name);
    // Sends the new name under the "gname" key. The response is not used to update the view here,
    // and only failures produce a toast.
    Subscription modifyNameSubscription = myGroups.getModificationObservable(groupId, "gname", name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, Object>>() {
      @Override
      public void onNext(Map<String, Object> map) {
        // do nothing
      }

      @Override
      public void onCompleted() {
        view.clearDialogPending();
      }

      @Override
      public void onError(Throwable e) {
        view.clearDialogPending();
        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_modify_group_name_error);
        view.toast(message);
      }
    });
    subscriptions.add(modifyNameSubscription);
  }

  @Override
  public void getGroupMember(final long gid, final String uri) {
    // Looks up one member by group id and uri on io and hands it to the view on the main thread.
    // Errors are only printed.
    final Observable<GroupMember> observable = Observable.create(new Observable.OnSubscribe<GroupMember>() {
      @Override
      public void call(Subscriber<? super GroupMember> subscriber) {
        try {
          GroupMember groupMember = GroupUtil.getGroupMember(gid, uri);
          subscriber.onNext(groupMember);
        } catch (Exception e) {
          e.printStackTrace();
          subscriber.onError(e);
        } finally {
          subscriber.onCompleted();
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    Subscription subscription = observable.subscribe(new Action1<GroupMember>() {
      @Override
      public void call(GroupMember groupMember) {
        view.setGroupMember(groupMember);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        throwable.printStackTrace();
      }
    }, new Action0() {
      @Override
      public void call() {

      }
    });
    subscriptions.add(subscription);
  }

  @Override public Observable<List<GroupMember>> getAllGroupMembers() {
    // Cold Observable with no scheduler of its own. Each subscriber reads the full member list of
    // the local group from the database on whatever thread it subscribes from.
    return Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
          @Override
          public void call(Subscriber<? super List<GroupMember>> subscriber) {
            try {
              Group localGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
              List<GroupMember> groupMembers = localGroup.getMembersAllFromDb();
              subscriber.onNext(groupMembers);
            } catch (RuntimeException e) {
              e.printStackTrace();
              subscriber.onError(e);
            }
            subscriber.onCompleted();
          }
        });
  }

  @Override
  public void onAddMember() {
    // Flattens the full member list into their uris on io and passes them to the view to start
    // adding members, so that view knows who is already in the group.
    Subscription subscription = getAllGroupMembers()
        .flatMapIterable(new Func1<List<GroupMember>, Iterable<GroupMember>>() {
          @Override
          public Iterable<GroupMember> call(List<GroupMember> groupMembers) {
            return groupMembers;
          }
        }).map(new Func1<GroupMember, String>() {
          @Override
          public String call(GroupMember groupMember) {
            return groupMember.getUri();
          }
        })
        .toList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<String>>() {
          @Override
          public void call(List<String> uids) {
            view.startAddMember(uids);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
            view.toast(R.string.im_chat_get_members_in_the_group_failed);
          }
        });

    subscriptions.add(subscription);
  }

  @Override
  public void onNoDisturbStatusChanged(String conversationId, boolean isNoDisturb) {
    // Only events for this group's conversation update the switch; a null id from the callback is
    // ignored.
    if (null != conversationId && conversationId.equals(this.conversationId)) {
      view.setNoDisturbChecked(isNoDisturb);
    }
  }
}
