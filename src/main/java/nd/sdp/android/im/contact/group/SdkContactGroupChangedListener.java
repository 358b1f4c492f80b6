/*
 * Reacts to group events that come from other endpoints: it updates the local group, member and
 * role tables, then calls the observer lists that MyGroups holds (groupChangedListeners,
 * groupMemberChangedListeners, groupRoleChangedListeners). Most handlers wrap their network fetch
 * or database work in an RxJava Observable subscribed on the io scheduler and delivered on the
 * Android main thread, so observers are usually called there. A few do their work on the caller's
 * thread instead: both onAddGroup overloads, onGroupMemberInit and the fetch inside
 * onAddGroupMember. Handlers get a GroupOperator from GroupFactory using the context and current
 * user URI held by IMSDKGlobalVariable, so that global state must be set before events arrive.
 * Failures that reach an error handler are only printed with printStackTrace and never reach the
 * caller.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.frame.command.CommandHandler;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.level.GroupLevelFunction;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleDbOperator;
import nd.sdp.android.im.sdk.group.roles.http.DispatchRolePermissionChanged;
import nd.sdp.android.im.sdk.group.roles.http.DispatchRoleReset;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用于监听其它端对群组的操作（如删除群成员，添加群成员，离开群这些操作).<br> 
 * 此类提供了两步（以添加群成员为例）：<br> <p>
 * 1. 接收到来自其它端的消息，如 {@link #onAddGroupMember(long, List)} <br>
 * 2. 更新本地数据库（如更新群成员信息），并通知上层应用刷新UI；
 *
 */
