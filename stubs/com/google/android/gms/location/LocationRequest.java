// Stand-in for Google Play Services' LocationRequest: the interval that LocationClient asks the
// device's LocationManager for.
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	/**
	 * 0 until set, unlike Google Play Services' hourly default.
	 */
	private long interval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** The device's GPS provider is always asked, whatever the priority. */
	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	/** LocationManager takes one interval only. */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
