/*
 * Declares the friend group operations and the callbacks that report them, and bridges two naming
 * schemes. The default methods destroy, loadFriendGroups and editFriendGroup forward to release,
 * getFriendGroupList and renameFriendGroup. FriendGroupView gives every View callback a default
 * that forwards to its own showFriendGroups or onX method, so an implementer of FriendGroupView
 * writes only those eight methods. Two exceptions carry fixed messages: one for a group change
 * that failed, and one for an attempt to rename the default group.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/** Loads, adds, deletes and renames the user's friend groups. */
public interface IFriendGroupManagerPresenter {

    void release();

    void getFriendGroupList();

    void addFriendGroup(String groupName);

    void deleteFriendGroup(FriendGroup group);

    void renameFriendGroup(FriendGroup group, String newName);

    /** The screens' names for the same actions. */
    default void destroy() {
        // Forwards to release, so an implementer has only release to write.
        release();
    }

    default void loadFriendGroups() {
        getFriendGroupList();
    }

    /**
     * Keeps renameFriendGroup's argument order: the group first, then the new name.
     */
    default void editFriendGroup(FriendGroup group, String newName) {
        renameFriendGroup(group, newName);
    }

    /** Results of the presenter's work (on the main thread). */
    interface View {
        void getFriendGroupListSuccess(List<FriendGroup> groups);

        void getFriendGroupListFail(Throwable e);

        void addFriendGroupSuccess(FriendGroup group);

        void addFriendGroupFail(Throwable e);

        void deleteFriendGroupSuccess();

        void deleteFriendGroupFail(Throwable e);

        void renameFriendGroupSuccess();

        void renameFriendGroupFail(Throwable e);
    }

    /** The friend group screen's side, in its own words. */
    interface FriendGroupView extends View {
        void showFriendGroups(List<FriendGroup> list);

        void onLoadFailed(Throwable e);

        void onAddSuccess(FriendGroup group);

        void onAddFailed(Throwable e);

        void onDeleteSuccess();

        void onDeleteFailed(Throwable e);

        void onEditSuccess();

        void onEditFailed(Throwable e);

        /**
         * Each default below maps one View callback onto its screen-side name; for example, a load
         * result reaches showFriendGroups, and a rename outcome reaches onEditSuccess or
         * onEditFailed.
         */
        @Override
        default void getFriendGroupListSuccess(List<FriendGroup> groups) {
            showFriendGroups(groups);
        }

        @Override
        default void getFriendGroupListFail(Throwable e) {
            onLoadFailed(e);
        }

        @Override
        default void addFriendGroupSuccess(FriendGroup group) {
            onAddSuccess(group);
        }

        @Override
        default void addFriendGroupFail(Throwable e) {
            onAddFailed(e);
        }

        @Override
        default void deleteFriendGroupSuccess() {
            onDeleteSuccess();
        }

        @Override
        default void deleteFriendGroupFail(Throwable e) {
            onDeleteFailed(e);
        }

        @Override
        default void renameFriendGroupSuccess() {
            onEditSuccess();
        }

        @Override
        default void renameFriendGroupFail(Throwable e) {
            onEditFailed(e);
        }
    }

    /** A friend group could not be changed (not empty, refused, or nothing changed). */
    class FriendGroupException extends Exception {
        /**
         * Takes no cause or detail, so every kind of failure reaches the caller with the same
         * fixed message.
         */
        public FriendGroupException() {
            super("好友分组未能更改");
        }
    }

    /** The default group keeps its name. */
    class RenameDefaultGroupException extends Exception {
        public RenameDefaultGroupException() {
            super("the default friend group cannot be renamed");
        }
    }
}
