/*
 * Keeps one process-wide map per entity type from id to display name, kept current by three
 * observers registered in the enum constructor: official-account changes feed PUBLIC_NUMBER, group
 * changes feed GROUP and user changes feed PERSON. The observers that update names go through
 * updateNameCacheByListener, which writes the cache and notifies registered NameChangeListeners
 * only when the name is new or different. On a cache miss, getName falls back by type to user
 * data, the local group store, the official-account utility, agent data or localized strings, and
 * finally to the uri itself. A returned value equal to the uri is read, as in isExistLocal, as the
 * sign that no name was found.
 */
package com.nd.module_im;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.mycontact.util.ContactUserUtils;
import com.nd.module_im.common.utils.UserCache;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.PspUtils;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.OfficialAccountObserver;
import nd.sdp.android.im.contact.psp.observer.PspObserverManager;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeListener;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public enum NameCache {

    /**
     * The single enum constant gives one shared cache; its constructor, including the observer
     * registration, runs once when the enum is first used.
     */
    instance;

    public interface NameChangeListener {
        void onNameChanged(String id, String name);
    }

    public static class NameEntry {
        String id;
        String name;

        public NameEntry(String pId, String pName) {
            id = pId;
            name = pName;
        }
    }

    /**
     * Guarded by synchronizing on the list itself in every add, remove and snapshot.
     */
    private ArrayList<NameChangeListener> mNameChangerListeners = new ArrayList<>();
    /**
     * Holds one inner map per MessageEntity, keyed by id string. putName is the only writer and
     * rejects empty names, so an empty lookup result always means a miss.
     */
    private ConcurrentHashMap<MessageEntity, ConcurrentHashMap<String, String>> mNameCaches = new ConcurrentHashMap<>();

    NameCache() {
        // Pre-creates a map for every MessageEntity so lookups find one; putName still creates a
        // map if one is absent.
        for (MessageEntity entity : MessageEntity.values()) {
            ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
            mNameCaches.put(entity, cache);
        }

        // 监听公号名称变更事件
        PspObserverManager.getInstance().addObserver(new OfficialAccountObserver() {

            @Override
            public void onAccountInfoChanged(OfficialAccountDetail detail) {
                if (detail == null) {
                    return;
                }
                // Skips an account with uri 0 or an empty name; the uri becomes a decimal string
                // key, so uri 123 is cached under "123".
                if (detail.getUri() == 0 || TextUtils.isEmpty(detail.getPsp_name())) {
                    return;
                }
                updateNameCacheByListener("" + detail.getUri(), detail.getPsp_name(), MessageEntity.PUBLIC_NUMBER);
            }

            @Override
            public void onAccountDeleted(long pspId) {
            }

            @Override
            public void onAccountAdded(OfficialAccountDetail detail) {
            }

            @Override
            public void onAccountRemoved(OfficialAccountDetail detail) {
            }

            @Override
            public void onAccountUpdated(OfficialAccountDetail detail) {
            }

            @Override
            public void onAccountStatusChanged(OfficialAccountDetail detail) {
            }
        });

        // 监听群组名称变更事件
        _IMManager.instance.getMyGroups().addGroupChangedObserver(new GroupChangeListener() {
            @Override
            public void onGroupAdded(Group entity) {
            }

            @Override
            public void onGroupDismissed(long id) {
                // 群组被解散
                removeName("" + id, MessageEntity.GROUP);
            }

            @Override
            public void onGroupInfoChanged(Group group, Map<String, Object> map) {
                if (group == null) {
                    return;
                }
                if (group.getGid() == 0) {
                    return;
                }
                if (map == null) {
                    return;
                }
                // Reacts only when the change map carries a gname key, so changes to other fields
                // leave the cache alone.
                if (!map.containsKey("gname")) {
                    return;
                }
                if (TextUtils.isEmpty(group.getGroupName())) {
                    return;
                }
                updateNameCacheByListener("" + group.getGid(), group.getGroupName(), MessageEntity.GROUP);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onGroupUpdated(Group group) {
            }

            @Override
            public void onGroupQuit(Group group) {
            }

            @Override
            public void onGroupListChanged() {
                // Refreshes only groups that already have a cached name: uncached groups hit the
                // continue, and cached ones are rewritten only when the current group name
                // differs.
                List<Group> myGroups = _IMManager.instance.getMyGroups().getGroupList();
                for (Group group : myGroups) {
                    String name = getNameFromCache("" + group.getGid(), MessageEntity.GROUP);
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    } else if (!group.getGroupName().equals(name)) {
                        updateNameCacheByListener("" + group.getGid(), group.getGroupName(), MessageEntity.GROUP);
                    }
                }
            }
        });

        // 监听用户名称变更事件
        UserCache.instance.addUserChangeListener(new UserCache.UserChangeListener() {
            @Override
            public void onUserChanged(String uri, User user) {
                if (TextUtils.isEmpty(uri) || user == null) {
                    return;
                }

                // The name comes from ContactUserUtils, the same source getName uses on a PERSON
                // miss, so cached and fallback names agree.
                String name = ContactUserUtils.getDisplayName(user);
                if (TextUtils.isEmpty(name)) {
                    return;
                }

                // 更新缓存
                updateNameCacheByListener(uri, name, MessageEntity.PERSON);
            }
        });
    }

    /**
     * 根据名字变更事件修改缓存
     *
     * @param id     实体id
     * @param name   实体名称
     * @param entity 实体类型
     */
    private void updateNameCacheByListener(String id, String name, MessageEntity entity) {
        // Both branches do the same thing, so the net effect is to write and notify unless the
        // cache already holds exactly this name: cached "A" with new "A" does nothing, while
        // cached "A" with new "B" writes and notifies.
        String localName = getNameFromCache(id, entity);
        if (TextUtils.isEmpty(localName)) {
            // 没有缓存时直接放入缓存并通知名字变更
            putName(id, name, entity);
            notifyNameChange(id, name);
        } else if (!localName.equals(name)) {
            // 本地缓存存在，但是和名称变更后的名字不一致，放入本地缓存，并通知改变
            putName(id, name, entity);
            notifyNameChange(id, name);
        }
    }

    /**
     * 添加用户名称改变监听器
     *
     * @param listener 接口实例
     */
    public void addNameChangedListener(NameChangeListener listener) {
        synchronized (mNameChangerListeners) {
            // contains uses equals, so registering the same listener twice keeps one entry, and
            // that listener is notified once per change.
            if (!mNameChangerListeners.contains(listener)) {
                mNameChangerListeners.add(listener);
            }
        }
    }

    /**
     * 移除用户名称监听
     *
     * @param listener 接口实例
     */
    public void removeNameChangedListener(NameChangeListener listener) {
        synchronized (mNameChangerListeners) {
            mNameChangerListeners.remove(listener);
        }
    }

    /**
     * 通知用户名称改变
     *
     * @param id   uri
     * @param name 用户名
     */
    private void notifyNameChange(String id, String name) {
        // The loop iterates a snapshot of the list, so listeners may be added or removed
        // meanwhile.
        List<NameChangeListener> listeners;
        synchronized (mNameChangerListeners) {
            listeners = new ArrayList<>(mNameChangerListeners);
        }
        // Callbacks run outside the lock, on whichever thread delivered the change event.
        for (NameChangeListener listener : listeners) {
            listener.onNameChanged(id, name);
        }
    }

    public String getName(Context pContext, String uri) {
        // Resolves the type with isGroup false.
        return getName(pContext, uri, false);
    }

    public String getName(Context pContext, String uri, boolean isGroup) {
        // An empty or null uri is returned unchanged.
        if (TextUtils.isEmpty(uri)) {
            return uri;
        } else {
            MessageEntity entityType = MessageEntity.getType(uri, isGroup);
            // A uri whose type cannot be resolved is returned as its own name.
            if (entityType == null) {
                return uri;
            }
            String result = getNameFromCache(uri, entityType);
            if (TextUtils.isEmpty(result)) {
                switch (entityType) {
                    case PERSON: {
                        // A PERSON name found here is returned without caching; the PERSON cache
                        // is filled by the UserCache listener instead.
                        User user = UserCache.instance.getUser(uri);
                        if (user != null) {
                            result = ContactUserUtils.getDisplayName(user);
                            if (!TextUtils.isEmpty(result)) {
                                return result;
                            }
                        }
                        break;
                    }

                    case GROUP: {
                        // Groups, official accounts and app agents found on a miss are written to
                        // the cache, so the next call for the same uri is a cache hit.
                        result = getGroupNameFromDB(uri);
                        if (!TextUtils.isEmpty(result)) {
                            putName(uri, result, MessageEntity.GROUP);
                            return result;
                        }
                        break;
                    }

                    case FRIEND_AGENT: {
                        // Agent and file-assistant types map to fixed localized strings, which
                        // need pContext and are returned without caching.
                        result = pContext.getString(R.string.im_chat_agent_friend);
                        return result;
                    }

                    case GROUP_AGENT: {
                        result = pContext.getString(R.string.im_chat_agent_group);
                        return result;
                    }

                    case PSP_AGENT: {
                        result = pContext.getString(R.string.im_chat_agent_psp);
                        return result;
                    }

                    case FILE_ASSISTANT: {
                        result = pContext.getString(R.string.im_chat_file_assistant);
                        return result;
                    }
                    case PUBLIC_NUMBER: {
                        result = PspUtils.getPspName(uri);
                        if (!TextUtils.isEmpty(result)) {
                            putName(uri, result, MessageEntity.PUBLIC_NUMBER);
                            return result;
                        }
                        break;
                    }
                    case APP_AGENT: {
                        result = getEntityName(uri);
                        if (!TextUtils.isEmpty(result)) {
                            putName(uri, result, MessageEntity.APP_AGENT);
                            return result;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Every miss that breaks out of the switch ends here and returns the uri;
                // isExistLocal compares against this value.
                result = uri;
            }
            return result;
        }
    }

    private String getEntityName(String uri) {
        AgentUser agent = MessageEntity.getAgentUser(uri);
        return agent != null ? agent.getName() : null;
    }

    private String getGroupNameFromDB(String uri) {
        String result;
        if (!TextUtils.isEmpty(uri)) {
            // Long.parseLong requires a decimal gid string, and any other text throws
            // NumberFormatException. A found group also has its tags stored in NameTagCache as a
            // side effect.
            Group g = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(uri));
            if (g != null) {
                NameTagCache.instance.saveGroupTags(g);
                result = g.getGroupName();
            } else {
                result = null;
            }
        } else {
            // Reached only for an empty or null uri, which is returned as it stands.
            result = uri;
        }

        return result;
    }

    /**
     * Unlike getName, this looks only at PERSON, uses the blocking getUserSync, which may throw
     * DaoException, and does not cache. It returns null rather than the uri when neither the cache
     * nor the user gives a name.
     */
    public String getPersonNameSync(String pUri) throws DaoException {
        if (!TextUtils.isEmpty(pUri)) {
            MessageEntity entityType = MessageEntity.PERSON;
            String result = getNameFromCache(pUri, entityType);
            if (TextUtils.isEmpty(result)) {
                User user = UserCache.instance.getUserSync(pUri);
                if (user != null) {
                    result = ContactUserUtils.getDisplayName(user);
                }
            }
            return result;
        }
        return pUri;
    }

    private String getNickName(String uri) {
        Friend friend = _IMManager.instance.getMyFriends().getFriend(uri);
        String nickName = null;
        // The nickname is used only when the returned friend's uri matches the requested one.
        if (friend != null && uri.equals(friend.getUri())) {
            nickName = friend.getNickName();
        }
        return nickName;
    }

    private String getNameFromCache(String uri, MessageEntity entityType) {
        ConcurrentHashMap<String, String> cache = mNameCaches.get(entityType);
        // Returns null both for an absent map and for an absent key.
        if (cache != null && cache.containsKey(uri)) {
            return cache.get(uri);
        }
        return null;
    }

    private void removeName(String uri, MessageEntity entityType) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        ConcurrentHashMap<String, String> cache = mNameCaches.get(entityType);
        if (cache != null) {
            cache.remove(uri);
        }
    }

    public void removeUserName(String uri) {
        // Clears only the PERSON entry; a name cached under another type with the same id stays.
        removeName(uri, MessageEntity.PERSON);
    }

    public void putName(String uri, String name, MessageEntity entityType) {
        // Empty ids, empty names and a null type are ignored, which keeps empty names out of the
        // cache.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(name) || entityType == null) {
            return;
        }

        ConcurrentHashMap<String, String> cache = mNameCaches.get(entityType);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            mNameCaches.put(entityType, cache);
        }
        cache.put(uri, name);
    }

    public boolean isExistLocal(Context pContext, String uri) {
        if (uri != null) {
            // A uri whose user lookup is still in progress counts as not local.
            if (UserCache.instance.isQuerying(uri)) {
                return false;
            }
            // 本地是否可查询得到
            if (getNickName(uri) == null && uri.equals(getName(pContext, uri))) {
                return false;
            }
        }
        return true;
    }
}
