// Stand-in for Google Play Services' LocationClient, a device service that no registry serves
// here: it hands on to the device's android.location.LocationManager and its GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Mirrors the Play Services client over the device's LocationManager, reading and requesting fixes
 * only from its GPS provider. The connection-failure listener is ignored and never called, unlike
 * the library, which reports failed connections through it.
 */
public class LocationClient {

	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final Map<LocationListener, android.location.LocationListener> listeners =
			new HashMap<LocationListener, android.location.LocationListener>();
	private boolean connecting;
	private boolean connected;

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	/** Connects later on the main thread, as the device's service answers, unless disconnected first. */
	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connecting) {
					connecting = false;
					connected = true;
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public Location getLastLocation() {
		return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		android.location.LocationListener deviceListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		listeners.put(listener, deviceListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
				deviceListener, Looper.getMainLooper());
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener deviceListener = listeners.remove(listener);
		if (deviceListener != null) {
			locationManager.removeUpdates(deviceListener);
		}
	}
}
