/*
 * Lets the user pick hours and minutes on two spinners, converts them to milliseconds and starts
 * CountDownService with that value as the "startTime" extra; a second tap on the same image stops
 * the service instead. While the screen is in the foreground it listens for the NEW_TIME broadcast
 * and shows the remaining time as hh:mm:ss. The start or stop choice rests on countDownRunning, so
 * the image and the flag are flipped together on each tap.
 */
package hk.com.belvilor.emergencybutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/*
 * Chooses the countdown time, starts and stops CountDownService and shows the time left.
 */
public class CountDownActivity extends BaseActiivity implements View.OnClickListener {

	private Spinner hourSpinner, minuteSpinner;
	private TextView timer;
	private ImageView controlImg;
	private Intent serviceIntent;
	/**
	 * Starts false on every new instance of the screen, so the first tap after the screen is
	 * recreated always takes the start path.
	 */
	private boolean countDownRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countdownlayout);
		hourSpinner = (Spinner) findViewById(R.id.hourSpinner);
		minuteSpinner = (Spinner) findViewById(R.id.minuteSpinner);
		timer = (TextView) findViewById(R.id.timer);
		controlImg = (ImageView) findViewById(R.id.controlImg);
		controlImg.setOnClickListener(this);
		serviceIntent = new Intent(this, CountDownService.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the timer text is only updated while the
		// screen is visible; the two calls must stay paired, because unregistering a receiver that
		// is not registered throws.
		registerReceiver(timeReceiver, new IntentFilter("hk.com.belvilor.emergencybutton.NEW_TIME"));
	}

	@Override
	protected void onPause() {
		unregisterReceiver(timeReceiver);
		super.onPause();
	}

	public void onClick(View view) {
		if (countDownRunning) {
			stopService(serviceIntent);
			controlImg.setImageResource(R.drawable.start_button);
			countDownRunning = false;
			return;
		}
		long hours = Long.parseLong(hourSpinner.getSelectedItem().toString());
		long mins = Long.parseLong(minuteSpinner.getSelectedItem().toString());
		// Example: 0 hours and 2 minutes gives (0 * 60 + 2) * 60 * 1000 = 120000 ms.
		long startTime = (hours * 60 + mins) * 60 * 1000;
		// A zero time only shows a toast; the service is not started and the flag stays false.
		if (startTime == 0) {
			Toast.makeText(this, getResources().getString(R.string.setupStartTime), Toast.LENGTH_LONG).show();
			return;
		}
		serviceIntent.putExtra("startTime", startTime);
		startService(serviceIntent);
		controlImg.setImageResource(R.drawable.stop_button);
		countDownRunning = true;
	}

	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast reuses the "startTime" key for the milliseconds left; for example
			// 110000 ms becomes 110 s, shown as 00:01:50.
			long remainedSecs = intent.getLongExtra("startTime", 0) / 1000;
			timer.setText(String.format("%02d:%02d:%02d", remainedSecs / 3600, (remainedSecs / 60) % 60, remainedSecs % 60));
		}
	};
}
