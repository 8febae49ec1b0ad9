/*
 * Tracks the device position with the Google Play Services location client and shares it with the
 * app. onCreate checks that Play Services are available and prepares a high-accuracy request.
 * onStartCommand connects the client, and onConnected broadcasts the last known fix before
 * subscribing to updates. Each fix is turned into address text by decodeLocation and sent, with
 * the Location itself, as a local NEW_LOCATION broadcast that CountDownService receives. Updates
 * stop when the client disconnects or the service is destroyed.
 */
package hk.com.belvilor.emergencybutton;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.util.List;

public class LocationService extends Service implements GooglePlayServicesClient.ConnectionCallbacks,
													GooglePlayServicesClient.OnConnectionFailedListener,
													LocationListener{
	
	/**
	 * Set once in onCreate; when false, onStartCommand never connects, so no location broadcast is
	 * sent.
	 */
	private Boolean servicesAvailable = false;
	private LocationClient locationClient;
	private LocationRequest locationRequest;
	/**
	 * Set when a connect is requested and cleared in onDisconnected; while true, further start
	 * commands return early.
	 */
	private boolean inProgress;
	
	/**
	 * One intent is reused for every broadcast; its location extras are overwritten on each send.
	 */
	Intent intent = new Intent();
	
	private Location location;
	
	@Override
	public void onCreate(){
		super.onCreate();
		inProgress = false;
		
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Updates come every 5 s normally, but as often as every 1 s if fixes arrive sooner.
		locationRequest.setInterval(5000);
		locationRequest.setFastestInterval(1000);
		
		servicesAvailable = servicesConnected();
		
		locationClient = new LocationClient(this, this, this);
		
		intent.setAction("hk.com.belvilor.emergencybutton.NEW_LOCATION");
	}
	
	private boolean servicesConnected(){
		// check if Google Play Services are available
		boolean servicesConnected = false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		
		if (resultCode != ConnectionResult.SUCCESS){
			servicesConnected = false;
			// The toast only informs the user; no recovery is attempted here.
			Toast.makeText(this, getResources().getString(R.string.gPalyNotAvailable), Toast.LENGTH_LONG).show();
		}else{
			servicesConnected = true;
		}
		
		return servicesConnected;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		super.onStartCommand(intent, flags, startId);
		
		// && binds tighter than ||, so this returns early when Play Services are unavailable, the
		// client is already connected, or a connect is pending.
		if(!servicesAvailable || locationClient != null && locationClient.isConnected() || inProgress)
			return START_STICKY;
		
		setUpLocationClientIfNeeded();
		if(!locationClient.isConnected() || !locationClient.isConnecting() && !inProgress){
			inProgress = true;
			locationClient.connect();
		}
		// START_STICKY asks the system to recreate the service after it is killed, in which case
		// the intent may be null.
		return START_STICKY;	
	}
	
	private void setUpLocationClientIfNeeded(){
		if(locationClient == null)
			locationClient = new LocationClient(this, this, this);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(locationClient != null){
			locationClient.removeLocationUpdates(this);
			locationClient.disconnect();
			locationClient = null;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(Location currentLocation) {
		this.intent.putExtra("location", currentLocation);
		this.intent.putExtra("translatedLocation", decodeLocation(currentLocation));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);		
	}

		
	@Override
	public void onDisconnected() {
		if(locationClient != null){
			locationClient.removeLocationUpdates(this);
			// Dropping the client lets setUpLocationClientIfNeeded build a new one on the next
			// start command, and clearing inProgress lets that connect go ahead.
			locationClient = null;
		}		
		inProgress = false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Toast.makeText(LocationService.this, getResources().getString(R.string.gPalyConnectError), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// getLastLocation can return null, e.g. with no fix yet; decodeLocation then gives an
		// empty string, and the null location is still broadcast.
		location = locationClient.getLastLocation();
		this.intent.putExtra("location", location);
		this.intent.putExtra("translatedLocation", decodeLocation(location));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);	
		
		// Later fixes arrive through onLocationChanged.
		locationClient.requestLocationUpdates(locationRequest, this);	
	}
	
	private String decodeLocation(Location currentLocation){
		String ret = "";
		List<Address> addresses = null;
		
		if (currentLocation == null){
			ret = "";
		}else{
			Geocoder geocoder = new Geocoder(this);
			
			try{
				// Asks for at most one address; on IOException, addresses stays null and the
				// result is empty.
				addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
			}catch(IOException e){
				e.printStackTrace();
			}
			
			if (addresses != null && addresses.size() > 0){
				Address address = addresses.get(0);
				
				// getMaxAddressLineIndex() is 0 for a one-line address, so the first line is added
				// only when at least two lines exist.
				if (address.getMaxAddressLineIndex() >0){
					ret += address.getAddressLine(0) + ", ";
				}
				
				// Each present part is appended with a trailing ", ", so locality, area and
				// country give "locality, area, country, " with the separator left at the end.
				if (address.getLocality() != null) {
					ret += address.getLocality() + ", ";
				}
				if (address.getSubAdminArea() != null) {
					ret += address.getSubAdminArea() + ", ";
				}
				if (address.getAdminArea() != null) {
					ret += address.getAdminArea() + ", ";
				}
				if (address.getCountryName() != null) {
					ret += address.getCountryName() + ", ";
				}				
			}
		}
		return ret;
	}

}
