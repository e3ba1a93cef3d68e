package com.miraria.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reader for ActivityData; fields must be read in the same order the writer wrote them:
 * package, class, label, icon id, type, category, id, title.
 */
class ActivityDataCreator implements Parcelable.Creator {

	ActivityDataCreator() {
	}

	public Object createFromParcel(Parcel parcel) {
		return readActivityData(parcel);
	}

	public Object[] newArray(int size) {
		return newActivityDataArray(size);
	}

	public ActivityData readActivityData(Parcel parcel) {
		ActivityData data = new ActivityData();
		data.packageName = parcel.readString();
		data.className = parcel.readString();
		data.label = parcel.readString();
		data.iconId = parcel.readInt();
		data.type = parcel.readInt();
		data.category = parcel.readString();
		data.id = parcel.readString();
		data.title = parcel.readString();
		return data;
	}

	public ActivityData[] newActivityDataArray(int size) {
		return new ActivityData[size];
	}
}
