/*
 * Carries a loading dialog's message and cancelable flag as an immutable Parcelable, so it can
 * travel in a Bundle or Intent and be rebuilt on the other side.
 */
package com.nd.ent.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the loading dialog shows (a message, none when empty) and whether the user may cancel it.
 */
public class LoadingDialogParam implements Parcelable {

    private final String message;
    private final boolean cancelable;

    public LoadingDialogParam(String message, boolean cancelable) {
        this.message = message;
        this.cancelable = cancelable;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        // The boolean is written as one byte, 1 or 0. createFromParcel reads the message and then
        // the byte, so the two methods must keep the same order.
        dest.writeByte((byte) (cancelable ? 1 : 0));
    }

    public static final Creator<LoadingDialogParam> CREATOR = new Creator<LoadingDialogParam>() {
        @Override
        public LoadingDialogParam createFromParcel(Parcel in) {
            // Any non-zero byte reads as cancelable.
            return new LoadingDialogParam(in.readString(), in.readByte() != 0);
        }

        @Override
        public LoadingDialogParam[] newArray(int size) {
            return new LoadingDialogParam[size];
        }
    };
}
