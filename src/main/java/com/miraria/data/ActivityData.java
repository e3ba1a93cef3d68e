/*
 * Carries one launched app entry and its recommendation context across an Intent as a Parcelable;
 * writeToParcel flattens the fields and CREATOR rebuilds them.
 */
package com.miraria.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data handed to a started activity in an Intent extra: the app entry (package, class, label,
 * icon id), the field or page type, and the recommendation category, id and title.
 */
public class ActivityData implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ActivityDataCreator();

	public String packageName;
	public String className;
	public String label;
	public int iconId;
	public int type;
	public String category;
	public String id;
	public String title;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The fields go in a fixed order with no tags, so the creator has to read them back in
		// exactly this order; a field added here must be added there at the same place.
		parcel.writeString(packageName);
		parcel.writeString(className);
		parcel.writeString(label);
		parcel.writeInt(iconId);
		parcel.writeInt(type);
		parcel.writeString(category);
		parcel.writeString(id);
		parcel.writeString(title);
	}
}