public enum SdkContactGroupChangedListener {
    /**
     * Enum singleton, so one listener exists per process. It holds no fields of its own; all
     * shared state is in IMSDKGlobalVariable, MyGroups and the database operators.
     */
    INSTANCE;

    
    /**
     * Builds the Group used by the level up and level down events. It parses the level data from
     * the notification, applies it to the locally stored group and emits that group once. A
     * missing object, missing group or bad JSON becomes onError, so observers are not called.
     */
    private Observable<Group> toGroupObservable(final JSONObject obj) {
        return Observable.create(new Observable.OnSubscribe<Group>() {

            @Override
            public void call(Subscriber<? super Group> subscriber) {

                if (obj == null) {
                    LogUtils.e(SdkContactGroupChangedListener.class.toString(), "  onGroupDegradeInGroupConversation  recv obj== null!");
                    subscriber.onError(new UcException("null"));
                    return;
                }

                try {
                    // getJSONObject and getInt throw JSONException when "extra_info" or "levelid"
                    // is absent. The catch below turns that into onError.
                    JSONObject extra_info = obj.getJSONObject("extra_info");
                    int levelid = extra_info.getInt("levelid");
                    long gid = obj.getLong("gid");
                    String iurl = "";
                    int levelnum = 0;

                    // The test accepts either "iurl" or "avatar", but only "iurl" is read.
                    // optString returns "" when that key is missing, so a payload with only
                    // "avatar" leaves the icon unchanged.
                    if (extra_info.has("iurl") || extra_info.has("avatar")) {
                        iurl = extra_info.optString("iurl");
                    }

                    // levelnum stays 0 when the key is absent, and the check further down uses 0
                    // to mean "keep the stored level number".
                    if (extra_info.has("levelnum")) {
                        levelnum = extra_info.getInt("levelnum");
                    }

                    Group group = null;
                    GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                                    IMSDKGlobalVariable.getCurrentUri());
                    // The group is read only from the local database and not from the network, so
                    // a group the device has never stored leads to the error branch.
                    group = mOperator.dbGetGroup(gid);

                    if (group != null) {
                        if (!TextUtils.isEmpty(iurl)) {
                            group.setIconUrl(iurl);
                        }

                        if (levelnum != 0) {
                            group.setLevelNum(levelnum);
                        }
                        group.setLevelID(levelid);
                        // The new icon, level number and level id are set only on the object
                        // returned by dbGetGroup. Nothing in this method writes them back to the
                        // database.
                        subscriber.onNext(group);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new UcException("null"));
                    }
                } catch (JSONException ex) {
                    subscriber.onError(ex);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; in this class that is the main-thread subscriber of
     * onGroupRolePermissionChanged. It finds the role whose id equals the group's stored role id
     * and reports it to every member-changed observer.
     */
    private void notifyMemberRoleChanged (long gid){
        //先通过gid获取这个群组
        Group group = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri()).dbGetGroup (gid);
        if ( group != null ){
            //因为group中没有角色信息所以需要再从表中获取一下这个角色
            List<RoleInfo> roleInfoList = GroupRoleDbOperator.INSTANCE.getRoleInfos(IMSDKGlobalVariable.getContext(), gid);
            if ( roleInfoList != null && roleInfoList.size()>0 ){
                for ( RoleInfo roleInfo:roleInfoList ){
                    // Only the role that matches the group's getRoleID triggers a callback. The
                    // URI list always holds just the current user, so observers learn that the
                    // current user's role changed.
                    if ( roleInfo.getId() == group.getRoleID() ){
                        List<String> uriList = new ArrayList<String>();
                        uriList.add (IMSDKGlobalVariable.getCurrentUri());
                        //通知角色变化
                        for (IGroupMemberChangedObserver l : MyGroups.getInstance().groupMemberChangedListeners) {
                            l.onGroupMemberRoleChange(group.getGid(),uriList,roleInfo);
                        }

                    }
                }
            }
        }

    }

    /**
     * @param gid 群组的gid
     * @param members   群组中新增成员的信息
     */

    private void notifyMembersAdded (final long gid, final List<GroupMember> members) {
        // Observable.from walks the listener collection on an io thread and hands each observer to
        // the main thread. So onAddGroupMember is called on the main thread, once per observer.
        Observable.from(MyGroups.getInstance().groupMemberChangedListeners)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IGroupMemberChangedObserver>() {
                    @Override
                    public void call(IGroupMemberChangedObserver groupMemberChangedObserver) {
                        LogUtils.d("SdkContactGroupChangedListener, onAddGroupMember observer:", groupMemberChangedObserver.toString());
                        groupMemberChangedObserver.onAddGroupMember(gid, members);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Used only after the group has been saved in onCreateGroup; a null group is ignored so
     * observers never get null.
     */
    private void notifyGroupCreated(Group g) {
        if (g != null) {
            for(IGroupChangedObserver o : MyGroups.getInstance().groupChangedListeners) {
                o.onCreateGroup(g);
            }
        }
    }

    /**
     * Returns true unless both levels are found and the new level number is higher. For example,
     * an old number of 3 with a new one of 2 gives true, a new one of 4 gives false, and equal
     * numbers give true. toBlocking().first() blocks the calling thread until each lookup emits.
     */
    private boolean isLevelDegraded(int newLevelId, int oldLevelId) {
        GroupLevelInfo oldlevelInfo = GroupLevelFunction.getInstance().getGroupLevelByID(IMSDKGlobalVariable.getContext(), oldLevelId).toBlocking().first();
        GroupLevelInfo newLevelInfo = GroupLevelFunction.getInstance().getGroupLevelByID(IMSDKGlobalVariable.getContext(), newLevelId).toBlocking().first();
        boolean result = true;

        // If either level lookup yields null, result keeps its starting value of true and the
        // change counts as a degrade.
        if (oldlevelInfo != null && newLevelInfo != null) {
            Log.e("levelUp", "degrade to levelid:"+newLevelInfo.getLevelID()
                    +" levelNum"+newLevelInfo.getLevelNum() +" last saved levelid:"+oldlevelInfo.getLevelID()
                    +" num:"+oldlevelInfo.getLevelNum());
            if (newLevelInfo.getLevelNum() > oldlevelInfo.getLevelNum()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Calls onAddGroup on every group-changed observer synchronously on the caller's thread.
     * Unlike most notifications here, it does not switch to the main thread.
     */
    final void notifyGroupAdded(Group g) {
        if (g != null) {
            for(IGroupChangedObserver o : MyGroups.getInstance().groupChangedListeners) {
                o.onAddGroup(g);
            }
        }
    }
    /**
     * 添加群.
     * 
     * @param gid       群gid
     */
    public void onAddGroup(long gid) {
        // Both the network fetch and the save run on the thread that calls this method. Only the
        // check of the member list and the notification are moved to io and then to the main
        // thread.
        LogUtils.d(this.getClass().toString() + "  onAddGroup", String.valueOf(gid));
        try {
            //首先根据gid在从网络上获取一次信息并保存下来
            GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
            // Any exception from the fetch or the save is caught by the outer catch and printed,
            // and then no observer is notified.
            final Group g = mOperator.getGroupFromNet(gid);
            if ( g != null ){
                mOperator.dbSaveGroup(g);
                //加载成员列表
                g.getMembersAll();
                // getMembersAll is read again on an io thread. A null member list becomes onError,
                // so observers get onAddGroup only for a group whose members loaded.
                Observable.create(new Observable.OnSubscribe<Group>() {
                    @Override
                    public void call(Subscriber<? super Group> subscriber) {
                        //查看一下是否已经获取到成员列表了
                        if ( g.getMembersAll() == null ){
                            subscriber.onError (new UcException("获取成员数量异常"));
                        }else{
                            subscriber.onNext (g);
                            subscriber.onCompleted ();
                        }

                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Group>() {
                            @Override
                            public void call(Group group) {
                                for (IGroupChangedObserver l : MyGroups.getInstance().groupChangedListeners) {
                                    l.onAddGroup(group);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace ();
                            }
                        });
            }
        } catch (Exception e){
            // Catches anything thrown before the Observable is subscribed, including failures from
            // getGroupFromNet and dbSaveGroup.
            e.printStackTrace ();
        }

    }

    /**
     * 被邀加群.
     * @param name              群名称
     * @param creator           群创建者
     * @param gid               群gid
     * @param faceUrl           群头像
     * @param category          群类别
     * @param introduction      群介绍
     */
    public void onAddGroup(String name, String creator, long uid,
                           long gid, String faceUrl, int category, String introduction,
                   String announcement, String owner, String extra_info, int type) {
        // Of all the parameters, only gid is used. Name, creator, icon and the other fields come
        // from the group that is fetched again from the network.
        GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        Group g = mOperator.getGroupFromNet(gid);
        if ( g != null ){
            //群组保存到磁盘中
            try {
                // A failed save is only printed; notifyGroupAdded still runs, so observers can be
                // told about a group that is missing from the database.
                mOperator.dbSaveGroup (g);
            } catch (DbException e) {
                e.printStackTrace ();
            }
            //通知监听这个事件的所有回调
            notifyGroupAdded(g);
        }
    }
    /**
     * 添加群成员.
     * @param gid       群gid
     * @param uid       被添加的成员uid
     */

    public void onAddGroupMember(final long gid, final List<String> uid) {
        // The chain has no subscribeOn, so the network fetch and the blocking member read run on
        // the calling thread. notifyMembersAdded moves the callback to the main thread afterwards.
        LogUtils.d("SdkContactGroupChangedListener, onAddGroupMember gid=", String.valueOf(gid) + " uri:" + uid);
        Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {

            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {
                GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                Group g = mOperator.getGroupFromNet(gid);
                if ( g != null ){
                    Observable<GroupMemberList> memberListObservable = null;
                    // toBlocking().first() waits for the first GroupMemberList emitted by
                    // getMembers(0) and filters only that list.
                    memberListObservable = g.getMembers(0);
                    //只保留这次被添加的成员
                    List<GroupMember> addList = new ArrayList<GroupMember>();
                    for (GroupMember member : memberListObservable.toBlocking().first().toList()) {
                        // Keeps members whose URI is in the uid list. For example, with uid
                        // ["1001","1002"] and fetched URIs 1001 and 1003, addList holds only the
                        // member with URI 1001.
                        if (uid.contains(member.getUri())) {
                            addList.add(member);
                        }
                    }
                    subscriber.onNext(addList);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new UcException("获取群成员列表异常"));
                }
            }
        }).filter(new Func1<List<GroupMember>, Boolean>() {
            @Override
            public Boolean call(List<GroupMember> groupMembers) {
                // An empty match list is dropped here, so observers are called only when at least
                // one added member was found.
                if ( groupMembers == null || groupMembers.size()<=0 ){
                    return false;
                }else{
                    return true;
                }
            }
        }).subscribe(new Action1<List<GroupMember>>() {
            @Override
            public void call(final List<GroupMember> groupMemberList) {
                    // Passes the filtered list, not the raw uid list, so observers get full
                    // GroupMember objects.
                    notifyMembersAdded(gid,groupMemberList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }
    /**
     * Asynchronous: the command is posted through CommandHandler, and the handler saves the group
     * and notifies observers only when the response holds exactly one group.
     */
    public void onCreateGroup(final long gid) {
        LogUtils.d(this.getClass().toString() + "  onCreateGroup", String.valueOf(gid));
        //用于接收framework发过来异步消息的具体的处理类，当有消息到来的时候，这个类就会收到一次回调
        final ISdkCommandHandler commandHandler = new ISdkCommandHandler() {
            @Override
            public void onSuccess(CommandInfo commandInfo, Object o) {
                //收到返回的信息
                JsonHttpResultList<Group> resultList = (JsonHttpResultList<Group>)commandInfo.getResponse();
                List<Group> results = resultList.results;
                // Zero results or more than one result are ignored, and no save or notification
                // follows.
                if (results != null && results.size() == 1) {
                    Group group = results.get(0);
                    //下面就是群创建成功以后的操作了，其中包括将这个群信息保存到本地数据库，然后发出消息说明此时已经有了这个群新群的事件发生
                    GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                    try {
                       // Observers get onCreateGroup only when save reports more than 0. A zero
                       // result or an exception skips the notification.
                       if ( group.save(mOperator) >0 ){
                           notifyGroupCreated(group);
                       }
                    } catch ( Exception e ){
                        e.printStackTrace();
                    }

                }
            }

            // onFalse, onError and onCancel have empty bodies, so a failed or cancelled command
            // leaves both the database and the observers untouched.
            @Override
            public void onFalse(CommandInfo commandInfo, Object o) {

            }

            @Override
            public void onError(CommandInfo commandInfo, ResponseError responseError) {

            }

            @Override
            public void onCancel(CommandInfo commandInfo, Object o) {

            }
        };
        //这个command是调用异步接口返回群组列表的交互命令
        CommandHandler.postCommand(new SdkGroupMinCommand(gid) {
        }, commandHandler);
    }

    public void onGroupDegradeInGroupHelper(JSONObject obj) {
    }

    /**
     * Only drops the cached icon for this URL; it writes nothing to the database and calls no
     * observer.
     */
    public void onGroupIconChange(String iconUrl) {
        GroupFactory.removeGroupIconCache(iconUrl);
    }


    /**
     * 群信息更新.
     * @param gid       群gid
     * @param info      群更新的信息
     */
    public void onGroupInfoChange(final long gid, final String info) {
        LogUtils.d("SdkContactGroupChangedListener, onGroupInfoChange gid=", String.valueOf(gid) + " extra_info:" + info);
        // The operator is built when this method is called, so it uses the current URI of that
        // moment even though the work runs later on io.
        final GroupOperator mOperator = GroupFactory.getGroupOperator (IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
        Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                //从网络上重新获取群信息并保存
                Group g = mOperator.getGroupFromNet(gid);
                if ( g == null ){
                    subscriber.onError (new UcException("通信异常"));
                    return;
                }
                try {
                    // A failed save is only printed, and the group fetched from the network is
                    // still emitted to observers.
                    mOperator.dbSaveGroup(g);
                } catch (DbException e) {
                    e.printStackTrace ();
                }
                subscriber.onNext(g);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Group>() {
                    @Override
                    public void call(Group group) {
                        for (IGroupChangedObserver l : MyGroups.getInstance().groupChangedListeners) {
                                l.onGroupInfoChange(group);
                            }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace ();
                    }
                });
    }

    /**
     * 初始化群成员
     * @param gid               群gid
     * @param groupMembers      群成员列表
     */
    public void onGroupMemberInit(final long gid, final List<GroupMember> groupMembers) {
        //这个接口目前影像到MembersList的更新，
        //TODO:这个接口先搁置下来
        for (IGroupMemberChangedObserver l : MyGroups.getInstance().groupMemberChangedListeners) {
            // Forwards the list as it came, synchronously on the caller's thread, with no database
            // write.
            l.onGroupMemberInit(gid,groupMembers);
        }
    }

    /**
     * 成员退出群.
     * @param gid       群gid
     * @param uid       构成员的uid
     */
    public void onGroupMemberQuit(final long gid, final String uid) {
        LogUtils.d("SdkContactGroupChangedListener, onGroupMemberQuite gid=", String.valueOf(gid) + " uri:" + uid);
        //收到这个消息以后需要将该用户的uid从group_member_table表中删除
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
                // Long.valueOf needs uid to be a decimal number. The delete returns the number of
                // rows removed.
                int result = mOperator.dbDeleteGroupMember (gid,Long.valueOf (uid));
                // A delete that removes no rows, for example when the member was not stored, goes
                // to onError and observers are not called.
                if ( result > 0 ){
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }else{
                    subscriber.onError (new UcException("本地数据删除失败"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                //这里就需要根据gid获取这个群信息并且回调到观察者中
                GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
                // The group is read again on the main thread after the delete; if it is not stored
                // locally, no observer is called.
                Group g = mOperator.dbGetGroup (gid);
                if ( g != null ) {
                    for (IGroupMemberChangedObserver l : MyGroups.getInstance().groupMemberChangedListeners) {
                        l.onGroupMemberQuite(g,uid);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace ();
            }
        });
    }


    /**
     *  处理角色修改通知.
     * @param gid           群组的gid
     * @param uid           群组的成员cid
     * @param roleID        群组成员新的角色id
     */
    public void onGroupMemberRoleChangedNew(final Context context, final long gid, final List<String> uid, final int roleID) {
        // Nothing happens unless gid and roleID are positive, context is non-null and at least one
        // uid is given.
        if (gid > 0 && context != null && roleID > 0 && uid != null
                && uid.size() > 0) {
            Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
                @Override
                public void call(Subscriber<? super List<GroupMember>> subscriber) {

                    // The role is saved before the query, so the members read back for roleID
                    // include the ones just assigned.
                    GroupRoleDbOperator.INSTANCE.dbSaveRoleinGroup(context, gid, uid, roleID);
                    List<GroupMember> groupMembers = null;
                    groupMembers = GroupRoleDbOperator.INSTANCE.getGroupMembers(context, gid, roleID);
                    if (groupMembers == null){
                        // A null member list takes the error path. The list itself is not used
                        // later; the callback passes the uid list instead.
                        subscriber.onError(null);
                    }
                    else{
                        subscriber.onNext(groupMembers);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<GroupMember>>() {
                @Override
                public void call(List<GroupMember> memberList) {
                    // The RoleInfo is read on the main thread, and observers get the original uid
                    // list together with that role.
                    RoleInfo roleInfo = GroupRoleDbOperator.INSTANCE.getRoleInfo(
                            context, gid, roleID);
                    for (IGroupMemberChangedObserver l : MyGroups.getInstance().groupMemberChangedListeners) {
                        l.onGroupMemberRoleChange(gid, uid, roleInfo);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * 处理群角色删除通知.
     * @param dispatchRoleReset         reset的请求对象，可能有删除多个角色
     */
    public void onGroupRoleReset(final DispatchRoleReset dispatchRoleReset) {
        // A null reset or a gid that is not positive is ignored.
        if (dispatchRoleReset != null && dispatchRoleReset.getGid() > 0) {

            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // The source only emits true. Both the clearing of the listed roles and the
                    // observer calls run in the subscriber, which is on the main thread.
                    subscriber.onNext(true);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    GroupRoleDbOperator.INSTANCE.clearRoleGroup(
                            IMSDKGlobalVariable.getContext(),
                            dispatchRoleReset.getGid(),
                            dispatchRoleReset.getRoleIDs());
                    for (IGroupRoleChangedObserver l : MyGroups.getInstance().groupRoleChangedListeners) {
                        l.onGroupRoleReset(dispatchRoleReset.getGid(),
                                dispatchRoleReset.getRoleIDs());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * 处理群角色结构变化.
     *@param gid    群组的gid
     * @param roles 群组中角色的信息
     */
    public void onGroupRoleHierarchyChanged(final long gid,final  List<RoleInfo> roles) {
        // Requires a positive gid and at least one role; an empty hierarchy is ignored rather than
        // clearing the stored roles.
        if (gid > 0 && roles != null && roles.size() > 0) {
            Observable.create(new Observable.OnSubscribe<List<RoleInfo>>() {
                @Override
                public void call(Subscriber<? super List<RoleInfo>> subscriber) {

                    // All stored roles for the group are cleared before the new ones are created.
                    // The stored hierarchy is replaced, not merged, which removes roles that are
                    // missing from the new list.
                    GroupRoleDbOperator.INSTANCE.clearRoleGroup(
                            IMSDKGlobalVariable.getContext(), gid);


                    GroupRoleDbOperator.INSTANCE.createRoleGroup(
                            IMSDKGlobalVariable.getContext(), gid, roles);

                    subscriber.onNext(roles);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<List<RoleInfo>>() {
                @Override
                public void call(List<RoleInfo> roleInfos) {
                    for (IGroupRoleChangedObserver l : MyGroups.getInstance().groupRoleChangedListeners) {
                        // Observers get the list passed in and gid, in that order (roles first),
                        // on the main thread.
                        l.onGroupRoleHierarchyChanged(roles, gid);
                    }
                }
            });

        }
    }


    /**
     * 处理角色信息变化.
     * @param rolePermissionChanged
     */
    public void onGroupRolePermissionChanged(final DispatchRolePermissionChanged rolePermissionChanged) {
        // At least one changed role is required, because the owner marking below reads the first
        // element.
        if (rolePermissionChanged != null && rolePermissionChanged.getChangeRoles() != null &&
                rolePermissionChanged.getChangeRoles().size() > 0) {
            Observable.create(new Observable.OnSubscribe<Group>() {
                @Override
                public void call(Subscriber<? super Group> subscriber) {
                    // Each changed role is written first, so the role list read next already holds
                    // the new values.
                    for (RoleInfo roleInfo : rolePermissionChanged.getChangeRoles()) {
                        GroupRoleDbOperator.INSTANCE.updateRoleinGroup(
                                IMSDKGlobalVariable.getContext(), roleInfo);
                    }
                    List<RoleInfo> roleInfos = GroupRoleDbOperator.INSTANCE.getRoleInfos(IMSDKGlobalVariable.getContext(),rolePermissionChanged.getGid());
                    //改变这个群的群主身份
                    for (RoleInfo roleInfo : roleInfos) {
                        // The first changed role is treated as the owner role. For example, with
                        // changed ids [5, 7] and stored ids 3, 5 and 7, only 5 gets
                        // setOwner(true). These flags are set only on the list in memory.
                        if ( roleInfo.getId() == rolePermissionChanged.getChangeRoles().get(0).getId()) {
                            roleInfo.setOwner(true);
                        } else{
                            roleInfo.setOwner(false);
                        }
                    }
                    GroupOperator groupOperator = GroupFactory.getGroupOperator (IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
                    // The group must exist locally; otherwise the chain errors and
                    // notifyMemberRoleChanged is not reached.
                    final Group g = groupOperator.dbGetGroup(rolePermissionChanged.getGid());
                    if ( g == null ){
                        subscriber.onError (new UcException(""));
                        return;
                    }
                    //将新的群主uri保存
                    String currentUri = IMSDKGlobalVariable.getCurrentUri();
                    // The group owner is set to the current user's URI, not to a value from the
                    // notification. A failed update is only printed and the group is still
                    // emitted.
                    g.setGroupOwner (currentUri);
                    try {
                        groupOperator.dbUpdateGroup(g);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(g);
                    subscriber.onCompleted();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Group>() {
                @Override
                public void call(Group group) {
                    // notifyMemberRoleChanged reads the group and roles from the database again on
                    // the main thread.
                    notifyMemberRoleChanged(group.getGid());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });

        }
    }

    /**
     * Checks the level feature flag first; only when it is enabled is the notification parsed by
     * toGroupObservable. Otherwise an error ends the chain with no callback.
     */
    public void onGroupUpgradeInGroupConversation(final JSONObject obj) {
        GroupManager.getInstance().isLevelFunctionEnable()
                .flatMap(new Func1<Boolean, Observable<Group>>() {
                    @Override
                    public Observable<Group> call(Boolean enable) {
                        // Each group-changed observer gets onGroupUpgradeInGroupConversation on
                        // the main thread with the group that toGroupObservable updated.
                        if (enable) {
                            return toGroupObservable(obj);
                        }

                        return Observable.error(new UcException("ucLevel Function Disabled"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Group>() {
                    @Override
                    public void call(Group curGroup) {
                        LogUtils.d("levelUpTest", "notify upgrade in group conversation in group");
                        for (IGroupChangedObserver i : MyGroups.getInstance().groupChangedListeners) {
                            i.onGroupUpgradeInGroupConversation(curGroup);
                            // notify ui

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Follows the same path as the upgrade handler, with the same flag check and the same parsing;
     * only the observer method differs.
     */
    public void onGroupDegradeInGroupConversation(final JSONObject obj) {
        GroupManager.getInstance().isLevelFunctionEnable()
                .flatMap(new Func1<Boolean, Observable<Group>>() {
                    @Override
                    public Observable<Group> call(Boolean enable) {
                        if (enable) {
                            return toGroupObservable(obj);
                        }

                        return Observable.error(new UcException("ucLevel Function Disabled"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Group>() {
                    @Override
                    public void call(Group group) {
                        for (IGroupChangedObserver i : MyGroups.getInstance().groupChangedListeners) {
                            i.onGroupDegradeInGroupConversation(group);
                            // notify ui

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * 删除群成员.
     * @param gid       群gid
     * @param uid       被删除的成员uid
     */
    public void onRemoveGroupMember(final long gid, final List<String> uid) {
        // Deletes each listed member from the local table on io and then passes the uid list to
        // every member-changed observer on the main thread.
        LogUtils.d("SdkContactGroupChangedListener, onRemoveGroupMember gid=", String.valueOf(gid) + " uri:" + uid);
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                for (String user:uid){
                    //把群成员从数据库中删除
                    GroupOperator mOperator = GroupFactory.getGroupOperator (IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
                    // Each uid is parsed with Long.valueOf. A delete that removes no rows calls
                    // onError with a UcException.
                    if ( mOperator.dbDeleteGroupMember (gid,Long.valueOf (user))<=0 ){
                        //删除失败就直接回调onError
                        subscriber.onError (new UcException("本地数据删除失败"));
                    }
                }
                //将其从本地数据库中删除后在继往下走
                subscriber.onNext(uid);
                // onCompleted follows onNext, and observers get the original uid list, not a list
                // of deleted members.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> memberList) {
                //通知所有观察者
                for (IGroupMemberChangedObserver l : MyGroups.getInstance().groupMemberChangedListeners) {
                        // memberList is the same list that was passed in as uid.
                        l.onRemoveGroupMember (gid,memberList);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }

    /**
     * 群解散/退出通知.
     * @param gid       群gid
     */
    public void onRemoveGroup(final long gid) {
        // Reads the group and then deletes it on io, and reports it to every group-changed
        // observer on the main thread.
        LogUtils.d("SdkContactGroupChangedListener, onRemoveGroup gid=", String.valueOf(gid));
        LogUtils.d(this.getClass().toString() + " onRemoveGroup", String.valueOf(gid));

        Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
                try {
                    // The group is read before it is deleted, because after the delete its row is
                    // gone and observers could not be given its data.
                    Group g = mOperator.dbGetGroup (gid);
                    mOperator.dbDeleteGroup(gid);
                    subscriber.onNext(g);
                    subscriber.onCompleted();
                } catch (DbException e){
                    e.printStackTrace ();
                    // A DbException from the read or the delete ends the chain, and observers are
                    // not told of the removal.
                    subscriber.onError (new UcException("数据库操作异常"));
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Group>() {
            @Override
            public void call(Group group) {
                //通知每一个的observer
                for (final IGroupChangedObserver l : MyGroups.getInstance().groupChangedListeners) {
                    // dbGetGroup may return null when the group was not stored locally, and that
                    // value is passed to onRemoveGroup.
                    l.onRemoveGroup (group);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });


    }

    /**
     * 群有新成员邀请，同意加入时，更新成员列表
     * @param gid       群gid
     * @param uid       新成员uid
     */
    public void onInviteGroupMemberAccept(final long gid,final  String uid) {
        // Same flow as onAddGroupMember, but on io. Members are kept when their uri equals uid.
        LogUtils.d("SdkContactGroupChangedListener, onInviteGroupMemberAccept gid=", String.valueOf(gid) + " uri:" + uid);
        //获取新成员的信息，并将新的成员信息以onAddGroupMember事件的方式回调
        Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {

            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {
                GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                Group g = mOperator.getGroupFromNet(gid);
                if ( g != null ){
                    Observable<GroupMemberList> memberListObservable = null;
                    memberListObservable = g.getMembers(0);
                    //获取到刚刚添加进来的成员信息
                    List<GroupMember> addList = new ArrayList<GroupMember>();
                    for(GroupMember member:memberListObservable.toBlocking().first().toList()){
                        // Only the single member whose URI equals uid is kept. For example, with
                        // uid "1001", members 1001 and 1003 give a list holding only 1001.
                        if ( member.getUri().equals(uid)){
                            addList.add(member);
                        }
                    }
                    subscriber.onNext(addList);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError (new UcException("获取群成员列表异常"));
                }
            }
        }).filter(new Func1<List<GroupMember>, Boolean>() {
            @Override
            public Boolean call(List<GroupMember> groupMembers) {
                if ( groupMembers == null || groupMembers.size() <=0 ){
                    return false;
                }else{
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GroupMember>>() {
            @Override
            public void call(List<GroupMember> addList) {
                //通知所有观察者调用onAddGroupMember方法
                for (final IGroupMemberChangedObserver l : MyGroups.getInstance().groupMemberChangedListeners) {
                    l.onAddGroupMember (gid,addList);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     *  申请加入的群加群成功.
     * @param gid       群gid
     */
    public void onJoinGroupAccept(final long gid) {
        // Uses the stored group if it exists; otherwise it fetches and saves the group, and then
        // reports onJoinGroupAccept on the main thread.
        LogUtils.d(this.getClass().toString() + " onJoinGroupAccept", String.valueOf(gid));
        //这里一般是来证实我申请的是否同意加入了这个群
        //将这个gid所对应的群号获取下来，并且进行观察者的回调
        Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                //根据gid回调
                GroupOperator mOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
                // The local database is tried first, so a group already stored skips the network
                // call.
                Group g = mOperator.dbGetGroup(gid);
                if ( g == null ){
                    //从本地获取不到就从网络获取
                    g = mOperator.getGroupFromNet (gid);
                    try {
                        // A save failure is only printed. If the fetch returned null, this call
                        // throws, the exception is caught here, and the null check below sends
                        // onError.
                        g.save (mOperator);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
                if ( g != null ){
                    subscriber.onNext (g);
                    subscriber.onCompleted ();
                }else{
                    subscriber.onError (new UcException("通信异常"));
                }
            }
        }).filter(new Func1<Group, Boolean>() {
            @Override
            public Boolean call(Group group) {
                // Null groups already go to onError above, so this filter passes every group that
                // is emitted.
                if ( group == null ){
                    return false;
                }else {
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Group>() {
            @Override
            public void call(Group group) {
                for ( IGroupChangedObserver l:MyGroups.getInstance().groupChangedListeners){
                    // Observers get the group on the main thread, whether it came from the local
                    // database or from the network.
                    l.onJoinGroupAccept (group);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

}
