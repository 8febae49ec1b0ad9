// Stand-in for Google Play Services' GooglePlayServicesUtil: the stand-in location services of
// this folder are always there.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	/**
	 * Always SUCCESS in this stub, unlike Google Play Services, which checks the device.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
