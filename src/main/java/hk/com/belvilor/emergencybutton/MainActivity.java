/*
 * Main screen of the emergency button. A press on the help image, or a widget launch that sets the
 * "intentSender" extra to "widget", first checks that GPS is on and that at least one real contact
 * is stored, then runs GetLocationTask. That task starts LocationService and polls every 500 ms,
 * up to 30 times, for location text that the broadcast receiver fills in from NEW_LOCATION local
 * broadcasts. Once a location text exists, or the user types or skips one, sendSMS walks the
 * contact cursor opened by setupCompleted, texts each contact and logs each message to the history
 * table. The cursor, dbOperation, location and translatedLocation fields carry state between these
 * steps, so setupCompleted must run before sendSMS.
 */
package hk.com.belvilor.emergencybutton;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends BaseActiivity implements
		View.OnClickListener {
	
	Intent intent; 
	IntentFilter intentFilter;
	Intent serviceIntent;
    DBOperation dbOperation;
    Cursor cursor; 
	/**
	 * Filled by buildSMSMsg from the current cursor row and read straight after by
	 * insertSmsHistory, so each history row matches the contact just texted.
	 */
	private String contactNumber = "", emergencyMsg = "", contactName = "";
	/**
	 * Caps how many contact rows sendSMS texts per press, even when the cursor holds more.
	 */
	private final int MAXSMS = 3;
	private Location location = null;
	private Bundle extras;
	/**
	 * volatile because doInBackground polls it on a worker thread while the broadcast receiver
	 * writes it on the main thread; an empty string means no location has arrived yet.
	 */
	private volatile String translatedLocation = ""; 
	private Menu myMenu;
	private TextView notificationTv; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlayout);
        
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false); 
        actionBar.setDisplayHomeAsUpEnabled(false); 
        
        ImageView helpBtnImg = (ImageView)findViewById(R.id.helpBtnImg);
        helpBtnImg.setOnClickListener(this);
        
        ImageView settingBtnImg = (ImageView)findViewById(R.id.setting_button);
        settingBtnImg.setOnClickListener(this);
        
        intentFilter = new IntentFilter();
    	serviceIntent = new Intent(this, LocationService.class);
    	
    	SpannableStringBuilder sb = new SpannableStringBuilder();
    	String regularText = "Build With Passion - ";
    	String clickableText = "Studio Nine"; 
    	sb.append(regularText);
    	sb.append(clickableText);
    	
    	ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				String url = "http://www.studionine.example";
			    Intent intent = new Intent(Intent.ACTION_VIEW); 
			    intent.setData(Uri.parse(url)); 
			    startActivity(intent); 
			}
    	};
    	
    	// Marks only the trailing link text: the 21-character prefix plus the 11-character link
    	// make a 32-character builder, so the span covers 21 to 32.
    	sb.setSpan(clickableSpan, sb.length()- clickableText.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv = (TextView)findViewById(R.id.companyBanner);
        tv.setText(sb);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Kept so onResume can tell whether the widget launched this screen.
        extras = getIntent().getExtras(); 
  }
    @Override
    protected void onResume(){
    	super.onResume();
    	invalidateOptionsMenu();
    	intentFilter.addAction("hk.com.belvilor.emergencybutton.NEW_LOCATION"); 
    	// Registered here and unregistered in onPause, so location broadcasts are only received
    	// while this screen is in the foreground.
    	LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter); 
    	// A widget launch starts the alert at once; removing the marker stops a later resume of
    	// the same activity from sending again.
    	if (extras != null && extras.getString("intentSender") != null && extras.getString("intentSender").equals("widget")) {
    		extras.remove("intentSender");
    		smsProcess(); 
    	}
    }
    @Override
    protected void onPause() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver); 
    	super.onPause(); 
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Does nothing when setup is incomplete, because setupCompleted has already sent the user to
     * the location settings or to the contact screen.
     */
    private void smsProcess() {
    	if (setupCompleted()) {
			GetLocationTask getLocationTask = new GetLocationTask();
            getLocationTask.execute();
    	}
    }
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.helpBtnImg:
			smsProcess(); 
			break;
		case R.id.setting_button:
			intent = new Intent(this, MsgSettingActivity.class); 
			startActivity(intent);
			break;
		default:
			break; 
		}
	}
    
    /**
     * Reopens the contact query on every call, closing the previous cursor and database first, and
     * leaves the cursor over contacts whose name differs from the default placeholder; sendSMS
     * later reads that cursor. GPS is checked first, so with GPS off the contact count is never
     * checked.
     */
    private boolean setupCompleted(){
    	boolean setupIsOk = true; 
    	if (cursor != null) {
    		cursor.close();
    		dbOperation.close();
    	}
		dbOperation = new DBOperation(this);
		String [] cols = {"_id", "contactName", "contactNumber", "message"}; 
		// Placeholder rows written by MsgSettingActivity carry the default name, so this filter
		// keeps only real contacts.
		String where = "contactName !=? "; 
		String [] whereArgs = {getResources().getString(R.string.defaultContactName)};
				
	    cursor = dbOperation.QueryRecords(true, "contactInfo", cols, where, whereArgs, null, null, "_id", null);
	    
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
	    	Toast.makeText(this, getResources().getString(R.string.openLocationService), Toast.LENGTH_LONG).show();
	    	Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    	startActivity(myIntent);
	    	setupIsOk = false; 
	    }
	    else if (cursor.getCount() <= 0 ){		
			Toast.makeText(this, getResources().getString(R.string.setupEmergencyContact), Toast.LENGTH_LONG).show();
	    	Intent intent = new Intent(this, MsgSettingActivity.class); 
	    	startActivity(intent);
	    	setupIsOk = false; 
	    }
	    return setupIsOk;
    }
    
    /**
     * Vibrates for 500 ms, then texts rows in _id order; for example, with five real contacts only
     * the first three are texted, because the loop stops at MAXSMS.
     */
    private void sendSMS(){
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount() && i < MAXSMS ; i++){
        	String completeSMSMsg = buildSMSMsg(cursor);
        	Sms mySms = new Sms(); 
        	mySms.sendSMS(contactNumber, completeSMSMsg);
        	insertSmsHistory(); 
        	cursor.moveToNext();
        }
    }
    /**
     * Uses the contact fields set by the preceding buildSMSMsg call, so it must follow it for the
     * same row.
     */
    private void insertSmsHistory(){
    	ContentValues values = new ContentValues(); 
    	DateFormat sdf = new SimpleDateFormat("dd-MM HH:mm a", Locale.getDefault());
    	String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
    	values.clear(); 
    	values.put("dateTime", currentDateTimeString);
    	values.put("sendToName", contactName);
    	values.put("sendToNumber", contactNumber);
    	values.put("message", emergencyMsg);
    	values.put("lastLocation", translatedLocation);
    	dbOperation.InsertRecords("history", values);
    }
    /**
     * Sets the emergencyMsg, contactName and contactNumber fields as a side effect, which
     * insertSmsHistory then records. Returns an empty string when the row has no number.
     */
    private String buildSMSMsg(Cursor cursor ){
		// retrieve emergency contact name and contact number
    	String completeSMSMsg = "",  mapLocation = ""; 
    	
    	// The map link part is only added when the service supplied coordinates; a typed location
    	// leaves location null and the link empty.
    	if (location != null) {
    		String latitude = Double.toString(location.getLatitude());
    		String longitude = Double.toString(location.getLongitude());  
    		mapLocation = "(";
    		mapLocation += "http://maps.google.com/?q=";
    		mapLocation += latitude; 
    		mapLocation += ",";
    		mapLocation += longitude; 
    		mapLocation += ")"; 
    		
    	}
    	emergencyMsg = cursor.getString(cursor.getColumnIndex("message"));
    	contactName = cursor.getString(cursor.getColumnIndex("contactName"));
    	contactNumber = cursor.getString(cursor.getColumnIndex("contactNumber"));
    	if (contactNumber != null && !contactNumber.trim().equals("")){
	    	// construct emergency message 
	    	completeSMSMsg += contactName;
	    	completeSMSMsg += ", \n";
	    	completeSMSMsg += emergencyMsg;
	    	completeSMSMsg += "\n";
	    	completeSMSMsg += getResources().getString(R.string.lastLocation);
	    	completeSMSMsg += " \n";
	    	completeSMSMsg += translatedLocation;
	    	completeSMSMsg += "\n";
	    	completeSMSMsg += mapLocation;
	    	completeSMSMsg += "\n";
    	}
    	return completeSMSMsg; 
    }
    /**
     * Fed by LocationService through local broadcasts; it sets both fields from the extras, and a
     * non-empty translated text ends the polling loop in GetLocationTask.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		Bundle bundle = intent.getExtras();
	    	if (bundle != null) {
	    		location = (Location)bundle.get("location"); 
	    		translatedLocation = (String)bundle.get("translatedLocation"); 
	    	}
    	}
    };
    /**
     * Waits for a location off the main thread while a non-cancelable progress dialog blocks the
     * screen.
     */
    private class GetLocationTask extends AsyncTask<Void, Void, Void> {
    	private ProgressDialog dialog;
    	@Override
        protected void onPreExecute() {
			dialog = new ProgressDialog(MainActivity.this);
			dialog.setMessage(getResources().getString(R.string.findingLocation));
			dialog.setCanceledOnTouchOutside(false); 
			dialog.setCancelable(false);
			dialog.show(); 
			// Clearing both fields first keeps a location from an earlier press from being reused.
			translatedLocation = "";
			location = null;
    	}
    	@Override
        protected Void doInBackground(Void... params) {
    		// start service 
        	startService(serviceIntent);
			// check location result
        	for (int i = 0; i < 30; i++){
        		// Sleeps 500 ms per pass for at most 30 passes, so the wait lasts about 15 seconds
        		// at most before falling back to asking the user.
        		try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    		if (!translatedLocation.equals("")){
	    			break; 
	    		}
	    	}
			return null;
        }
    	protected void onPostExecute(Void result) {
        	if (dialog.isShowing()) {
                dialog.dismiss();
            }
        	 // Empty text means no broadcast arrived in time; the user can type a location or
        	 // skip, and skipping still uses any typed text, while an empty one becomes the
        	 // not-available text.
        	 if (translatedLocation.equals("")){
				AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

				alert.setTitle(getResources().getString(R.string.locationNoFound));
				alert.setMessage(getResources().getString(R.string.enterLocation));

				// Set an EditText view to get user input 
				final EditText input = new EditText(MainActivity.this);
				alert.setView(input);

				alert.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					translatedLocation = input.getText().toString();
					sendSMS();
				}
				});

				alert.setNegativeButton(getResources().getString(R.string.Skip), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				  translatedLocation = input.getText().toString();
				  if (translatedLocation.equals("")){
					  // assign location not available if not yet set up 
					  translatedLocation = getResources().getString(R.string.locationNotAvailable);
				  }
				  sendSMS();
				  }
				});

				alert.show();
			}
			else {
				sendSMS(); 
			}
			// Runs right after the dialog is shown, without waiting for the user's answer.
			stopService(serviceIntent);
			// update notification count 
			Constants.notificationCount = Constants.notificationCount + 1; 
			// notificationTv is the badge found in onPrepareOptionsMenu; the shared counter rises
			// once for each help press that reaches this point.
			notificationTv.setText(" " + Constants.notificationCount + " "); 
			notificationTv.setVisibility(View.VISIBLE); 
        }
    }
    // if user press back button it will go back to home screen
    @Override
    public void onBackPressed() {
    	// Finishes this activity and shows the home screen instead of returning to any earlier
    	// screen.
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	finish();
    	startActivity(intent);
    } 
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        myMenu = menu; 
        // Finds the badge inside the history menu item's custom action view; onResume calls
        // invalidateOptionsMenu so the badge is refreshed each time the screen returns.
        View actionSendHistoryActivity = myMenu.findItem(R.id.actionSendHistoryActivity).getActionView();
        notificationTv = (TextView) actionSendHistoryActivity.findViewById(R.id.actionBarNotifyCount);
        if (Constants.notificationCount > 0){
	       	notificationTv.setText(" " + Constants.notificationCount + " "); 
	       	notificationTv.setVisibility(View.VISIBLE); 
        }
        else {
        	notificationTv.setVisibility(View.INVISIBLE); 
        }
        return true; 
    }
}
