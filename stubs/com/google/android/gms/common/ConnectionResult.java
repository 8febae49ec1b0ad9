// Stand-in for Google Play Services' ConnectionResult, a device service that no registry serves
// here: only the member that LocationService reads.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
