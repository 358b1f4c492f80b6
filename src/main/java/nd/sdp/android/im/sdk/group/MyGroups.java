/*
 * Serves the user's groups from three places: the local database, reached through a GroupOperator
 * for the current user or through ImDb; the group service, reached by ClientResource at paths
 * under the configured GROUP_URL; and four observer lists that are told about changes. Most
 * service calls write their result locally before they return, and some then notify the observers.
 * Reads such as getGroup try the local copy first and fall back to the service. Service calls run
 * on the calling thread; the Observable forms defer them until subscription, and the avatar upload
 * runs on a thread of its own.
 */
package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.databind.JavaType;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupInviteStatus;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.IGroupRoleChangedObserver;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.orm.ImDb;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;
import rx.Observable;

/**
 * The user's groups: kept locally, asked of and changed on the group service (GROUP_URL), and the
 * observers that hear the changes.
 */
public class MyGroups {

    /**
     * CopyOnWriteArrayList lets a notify loop go on while an observer registers or unregisters,
     * with each loop iterating over a snapshot.
     */
    public final List<IGroupChangedObserver> groupChangedListeners = new CopyOnWriteArrayList<IGroupChangedObserver>();
    public final List<IGroupMemberChangedObserver> groupMemberChangedListeners =
            new CopyOnWriteArrayList<IGroupMemberChangedObserver>();
    public final List<IGroupRoleChangedObserver> groupRoleChangedListeners =
            new CopyOnWriteArrayList<IGroupRoleChangedObserver>();
    /**
     * Unlike the other three lists, this one is private and is the only one that clear empties.
     */
    private final List<IRelatedGroupObserver> mRelatedGroupObservers = new CopyOnWriteArrayList<IRelatedGroupObserver>();

    public static MyGroups getInstance() {
        // There is no instance built here: each call asks the SDK manager, so all callers share
        // the instance it holds and its observer lists.
        return nd.sdp.android.im.sdk._IMManager.instance.getMyGroups();
    }

    private static String url(String path) {
        // The path is appended straight to the base URL, so every path passed here starts with a
        // slash.
        return IMSDKGlobalVariable.getEnvConfig().GROUP_URL() + path;
    }

    private static GroupOperator operator() {
        // A new operator is built on each call for the current context and signed-in uri, so local
        // group reads follow whoever is signed in at that moment.
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }

    private static <T> List<T> readItems(String json, Class<T> type) throws ResourceException {
        try {
            // Parses the answer as an object and converts its items array into a list of the given
            // type; {"items":[{"gid":5}]} read as Group gives one group with gid 5. A missing
            // items gives an empty list, and a parse error becomes ResourceException.
            Map<?, ?> page = ClientResource.getObjectMapper().readValue(json, Map.class);
            Object items = page.get("items");
            JavaType listType = ClientResource.getObjectMapper().getTypeFactory().constructCollectionType(List.class, type);
            return ClientResource.getObjectMapper().convertValue(items == null ? Collections.emptyList() : items, listType);
        } catch (java.io.IOException e) {
            throw new ResourceException(e);
        }
    }

    /** Forgets the observers' state of the signed-out user. */
    public void clear() {
        mRelatedGroupObservers.clear();
    }

    // ---- observers ----

    public void addGroupChangedObserver(IGroupChangedObserver o) {
        // The contains check, by equals, keeps an observer from being registered twice, so it
        // hears each event once.
        if (!groupChangedListeners.contains(o)) {
            groupChangedListeners.add(o);
        }
    }

    public void removeGroupChangedObserver(IGroupChangedObserver o) {
        groupChangedListeners.remove(o);
    }

    public void addGroupMemberChangedObserver(IGroupMemberChangedObserver o) {
        if (!groupMemberChangedListeners.contains(o)) {
            groupMemberChangedListeners.add(o);
        }
    }

    public void removeGroupMemberChangedObserver(IGroupMemberChangedObserver o) {
        groupMemberChangedListeners.remove(o);
    }

    public void addIRelatedGroupObserver(IRelatedGroupObserver o) {
        if (!mRelatedGroupObservers.contains(o)) {
            mRelatedGroupObservers.add(o);
        }
    }

    public void removeIRelatedGroupObserver(IRelatedGroupObserver o) {
        mRelatedGroupObservers.remove(o);
    }

    public List<IRelatedGroupObserver> getRelatedGroupObservers() {
        return mRelatedGroupObservers;
    }

    // ---- groups ----

    /** The user's groups kept locally. */
    public List<Group> getGroupList() {
        // Reads the database on each call; nothing is cached here.
        return operator().dbGetGroupList(0, -1);
    }

