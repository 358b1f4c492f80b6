/*
 * Lets a StudyTabItem travel in a Parcel. It writes a flag, -1 for null or 1 otherwise, then the
 * title resource id, the fragment class as a Serializable and the arguments Bundle; CREATOR
 * rebuilds the wrapper by reading them back in the same order.
 */
package com.nd.hy.android.platform.course.view.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StudyTabItem$$Parcelable implements Parcelable, ParcelWrapper<StudyTabItem> {

	private StudyTabItem item;
	public static final StudyTabItem$$Parcelable.Creator CREATOR = new Creator();

	public StudyTabItem$$Parcelable(Parcel input) {
		// A flag of -1 gives a null item; any other value goes on to read the fields.
		item = (input.readInt() == -1) ? null : readStudyTabItem(input);
	}

	public StudyTabItem$$Parcelable(StudyTabItem object) {
		item = object;
	}

	@Override public void writeToParcel(Parcel output, int flags) {
		if (item == null) {
			output.writeInt(-1);
		} else {
			output.writeInt(1);
			writeStudyTabItem(item, output, flags);
		}
	}

	/**
	 * Field order must match writeStudyTabItem exactly, since a Parcel has no field names and one
	 * swapped read shifts all later ones.
	 */
	private StudyTabItem readStudyTabItem(Parcel parcel) {
		StudyTabItem studyTabItem = new StudyTabItem();
		studyTabItem.mTitleResId = parcel.readInt();
		studyTabItem.mFragmentClazz = (Class) parcel.readSerializable();
		// Uses this class's loader to unmarshal the Bundle contents.
		studyTabItem.mArguments = parcel.readBundle(StudyTabItem$$Parcelable.class.getClassLoader());
		return studyTabItem;
	}

	private void writeStudyTabItem(StudyTabItem studyTabItem, Parcel output, int flags) {
		output.writeInt(studyTabItem.mTitleResId);
		output.writeSerializable(studyTabItem.mFragmentClazz);
		output.writeBundle(studyTabItem.mArguments);
	}

	@Override public int describeContents() {
		// 0 declares no file descriptors in the contents.
		return 0;
	}

	@Override public StudyTabItem getParcel() {
		return item;
	}

	private static final class Creator implements Parcelable.Creator<StudyTabItem$$Parcelable> {
		@Override public StudyTabItem$$Parcelable createFromParcel(Parcel parcel) {
			return new StudyTabItem$$Parcelable(parcel);
		}

		@Override public StudyTabItem$$Parcelable[] newArray(int size) {
			return new StudyTabItem$$Parcelable[size];
		}
	}
}
