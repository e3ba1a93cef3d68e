/*
 * Writes name and then packageName to the parcel, and CREATOR reads them back in the same order,
 * so the two must change together. Null strings survive the round trip.
 */
package com.velneno.mobiletool;

import android.os.Parcel;
import android.os.Parcelable;

/** A theme handed to the home screen in an Intent extra: its name and package. */
public class ThemeData implements Parcelable {

	public String name;
	public String packageName;

	public static final Parcelable.Creator<ThemeData> CREATOR = new Parcelable.Creator<ThemeData>() {
		@Override
		public ThemeData createFromParcel(Parcel parcel) {
			ThemeData data = new ThemeData();
			data.name = parcel.readString();
			data.packageName = parcel.readString();
			return data;
		}

		@Override
		public ThemeData[] newArray(int size) {
			return new ThemeData[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(packageName);
	}
}
