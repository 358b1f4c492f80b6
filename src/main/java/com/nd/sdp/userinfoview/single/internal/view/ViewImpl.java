/*
 * A FrameLayout that shows one user-info entry. It holds a DBUserInfo, the InfoKey it was
 * requested for and a create id, and it registers with the injected manager while attached to a
 * window. Setting data runs update(), which asks the injected factory for a particle view for that
 * data: a new particle replaces the child, the same particle is made visible again, and null data
 * hides it. The type, auto and mono answers come from the current particle. Data, key and create
 * id outlive state saving through SavedState, but the particle does not.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.ent.ViewIdGenerator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import javax.inject.Inject;

public class ViewImpl extends FrameLayout implements IUserInfoViewInternal {
    @Inject
    IFactory mIFactory;
    @Inject
    IUserInfoViewManagerInternal mManager;
    private IParticle mIParticle;
    private DBUserInfo mInfo;
    private InfoKey mInfoKey;
    private long mCreateId;

    /**
     * Injection runs first so mIFactory and mManager are set before any attach callback uses them.
     * The generated id matters because Android only saves and restores the state of views that
     * have an id.
     */
    public ViewImpl(Context context) {
        super(context);

        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);

        setId(ViewIdGenerator.generateViewId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getCreateId() {
        return mCreateId;
    }

    @Override
    public DBUserInfo getDbUserInfo() {
        return mInfo;
    }

    @Override
    public InfoKey getInfoKey() {
        return mInfoKey;
    }

    /**
     * -1 means no particle exists yet, that is, no non-null data has been bound.
     */
    @Override
    public int getType() {
        return mIParticle != null ? mIParticle.getType() : -1;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public boolean isAuto() {
        return mIParticle != null && mIParticle.isAuto();
    }

    @Override
    public boolean isMono() {
        return mIParticle != null && mIParticle.isMono();
    }

    /**
     * The manager files the view under its current InfoKey, so the key must be set before
     * attaching. The manager may also post a data request if the held data does not match that
     * key.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mManager.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mManager.remove(this);
    }

    /**
     * States of any other type go straight to the superclass. Restored fields are only stored;
     * update() is not called, so the restored data is not shown until setDbUserInfo runs again.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mInfo = ss.mDBUserInfo;
        mInfoKey = ss.mInfoKey;
        mCreateId = ss.mCreateId;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.mDBUserInfo = mInfo;
        ss.mInfoKey = mInfoKey;
        ss.mCreateId = mCreateId;
        return ss;
    }

    /**
     * Only the particle is hidden; data, key and particle stay, so a later update() can reuse the
     * same particle and make it visible again.
     */
    @Override
    public void reset() {
        if (mIParticle != null) {
            mIParticle.getView().setVisibility(GONE);
        }
    }

    @Override
    public void setCreateId(long createId) {
        mCreateId = createId;
    }

    @Override
    public void setDbUserInfo(DBUserInfo info) {
        mInfo = info;
        update();
    }

    @Override
    public void setInfoKey(InfoKey infoKey) {
        mInfoKey = infoKey;
    }

    /**
     * Nothing happens before a particle exists, and the width is not kept, so a particle created
     * later does not receive it.
     */
    @Override
    public void setMaxWidth(float width) {
        if (mIParticle != null) {
            mIParticle.setMaxWidth(width);
        }
    }

    /**
     * The factory is given the current particle so it can hand the same object back when that
     * particle fits the new data. The identity check then decides whether to swap the child view
     * or only re-show it after reset().
     */
    private void update() {
        if (mInfo == null) {
            reset();
        } else {
            IParticle particle = mIFactory.get(getContext(), mInfo, mIParticle);

            if (particle != mIParticle) {
                removeAllViews();
                mIParticle = particle;
                addView(mIParticle.getView(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            } else {
                mIParticle.getView().setVisibility(VISIBLE);
            }
        }
    }

    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private DBUserInfo mDBUserInfo;
        private InfoKey mInfoKey;
        private long mCreateId;

        SavedState(Parcelable superState) {
            super(superState);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The read order must match writeToParcel exactly: data, key, then create id.
         */
        private SavedState(Parcel in) {
            super(in);

            mDBUserInfo = in.readParcelable(DBUserInfo.class.getClassLoader());
            mInfoKey = in.readParcelable(InfoKey.class.getClassLoader());
            mCreateId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeParcelable(mDBUserInfo, flags);
            dest.writeParcelable(mInfoKey, flags);
            dest.writeLong(mCreateId);
        }
    }
}
