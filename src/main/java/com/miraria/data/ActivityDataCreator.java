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

	public Object[] newArray(int i) {
		return newActivityDataArray(i);
	}

	public ActivityData readActivityData(Parcel parcel) {
		ActivityData ModelPresetActivityData = new ActivityData();
		ModelPresetActivityData.packageName = parcel.readString();
		ModelPresetActivityData.className = parcel.readString();
		ModelPresetActivityData.label = parcel.readString();
		ModelPresetActivityData.iconId = parcel.readInt();
		ModelPresetActivityData.type = parcel.readInt();
		ModelPresetActivityData.category = parcel.readString();
		ModelPresetActivityData.id = parcel.readString();
		ModelPresetActivityData.title = parcel.readString();
		return ModelPresetActivityData;
	}

	public ActivityData[] newActivityDataArray(int i) {
		return new ActivityData[i];
	}
}