    /** Asks the service for the user's groups and keeps them. */
    public List<Group> refreshGroupList() throws ResourceException {
        List<Group> groups = readItems(new ClientResource(url("/groups/mine")).get(), Group.class);
        // Groups are saved one at a time, and a group that fails to save is still returned. Groups
        // that are gone from the service are not deleted locally here.
        for (Group g : groups) {
            saveLocal(g);
        }
        return groups;
    }

    public Group getLocalGroupByGid(long gid) {
        return operator().dbGetGroup(gid);
    }

    public Group getLocalGroupByConversationId(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        // Scans every local group in turn; a null id or no match gives null.
        for (Group g : getGroupList()) {
            if (conversationId.equals(g.getConvid())) {
                return g;
            }
        }
        return null;
    }

    /** The group: the local one, else the service's (then kept); null when neither has it. */
    /** Keeps the group in the local database; false when it could not be written. */
    boolean saveLocal(Group g) {
        try {
            return operator().dbSaveGroup(g);
        } catch (nd.sdp.android.im.core.orm.frame.exception.DbException e) {
            return false;
        }
    }

    public Group getGroup(long gid) throws ResourceException {
        Group g = getLocalGroupByGid(gid);
        // A local copy is returned even when it is stale. Only a non-null service answer is saved.
        if (g == null) {
            g = getGroupFromNet(gid);
            if (g != null) {
                saveLocal(g);
            }
        }
        return g;
    }

    public Group getGroupFromNet(long gid) throws ResourceException {
        // Nothing is written locally; each caller decides whether to keep the result.
        return new ClientResource(url("/groups/" + gid)).get(Group.class);
    }

