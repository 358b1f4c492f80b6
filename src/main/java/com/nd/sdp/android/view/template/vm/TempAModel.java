/*
 * A view model for a template card, holding a cover, title, tags, progress, description lines,
 * status, an action with its icon, click commands, task counts and a top-right badge. The nested
 * Builder collects values through chained setters, and createTempAModel hands them to the
 * constructor in one positional call. After construction, only the top-right text, the top-right
 * visibility and the tag-background flag can change. Every getter returns the stored reference
 * directly. The tag list is the same object the builder collected, so later changes to it show
 * through.
 */
package com.nd.sdp.android.view.template.vm;

import android.support.annotation.DrawableRes;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class TempAModel implements TempViewModel {
    String mCover;
    boolean mExperience;
    CharSequence mTitle;
    /**
     * Null when the builder got neither addTag nor setTags calls; readers must handle that.
     */
    List<String> mTags;
    /**
     * Stored without a range check. The builder leaves it at 0 when unset.
     */
    int mProgress;
    CharSequence mDescription;
    CharSequence mDescBottom;
    CharSequence mStatus;
    CharSequence mActionTitle;
    CharSequence mAction;
    /**
     * A drawable resource id, as the builder's setter annotation marks it. It is 0 when no icon
     * was set.
     */
    int mActionIcon;
    /**
     * The three command strings are stored as given and are null when unset.
     */
    String mItemClickCmd;
    String mContinueClickCmd;
    String mItemLongClickCmd;
    boolean mTaskMode;
    /**
     * Both counts default to 0 from the builder. Nothing here ties completed to total.
     */
    int mCompletedTask, mTotalTask;
    boolean mTopRightVisible;
    CharSequence mTopRightText;
    boolean isTagBgInvisible;

    /**
     * Builder.createTempAModel passes its fields in exactly this order. Neighbouring parameters
     * share types, such as the three command strings or the two task counts, so a reordering still
     * compiles but silently swaps values. Any new field must be added here and in that call
     * together.
     */
    public TempAModel(
            String cover
            , boolean experience
            , CharSequence title
            , List<String> tags
            , int progress
            , CharSequence description
            , CharSequence descBottom
            , CharSequence status
            , CharSequence actionTitle
            , CharSequence action
            , int actionIcon
            , String itemClickCmd
            , String continueClickCmd
            , String itemLongClickCmd
            , boolean taskMode
            , int completedTask
            , int totalTask
            , boolean topRightVisible
            , CharSequence topRightText
            , boolean isTagBgInvisible) {
        mCover = cover;
        mExperience = experience;
        mTitle = title;
        // The list reference is kept as is and not copied, so the caller or the builder can still
        // change this model's tags.
        mTags = tags;
        mProgress = progress;
        mDescription = description;
        mDescBottom = descBottom;
        mStatus = status;
        mActionTitle = actionTitle;
        mAction = action;
        mActionIcon = actionIcon;
        mItemClickCmd = itemClickCmd;
        mContinueClickCmd = continueClickCmd;
        mItemLongClickCmd = itemLongClickCmd;
        mTaskMode = taskMode;
        mCompletedTask = completedTask;
        mTotalTask = totalTask;
        mTopRightVisible = topRightVisible;
        mTopRightText = topRightText;
        this.isTagBgInvisible = isTagBgInvisible;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CharSequence getAction() {
        return mAction;
    }

    public int getActionIcon() {
        return mActionIcon;
    }

    public CharSequence getActionTitle() {
        return mActionTitle;
    }

    public int getCompletedTask() {
        return mCompletedTask;
    }

    public String getContinueClickCmd() {
        return mContinueClickCmd;
    }

    public String getCover() {
        return mCover;
    }

    public CharSequence getDescBottom() {
        return mDescBottom;
    }

    public CharSequence getDescription() {
        return mDescription;
    }

    public String getItemClickCmd() {
        return mItemClickCmd;
    }

    public String getItemLongClickCmd() {
        return mItemLongClickCmd;
    }

    public int getProgress() {
        return mProgress;
    }

    public CharSequence getStatus() {
        return mStatus;
    }

    /**
     * Returns the internal list, or null when no tags were supplied.
     */
    public List<String> getTags() {
        return mTags;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getTopRightText() {
        return mTopRightText;
    }

    public int getTotalTask() {
        return mTotalTask;
    }

    public boolean isExperience() {
        return mExperience;
    }
    public boolean isTagBgInvisible() {
        return isTagBgInvisible;
    }

    public boolean isTaskMode() {
        return mTaskMode;
    }

    public boolean isTopRightVisible() {
        return mTopRightVisible;
    }

    /**
     * This setter and the two after it are the only ways to change a model after it is built.
     */
    public void setTagBgInvisible(boolean isTagBgInvisible) {
        this.isTagBgInvisible = isTagBgInvisible;
    }

    public void setTopRightText(CharSequence text) {
        mTopRightText = text;
    }

    public void setTopRightVisible(boolean visible) {
        mTopRightVisible = visible;
    }

    /**
     * Unset fields keep Java defaults: null references, false booleans and 0 ints. Those defaults
     * go straight into the model.
     */
    public static class Builder {
        private String mCover;
        private boolean mExperience;
        private CharSequence mTitle;
        private List<String> mTags;
        private int mProgress;
        private CharSequence mDescription;
        private CharSequence mDescBottom;
        private CharSequence mStatus;
        private CharSequence mActionTitle;
        private CharSequence mAction;
        private int mActionIcon;
        private String mItemClickCmd;
        private String mContinueClickCmd;
        private String mItemLongClickCmd;
        private boolean mTaskMode;
        private int mCompletedTask, mTotalTask;
        CharSequence mTopRightText;
        boolean mTopRightVisible;
        boolean isTagBgInvisible;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Creates an ArrayList on first use. If setTags supplied a list earlier, the tag is
         * appended to that caller's list, which changes it.
         */
        public Builder addTag(String tag) {
            if (mTags == null) {
                mTags = new ArrayList<>();
            }
            mTags.add(tag);
            return this;
        }

        /**
         * Can be called more than once. Every model built from this builder shares its one tag
         * list, so a later addTag also shows up in models already created.
         */
        public TempAModel createTempAModel() {
            return new TempAModel(mCover, mExperience,
                    mTitle, mTags, mProgress,
                    mDescription, mDescBottom, mStatus, mActionTitle, mAction, mActionIcon,
                    mItemClickCmd, mContinueClickCmd, mItemLongClickCmd,
                    mTaskMode, mCompletedTask, mTotalTask, mTopRightVisible, mTopRightText,isTagBgInvisible);
        }

        public Builder setAction(CharSequence action) {
            mAction = action;
            return this;
        }

        /**
         * Expects a drawable resource id, checked only by the annotation.
         */
        public Builder setActionIcon(@DrawableRes int actionIcon) {
            mActionIcon = actionIcon;
            return this;
        }

        public Builder setActionTitle(CharSequence actionTitle) {
            mActionTitle = actionTitle;
            return this;
        }

        public Builder setCompletedTask(int completedTask) {
            mCompletedTask = completedTask;
            return this;
        }

        public Builder setContinueClickCmd(String continueClickCmd) {
            mContinueClickCmd = continueClickCmd;
            return this;
        }

        public Builder setCover(String cover) {
            mCover = cover;
            return this;
        }

        public Builder setDescBottom(CharSequence descBottom) {
            mDescBottom = descBottom;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        public Builder setExperience(boolean experience) {
            mExperience = experience;
            return this;
        }

        public Builder setItemClickCmd(String itemClickCmd) {
            mItemClickCmd = itemClickCmd;
            return this;
        }

        public Builder setItemLongClickCmd(String itemLongClickCmd) {
            mItemLongClickCmd = itemLongClickCmd;
            return this;
        }

        public Builder setProgress(int progress) {
            mProgress = progress;
            return this;
        }

        public Builder setStatus(CharSequence status) {
            mStatus = status;
            return this;
        }
        /**
         * The argument is stored unchanged as the invisible flag, so passing true makes the model
         * report the tag background as invisible.
         */
        public Builder setTagBgInvisible(boolean isVisible) {
            isTagBgInvisible = isVisible;
            return this;
        }

        /**
         * Replaces any tags gathered by earlier addTag calls. Later addTag calls append to this
         * same list.
         */
        public Builder setTags(List<String> tags) {
            mTags = tags;
            return this;
        }

        public Builder setTaskMode(boolean taskMode) {
            mTaskMode = taskMode;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTopRightText(CharSequence text) {
            mTopRightText = text;
            return this;
        }

        public Builder setTopRightVisible(boolean visible) {
            mTopRightVisible = visible;
            return this;
        }

        public Builder setTotalTask(int totalTask) {
            mTotalTask = totalTask;
            return this;
        }

    }
}
