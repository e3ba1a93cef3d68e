// Stand-in for the PayPal SDK (not available here): the configuration handed to PayPalService.
// This app sets nothing in it, so it carries no values.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayPalConfiguration implements Parcelable {

	public PayPalConfiguration() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, unlike the SDK's class, which parcels its settings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<PayPalConfiguration> CREATOR = new Parcelable.Creator<PayPalConfiguration>() {
		@Override
		public PayPalConfiguration createFromParcel(Parcel source) {
			return new PayPalConfiguration();
		}

		@Override
		public PayPalConfiguration[] newArray(int size) {
			return new PayPalConfiguration[size];
		}
	};
}
