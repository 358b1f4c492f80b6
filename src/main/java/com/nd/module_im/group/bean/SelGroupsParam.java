/*
 * Holds the state of a group-selection screen: the selected gids, the role and the limit. addGid
 * and remove change the selection only when it would actually change. Each such change publishes
 * an (operation, gid) pair, OP_TYPE_ADD or OP_TYPE_REMOVE, so observers can follow it.
 */
package com.nd.module_im.group.bean;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 群选择页面参数
 */
public class SelGroupsParam {
    public static final int OP_TYPE_ADD = 1;
    public static final int OP_TYPE_REMOVE = 2;

    private List<String> selectedGids = new ArrayList<>();

    private GroupMemberRole role;
    /**
     * A PublishSubject sends only events that happen after subscription. A new observer must read
     * getCurSelGids for the state before it subscribed.
     */
    private PublishSubject<Pair<Integer, String>> selGroupChangePublish = PublishSubject.create();
    private int limit;
    public SelGroupsParam(GroupMemberRole role, List<String> seletedGids, int limit) {
        this.role = role;
        // The initial gids are copied, so the caller's list is not tied to this object. The list
        // must not be null, because addAll would throw.
        selectedGids.addAll(seletedGids);
        this.limit = limit;
    }

    public Observable<Pair<Integer, String>> getSelGroupChagePublish() {
        return selGroupChangePublish;
    }

    public boolean isContainCurSelGids(String gid) {
        return selectedGids.contains(gid);
    }

    /**
     * A gid that is already selected is ignored, and no event is published.
     */
    public void addGid(String gid) {
        if (!selectedGids.contains(gid)) {
            selectedGids.add(gid);

            selGroupChangePublish.onNext(new Pair<Integer, String>(OP_TYPE_ADD, gid));
        }
    }

    public void remove(String gid) {
        if (selectedGids.contains(gid)) {
            selectedGids.remove(gid);

            selGroupChangePublish.onNext(new Pair<Integer, String>(OP_TYPE_REMOVE, gid));
        }
    }

    /**
     * Returns the live list. Changes made directly through it publish no event.
     */
    public List<String> getCurSelGids() {
        return selectedGids;
    }

    public GroupMemberRole getSelRole() {
        return role;
    }

    public int getLimit() {
        return limit;
    }

}