    public Observable<Group> getGroupObservable(final long gid) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Group>() {
            @Override
            public Group call() throws Exception {
                return getGroup(gid);
            }
        });
    }

    /** The group's fields by their server names, fresh from the service (the group is kept). */
    public Observable<Map<String, Object>> getDetailObservable(final long gid) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                // Always asks the service and skips the local copy, then returns the full field
                // map of the group it saved.
                Group g = getGroupFromNet(gid);
                saveLocal(g);
                return g.getGroupDetail();
            }
        });
    }

    /** Changes one field of the group on the service; the changed group's fields. */
    public Observable<Map<String, Object>> getModificationObservable(final long gid, final String key, final String value) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                // Sends a single key with a string value, such as icon_url with the new address.
                // The whole group that comes back is saved, and each group observer gets
                // onGroupInfoChange with it; the adapter forms turn that into the full detail map,
                // not only the changed key.
                body.put(key, value);
                Group g = new ClientResource(url("/groups/" + gid)).put(body, Group.class);
                saveLocal(g);
                for (IGroupChangedObserver o : groupChangedListeners) {
                    o.onGroupInfoChange(g);
                }
                return g.getGroupDetail();
            }
        });
    }

    /** Makes a group of the user and the people; it is kept and the observers hear it. */
    public Group createGroup(String name, List<String> uris) throws ResourceException {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("gname", name);
        body.put("members", uris);
        // The group comes from the service's answer. Observers get onCreateGroup only after the
        // local save has been attempted, whatever its outcome.
        Group g = new ClientResource(url("/groups")).post(body, Group.class);
        saveLocal(g);
        for (IGroupChangedObserver o : groupChangedListeners) {
            o.onCreateGroup(g);
        }
        return g;
    }

    public boolean dismissGroup(long gid) throws ResourceException {
        // A failed delete throws ResourceException before any local change is made; after a
        // successful one this always returns true.
        new ClientResource(url("/groups/" + gid)).delete();
        removeLocalGroup(gid);
        return true;
    }

    public boolean quitGroup(long gid) throws ResourceException {
        // Removes the signed-in user from the group's members on the service, then drops the group
        // locally as a dismissal does.
        new ClientResource(url("/groups/" + gid + "/members/" + IMSDKGlobalVariable.getCurrentUri())).delete();
        removeLocalGroup(gid);
        return true;
    }

    private void removeLocalGroup(long gid) {
        // The group is read before it is deleted, so its conversation id and the Group object for
        // the observers are still at hand.
        Group g = getLocalGroupByGid(gid);
        try {
            operator().dbDeleteGroup(gid);
        } catch (nd.sdp.android.im.core.orm.frame.exception.DbException e) {
            // the local copy stays; the next refresh of the list drops it
        }
        if (g != null && g.getConvid() != null) {
            // The group's conversation is removed along with it when it has one.
            IMSDKInstanceHolder.INSTANCE.getConversationManager().removeConversation(g.getConvid());
        }
        for (IGroupChangedObserver o : groupChangedListeners) {
            // The observers hear nothing when no local copy existed.
            if (g != null) {
                o.onRemoveGroup(g);
            }
        }
    }

    public List<Group> searchGroup(GroupSearchType type, String keyword, int offset, int size) throws ResourceException {
        ClientResource cr = new ClientResource(url("/groups/actions/search?type=${type}&keyword=${keyword}&offset=${offset}&limit=${limit}"));
        // The placeholders in the path are filled by bindArgument; the search type is sent as the
        // enum's name and the size as the limit.
        cr.bindArgument("type", type.name());
        cr.bindArgument("keyword", keyword);
        cr.bindArgument("offset", offset);
        cr.bindArgument("limit", size);
        return readItems(cr.get(), Group.class);
    }

    // ---- members ----

    public List<GroupMember> dbGetMembers(long gid, int offset, int size) {
        try {
            Selector s = Selector.from(GroupMember.class).where("gid", "=", gid).orderBy("role", true);
            // With a negative size, neither offset nor limit is applied, so every member of the
            // group comes back whatever the offset. A database error gives an empty list, never
            // null.
            return ImDb.get().findAll(size < 0 ? s : s.offset(offset).limit(size));
        } catch (DbException e) {
            return new ArrayList<GroupMember>();
        }
    }

    public GroupMember dbGetMember(long gid, String uri) {
        try {
            // Both the gid and the uri must match; gives the first matching row, or null.
            return ImDb.get().findFirst(Selector.from(GroupMember.class)
                    .where(WhereBuilder.b("gid", "=", gid).and("uri", "=", uri)));
        } catch (DbException e) {
            return null;
        }
    }

    /** A page of the group's members from the service (all when size < 0), kept locally; null on failure. */
    public List<GroupMember> fetchMembers(long gid, int offset, int size) {
        try {
            ClientResource cr = new ClientResource(url("/groups/" + gid + "/members?offset=${offset}&limit=${limit}"));
            cr.bindArgument("offset", offset);
            cr.bindArgument("limit", size);
            List<GroupMember> members = readItems(cr.get(), GroupMember.class);
            // Offset 0 with a negative size is the whole-list fetch: the group's kept members are
            // deleted first, so members gone from the service disappear locally too.
            if (offset == 0 && size < 0) {
                ImDb.get().delete(GroupMember.class, WhereBuilder.b("gid", "=", gid));
            }
            for (GroupMember m : members) {
                // Setting the gid also builds each member's id key, which the save that follows
                // relies on.
                m.setGid(gid);
            }
            ImDb.get().saveOrUpdateAll(members);
            return members;
        } catch (Exception e) {
            return null;
        }
    }

    public GroupMember fetchGroupMember(long gid, String uri) {
        try {
            GroupMember m = new ClientResource(url("/groups/" + gid + "/members/" + uri)).get(GroupMember.class);
            // A member is saved only when the service returned one; any failure gives null, which
            // reflashGroupMember turns into a bare member.
            if (m != null) {
                m.setGid(gid);
                ImDb.get().saveOrUpdate(m);
            }
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    /** Asks the service for the group's members again and tells the member observers. */
    public void updateGroupMember(long gid) {
        List<GroupMember> members = fetchMembers(gid, 0, -1);
        // A failed fetch tells no one. On success every member observer gets the full list as an
        // init.
        if (members != null) {
            for (IGroupMemberChangedObserver o : groupMemberChangedListeners) {
                o.onGroupMemberInit(gid, members);
            }
        }
    }

    public Map<GroupJoinResult, List<String>> addMembers(long gid, String[] uris) throws Exception {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        List<String> list = new ArrayList<String>();
        // Copies the array into a list so that it goes out as a JSON array under uris.
        Collections.addAll(list, uris);
        body.put("uris", list);
        List<GroupInviteStatus> statuses = readItems(post(url("/groups/" + gid + "/members"), body),
                GroupInviteStatus.class);
        Map<GroupJoinResult, List<String>> result = new EnumMap<GroupJoinResult, List<String>>(GroupJoinResult.class);
        // Every outcome gets a list up front, so callers can read any key without a null check.
        for (GroupJoinResult r : GroupJoinResult.values()) {
            result.put(r, new ArrayList<String>());
        }
        List<GroupMember> joined = new ArrayList<GroupMember>();
        for (GroupInviteStatus s : statuses) {
            // Status 0 means accepted, 1 means pending approval, and any other number counts as
            // refused; statuses 0, 1 and 5 put one uid in each of the three lists.
            GroupJoinResult r = s.getStatus() == 0 ? GroupJoinResult.GroupJoinAccepted
                    : s.getStatus() == 1 ? GroupJoinResult.GroupJoinPendingApprove : GroupJoinResult.GroupJoinRejected;
            result.get(r).add(String.valueOf(s.getUid()));
            if (r == GroupJoinResult.GroupJoinAccepted) {
                // Only accepted people are saved locally, as bare members holding just the gid and
                // uri.
                GroupMember m = new GroupMember(gid, String.valueOf(s.getUid()));
                ImDb.get().saveOrUpdate(m);
                joined.add(m);
            }
        }
        // Observers are told once with all accepted members, and not at all when nobody was
        // accepted.
        if (!joined.isEmpty()) {
            for (IGroupMemberChangedObserver o : groupMemberChangedListeners) {
                o.onAddGroupMember(gid, joined);
            }
        }
        return result;
    }

    public boolean transferOwner(long gid, String uri) throws ResourceException {
        Group g = new ClientResource(url("/groups/" + gid + "/owner")).put(Collections.singletonMap("uri", uri), Group.class);
        // After the owner change, both the group and its full member list are fetched again so the
        // local roles match the service. A failed member fetch is ignored.
        saveLocal(g);
        fetchMembers(gid, 0, -1);
        return true;
    }

    /** Uploads the picture to the group-avatar service of the content service and sets it as the icon. */
    void uploadAvatar(final Group group, final String path, final IDataProcessListener listener) {
        // The remote name depends only on the gid, so every upload for the group uses the same
        // name.
        final String remote = "/group/" + group.getGid() + "/avatar.jpg";
        // Each call starts a new thread, and the listener's callbacks come from that thread, not
        // from the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNotifyBeginExecute(remote, path, false);
                }
                try {
                    com.nd.smartcan.content.base.bean.Dentry dentry = com.nd.smartcan.content.obj.CSClient.uploadSync(
                            IMSDKGlobalVariable.getEnvConfig().GROUP_AVATAR_SERVICE(), path, remote, null, 0, null, null);
                    String iconUrl = com.nd.smartcan.content.CsManager.getDownCsUrlByRangeDen(dentry.getDentryId().toString());
                    // toBlocking().single() waits for the icon change to finish on this thread, so
                    // the success callback comes only after the service holds the new icon and the
                    // observers have heard of it. A failure in the upload, the URL lookup or the
                    // change reaches onNotifyPostFail.
                    getModificationObservable(group.getGid(), "icon_url", iconUrl).toBlocking().single();
                    if (listener != null) {
                        listener.onNotifyPostExecute(remote, path, false, iconUrl);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onNotifyPostFail(remote, path, false, e);
                    }
                }
            }
        }, "group-avatar").start();
    }

    /**
     * Answers a join request to one of the user's groups (approve or refuse) or an invitation to
     * the user (accept or refuse); the related-group observers hear the new state.
     */
    public void dealRelatedGroup(nd.sdp.android.im.contact.group.local_model.RelatedGroup related, boolean accept)
            throws ResourceException {
        String path;
        // A join request is answered per requester, by uid; any other flag is taken as an
        // invitation to the user and is answered without a uid.
        if (related.getFlag() == nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag.JoinRequest) {
            path = "/groups/" + related.getGroupId() + "/requests/" + related.getUid() + "/actions/"
                    + (accept ? "approve" : "refuse");
        } else {
            path = "/groups/" + related.getGroupId() + "/invitations/actions/" + (accept ? "accept" : "refuse");
        }
        post(url(path), java.util.Collections.singletonMap("operator", IMSDKGlobalVariable.getCurrentUri()));
        // The status is set on the passed object only after the service call succeeds; a failing
        // post throws and leaves the status unchanged.
        related.setRelatedGroupStatus(accept ? nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus.ACCEPTED
                : nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus.REJECTED);
        // Accepting can add a group, so the list is reloaded. A failed reload is ignored and does
        // not undo the answer.
        if (accept) {
            try {
                refreshGroupList();
            } catch (ResourceException e) {
                // the list is refreshed at the next sync
            }
        }
        for (IRelatedGroupObserver o : getRelatedGroupObservers()) {
            o.onRelatedGroupChanged(related);
        }
    }

    /**
     * Asks to join the group with a note: true when the user is in at once (the group takes
     * anyone), false when the request waits for the group's admins.
     */
    public boolean requestJoinGroup(long gid, String note) throws ResourceException {
        Map<?, ?> answer = new ClientResource(url("/groups/" + gid + "/requests"))
                .post(java.util.Collections.singletonMap("note", note == null ? "" : note), Map.class);
        // The user counts as joined only when the answer's joined value is the Boolean true; a
        // missing key, any other value or a null answer counts as waiting.
        boolean joined = answer != null && Boolean.TRUE.equals(answer.get("joined"));
        if (joined) {
            // The list is reloaded only on an immediate join, and a reload failure is thrown to
            // the caller.
            refreshGroupList();
        }
        return joined;
    }

    /** POSTs the body as JSON and gives the answer's text. */
    private static String post(String url, Object body) throws com.nd.smartcan.core.restful.ResourceException {
        ClientResource cr = new ClientResource(url);
        cr.addField(body);
        // Returns the answer body as text for readItems to parse; a failed request throws
        // ResourceException.
        return cr.post();
    }
}
