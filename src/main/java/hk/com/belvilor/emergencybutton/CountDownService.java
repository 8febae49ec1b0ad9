/*
 * Runs an SOS countdown in the background: each start command with a "startTime" extra in
 * milliseconds replaces the static MyCountDownTimer, which ticks every 500 ms. Each tick builds
 * the remaining-time text, stores it in Constants.countDownTime, broadcasts the remaining
 * milliseconds, and posts a status notification. With under two minutes left, a tick starts
 * LocationService and listens on a local broadcast for its latest fix and address. When the timer
 * finishes, it sends an SMS to each contact row from PrepareSms and logs each one in the history
 * table. It then swaps the countdown notification for a sent notice and stops the service.
 */
package hk.com.belvilor.emergencybutton;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CountDownService extends Service {
	private String contactNumber;

	DBOperation dbOperation;
	IntentFilter intentFilter;
	
	/**
	 * Countdown length in milliseconds, read from the start intent; interval is the tick period,
	 * so onTick runs about twice a second.
	 */
	private long startTime = 0;
	private long interval = 500;
	
	/**
	 * Latest address text and fix from locationBroadcastReceiver; they stay empty and null if no
	 * location broadcast arrives before the timer finishes, and sendSMS passes them on as they
	 * are.
	 */
	private String translatedLocation = "";
	
	// Intents
	Intent serviceIntent;
	private Intent startTimeBroadcastIntent;
	private Intent getLocationServiceIntent;
	
	/* Notification state:
	 * finalNotifyTime - minutes left when the final notification is shown
	 * finalNotifySent / firstNotifySent - whether each notification was shown
	 */
	private final long finalNotifyTime = 5;
	/**
	 * Each flag makes its step in onTick happen once per service instance; locationServiceStarted
	 * also tells onDestroy and onFinish whether the location service must be stopped and the
	 * receiver unregistered.
	 */
	private boolean finalNotifySent = false;
	private boolean firstNotifySent = false;
	private boolean locationServiceStarted = false;

	private String completeSMSMsg = "";
	private Location location = null;
	
	Cursor cursor;

	// Timer
	public static MyCountDownTimer countDownTimer;

	/**
	 * Registered through LocalBroadcastManager in startLocationService for the NEW_LOCATION action
	 * that LocationService sends; each broadcast overwrites the stored address and fix, so only
	 * the latest one reaches the SMS.
	 */
	private BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras != null) {				
				translatedLocation = (String) extras.get("translatedLocation");
				location = (Location) extras.get("location");
			}
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown only runs if startLocationService ran; the static timer outlives this instance,
		// so it is cancelled as well.
		if (locationServiceStarted){
			stopService(getLocationServiceIntent);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(locationBroadcastReceiver);
			locationServiceStarted = false;
		}
		cancelTimer();
	}
	
	/**
	 * countDownTimer is static and is assigned only when a start intent has extras; if none
	 * arrived, there is no timer to cancel.
	 */
	private void cancelTimer(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
			}				
		}).start();
	}
	
	/**
	 * Its callbacks use the enclosing service's fields, so the timer is tied to the instance that
	 * created it even though the field holding it is static.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// The SMS is sent before the location listener is torn down, so it uses the last
			// address and fix received.
			sendSMS();
			if (locationServiceStarted){
				stopService(getLocationServiceIntent);
				LocalBroadcastManager.getInstance(CountDownService.this).unregisterReceiver(locationBroadcastReceiver);
				locationServiceStarted = false;
			}
			removeNotification(NOTIFICATION_ID_FIRST);
			removeNotification(NOTIFICATION_ID_FINAL);
			// Notify user that SMS messages had been sent;
			addNotification(getResources().getString(R.string.notifyTitle), getResources().getString(R.string.notifyDetails), HistoryActivity.class, NOTIFICATION_ID_SENT);
			// stopSelf leads to onDestroy, which finds locationServiceStarted already false and
			// only cancels the finished timer.
			stopSelf();
		}

		@Override
		public void onTick(long timeRemainMillis) {
			String NotificationTitle = getResources().getString(R.string.notifyTitle);
			String NotificationDetails = getResources().getString(R.string.preSOSMsg);
			// Example: 3,725,000 ms gives 3725 s, so hours = 1 and mins = 62 % 60 = 2, and the
			// text gets both parts; seconds are dropped, and % 24 wraps counts of a day or more.
			long remainedSecs = timeRemainMillis / 1000;
			long mins = (remainedSecs / 60) % 60;
			long hours = (remainedSecs / 3600) % 24;
			
			// Exceed one hour
			if (hours > 0) {
				NotificationDetails += String.valueOf(hours)+getResources().getString(R.string.hours);
			}
			
			// Exceed one minute, less one hour
			if (mins > 0){
				NotificationDetails += String.valueOf(mins)+getResources().getString(R.string.mins);
			}
			
			// Under one full minute both parts are zero, e.g. 45,000 ms gives 45 s, so the text
			// says 1 minute rather than nothing.
			if (hours == 0 && mins == 0){
				NotificationDetails += "1"+getResources().getString(R.string.mins);
			}			
			
			// The shared text and the NEW_TIME broadcast carrying the remaining milliseconds let
			// screens show the countdown; startTimeBroadcastIntent is built in onStartCommand
			// before any timer exists, so it is set here.
			Constants.countDownTime = NotificationDetails;
			startTimeBroadcastIntent.putExtra("startTime", timeRemainMillis);
			sendBroadcast(startTimeBroadcastIntent);
			
			/* Send first notification on the first tick. */
			if (!firstNotifySent){
				addNotification(NotificationTitle, NotificationDetails, CountDownActivity.class, NOTIFICATION_ID_FIRST);
				firstNotifySent = true;
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
			
			/* Send last notification when at most finalNotifyTime minutes remain. */
			if (hours == 0 && mins <= finalNotifyTime && !finalNotifySent) {
				// mins counts whole minutes, so this holds from 5 min 59 s down; the final text is
				// reposted under NOTIFICATION_ID_FIRST, replacing the earlier notice rather than
				// adding a second.
				removeNotification(NOTIFICATION_ID_FIRST);
				addNotification(NotificationTitle, NotificationDetails, CountDownActivity.class, NOTIFICATION_ID_FIRST);
				finalNotifySent = true;
			}
			
			/* Start location services when at most one full minute remains. */
			if (hours == 0 && mins <= 1 && !locationServiceStarted) {
				// With 119 s left mins is 1, so location lookup starts with just under two minutes
				// to go, and LocationService has up to that long to report before onFinish reads
				// the result.
				startLocationService();
				locationServiceStarted = true;
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Rebuilt on every start command; onTick fills its startTime extra with the remaining
		// milliseconds.
		startTimeBroadcastIntent = new Intent();
		startTimeBroadcastIntent.setAction("hk.com.belvilor.emergencybutton.NEW_TIME");
		
		// Get start time;
		Bundle extras = intent != null ? intent.getExtras() : null;
		if (extras != null) {
			// The extra must be a Long in milliseconds; a new start command cancels the running
			// timer before it replaces the static one.
			startTime = (Long) extras.get("startTime");
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new MyCountDownTimer(startTime, interval);
			countDownTimer.start();
		} else {
			// No extras, e.g. a restart with a null intent, means no countdown length, so no timer
			// is started and only a toast is shown.
			Toast.makeText(CountDownService.this, getResources().getString(R.string.timerNoFound), Toast.LENGTH_LONG).show();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Reads the contacts from PrepareSms and, for each row, sends the built message and logs it;
	 * an empty cursor sends nothing, and the cursor is closed either way.
	 */
	private void sendSMS() {
		// Preparing sms messages
		PrepareSms myPrepareSms = new PrepareSms(this,translatedLocation,location);
		cursor = myPrepareSms.getDBRecords(getResources().getString(R.string.defaultContactName));
		
		// Send sms
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				contactNumber = cursor.getString(cursor.getColumnIndex("contactNumber"));
				completeSMSMsg = myPrepareSms.buildSMSMsg(cursor);
				
				Sms mySms = new Sms();
				mySms.sendSMS(contactNumber, completeSMSMsg);				
				
				// insertSmsHistory reads contactName and message from the cursor's current row
				// along with the contactNumber field, so it must run before moveToNext.
				insertSmsHistory();
				
				cursor.moveToNext();
			}
		}
		cursor.close();
	}
	
	private void insertSmsHistory(){
		ContentValues values = new ContentValues();
		// The pattern gives day-month, then 24-hour time plus an AM/PM marker, in the device
		// locale; this text is what HistoryActivity lists.
		DateFormat sdf = new SimpleDateFormat("dd-MM HH:mm a", Locale.getDefault()); 
        String currentDateTimeString = sdf.format(Calendar.getInstance().getTime()); 
        
		values.clear();
		values.put("dateTime", currentDateTimeString);
		values.put("sendToName", cursor.getString(cursor.getColumnIndex("contactName")));
		values.put("sendToNumber", contactNumber);
		values.put("message", cursor.getString(cursor.getColumnIndex("message")));
		values.put("lastLocation", translatedLocation);
		
		// A fresh DBOperation is opened and closed for each inserted row.
		dbOperation = new DBOperation(this);
		dbOperation.InsertRecords("history", values);
		dbOperation.close();
	}
	
	public void startLocationService(){
		getLocationServiceIntent = new Intent(this, LocationService.class);
		startService(getLocationServiceIntent);
		intentFilter = new IntentFilter();
		intentFilter.addAction("hk.com.belvilor.emergencybutton.NEW_LOCATION");
		// The local broadcast stays inside this app's process; the receiver is unregistered in
		// onFinish or onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(locationBroadcastReceiver, intentFilter);
		locationServiceStarted = true;
	}

	public static final int NOTIFICATION_ID_FIRST = 1;
	public static final int NOTIFICATION_ID_FINAL = 2;
	public static final int NOTIFICATION_ID_SENT = 3;
	
	/**
	 * Posting with an ID already in use replaces that notification, which is how the countdown
	 * text is refreshed; tapping opens notificationDestination and dismisses the notice because of
	 * auto-cancel.
	 */
	public void addNotification(String NotificationTitle, String NotificationDetails, Class notificationDestination, int notification_ID) {
		NotificationCompat.Builder builder =  new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(NotificationTitle);
		builder.setContentText(NotificationDetails);
		
		builder.setAutoCancel(true);
		
		Intent notificationIntent = new Intent(this, notificationDestination);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		manager.notify(notification_ID, builder.build());
	}
	
	public void removeNotification(int notification_ID){
	    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    manager.cancel(notification_ID);
	}
	
}
