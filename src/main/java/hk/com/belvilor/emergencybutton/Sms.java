/*
 * Sends text through the platform SmsManager, splitting long text into parts, and can report send
 * and delivery results as toasts. Callers set the sent and delivered PendingIntents with setSentPI
 * and setDeliveredPI before calling sendSMS. Passing a null intent with a context makes the class
 * build its own broadcast intent and register a receiver that maps result codes to toasts. sendSMS
 * repeats the same intent for every part of a multipart message, so one send can fire a receiver
 * once per part.
 */
package hk.com.belvilor.emergencybutton;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;

public class Sms {

	private final String SENT = "SMS_SENT";
	private PendingIntent sentPI = null;
	/**
	 * Rebuilt on each multipart send to hold sentPI once per part; it stays empty when sentPI is
	 * null.
	 */
	private ArrayList<PendingIntent> sentPIList = new ArrayList<PendingIntent>();

	private final String DELIVERED = "SMS_DELIVERED";
	private PendingIntent deliveredPI = null;
	private ArrayList<PendingIntent> deliveredPIList = new ArrayList<PendingIntent>();

	public void sendSMS(String phoneNumber, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> parts = smsManager.divideMessage(message);
		// divideMessage splits text too long for one SMS. If it returns no parts, neither branch
		// runs and nothing is sent.
		if (parts.size() > 1) {
			sentPIList.clear();
			deliveredPIList.clear();
			if (sentPI != null) {
				for (int i = 0; i < parts.size(); i++) {
					sentPIList.add(sentPI);
				}
			}
			if (deliveredPI != null) {
				for (int i = 0; i < parts.size(); i++) {
					deliveredPIList.add(deliveredPI);
				}
			}
			// Each callback list holds either one entry per part or none at all.
			smsManager.sendMultipartTextMessage(phoneNumber, null, parts,
					sentPIList, deliveredPIList);

		} else if (parts.size() == 1) {
			smsManager.sendTextMessage(phoneNumber, null, parts.get(0), sentPI,
					deliveredPI);
		}
	}

	/**
	 * set up a pending result for when the sms is sent
	 */
	private void setSentPI(final Context context) {
		// With request code 0 and no flags, a repeat call for the same action matches the existing
		// PendingIntent rather than creating a distinct one.
		sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);
		// when the SMS has been sent
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				// Codes not listed below fall to default and show nothing.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(context, "SMS sent successfully",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(context, "Failed - Generic Error",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(context, "Failed - Radio off",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(context, "Failed - Null PDU",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(context, "Failed - No service",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}, new IntentFilter(SENT));
	}

	/**
	 * set up a pending result for when the sms is delivered
	 */
	private void setDeliveredPI(final Context context) {
		// Built the same way as the sent intent, but with the delivery action.
		deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(
				DELIVERED), 0);
		// when the SMS has been delivered
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				// Only OK and canceled are handled; any other code shows no toast.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(context, "SMS sent successfully",
							Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					Toast.makeText(context, "SMS Failed", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		}, new IntentFilter(DELIVERED));
	}

	public PendingIntent getSentPI() {
		return sentPI;
	}

	/**
	 * A supplied intent wins. With no intent but a context, the private overload builds the
	 * default one. With both null, nothing changes and any earlier intent stays.
	 */
	public void setSentPI(PendingIntent sentPI, Context context) {
		if (sentPI != null) {
			this.sentPI = sentPI;
		} else if (context != null) {
			setSentPI(context);
		}
	}

	public PendingIntent getDeliveredPI() {
		return deliveredPI;
	}

	/**
	 * Same precedence as setSentPI: a supplied intent, else a built one from the context, else no
	 * change.
	 */
	public void setDeliveredPI(PendingIntent deliveredPI, Context context) {
		if (deliveredPI != null) {
			this.deliveredPI = deliveredPI;
		} else if (context != null) {
			setDeliveredPI(context);
		}
	}
}
