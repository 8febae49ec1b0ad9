/*
 * Robolectric tests of the help flow started from MainActivity or the home-screen widget, of the
 * SMS helper, and of LocationService. A typical test seeds contacts and a GPS fix through Phone,
 * taps help, runs the LocationService that the flow starts, and waits until the SMS shadow has
 * recorded the expected messages. The static helpers runLocationService and history are shared
 * with CountDownTest. Other cases cover a missing contact, GPS turned off, no address with its
 * prompt dialog, reconnecting after a drop, the banner link and the back key, and splitting long
 * texts.
 */
package hk.com.belvilor.emergencybutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Before
	public void setUp() {
		Phone.SmsService.sent.clear();
		// Both are static and carry over between tests; the badge check expects the count to start
		// at 0 so that one press shows 1.
		Constants.notificationCount = 0;
	}

	/** Waits for the help flow to start LocationService, then runs it as the system would. */
	static void runLocationService(Activity activity) throws InterruptedException {
		// Polls instead of checking once, because the start can be recorded only after background
		// work has run.
		Phone.idleUntil(() -> shadowOf(activity).peekNextStartedService() != null);
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the start, so the service is built and started here to make it
		// deliver its location.
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
	}

	static List<String> history() {
		Cursor cursor = new DBOperation(Phone.context()).QueryRecords(false, "history", null, null, null, null, null, "_id", null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < cursor.getCount(); i++, cursor.moveToNext()) {
			// Each row is reported as its sendToName and lastLocation joined by a space.
			rows.add(cursor.getString(cursor.getColumnIndex("sendToName")) + " " + cursor.getString(cursor.getColumnIndex("lastLocation")));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void helpButtonTextsEachContactTheLocation() throws Exception {
		Phone.setContacts("Ann", "5550001", "Bob", "5550002");
		Phone.gpsFix(22.28, 114.16);
		MainActivity main = ScreensTest.open(MainActivity.class);
		main.findViewById(R.id.helpBtnImg).performClick();
		// The progress dialog is showing while the location is looked up.
		assertEquals(main.getString(R.string.findingLocation), shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage());
		runLocationService(main);
		Phone.idleUntil(() -> Phone.SmsService.sent.size() == 2);

		// The location part holds the label, the geocoder's address as locality and country each
		// followed by ", ", and a maps link made from the fix 22.28,114.16.
		String where = main.getString(R.string.lastLocation) + " \nCentral, Hong Kong, \n(http://maps.google.com/?q=22.28,114.16)\n";
		assertEquals("5550001: Ann, \nHelp me\n" + where, Phone.SmsService.sent.get(0));
		assertEquals("5550002: Bob, \nHelp me\n" + where, Phone.SmsService.sent.get(1));
		// One history row per contact, in the order the messages were sent.
		assertEquals(List.of("Ann Central, Hong Kong, ", "Bob Central, Hong Kong, "), history());
		// One help press raises the history badge to 1, shown with a space on each side.
		assertEquals(" 1 ", ((TextView) ScreensTest.badge(main)).getText().toString());
	}

	@Test
	public void widgetOpensMainActivityWhichSendsOnce() throws Exception {
		Phone.setContacts("Ann", "5550001");
		Phone.gpsFix(22.28, 114.16);
		// The widget is created under the WidgetHost shadow so that its button view can be
		// clicked.
		int widget = shadowOf(AppWidgetManager.getInstance(Phone.context())).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		shadowOf(AppWidgetManager.getInstance(Phone.context())).getViewFor(widget).findViewById(R.id.widgetHelpBtn).performClick();
		Intent opened = shadowOf(Phone.context()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("widget", opened.getStringExtra("intentSender"));

		// Built with the widget's intent, MainActivity begins the help flow with no tap.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened).setup();
		MainActivity main = controller.get();
		runLocationService(main);
		Phone.idleUntil(() -> Phone.SmsService.sent.size() == 1);
		// Pausing and resuming must not start LocationService again, so a widget request is sent
		// only once.
		controller.pause().resume();
		assertNull(shadowOf(main).getNextStartedService());
	}

	@Test
	public void bannerLinkAndBack() {
		MainActivity main = ScreensTest.open(MainActivity.class);
		TextView banner = (TextView) main.findViewById(R.id.companyBanner);
		Spanned text = (Spanned) banner.getText();
		// Calls the first link span in the banner, as a tap on the link would.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(banner);
		assertEquals("http://www.studionine.example", shadowOf(main).getNextStartedActivity().getDataString());

		// Back leaves for the home screen and finishes the activity.
		main.onBackPressed();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
	}

	@Test
	public void helpWithoutContactOrLocationService() {
		// With no arguments all three rows keep the default name and an empty number, so help
		// shows a toast and opens the contact settings.
		Phone.setContacts();
		MainActivity main = ScreensTest.open(MainActivity.class);
		main.findViewById(R.id.helpBtnImg).performClick();
		assertEquals(main.getString(R.string.setupEmergencyContact), ShadowToast.getTextOfLatestToast());
		assertEquals(MsgSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// With GPS turned off, help asks for location to be turned on and opens the system
		// location settings.
		shadowOf(Phone.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		main.findViewById(R.id.helpBtnImg).performClick();
		assertEquals(main.getString(R.string.openLocationService), ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void noAddressAsksForOneOrSkips() throws Exception {
		// No GPS fix is set here, so once LocationService answers the flow asks for an address in
		// a dialog.
		Phone.setContacts("Ann", "5550001");
		MainActivity main = ScreensTest.open(MainActivity.class);
		main.findViewById(R.id.helpBtnImg).performClick();
		AlertDialog dialog = waitForDialog(main);
		((EditText) shadowOf(dialog).getView()).setText("Pier 7");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The typed address appears in the SMS on a line of its own.
		assertTrue(Phone.SmsService.sent.get(0).contains("\nPier 7\n"));

		main.findViewById(R.id.helpBtnImg).performClick();
		// Cancelling the dialog still sends, and the history row stores the locationNotAvailable
		// text.
		waitForDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("Ann Pier 7", "Ann " + main.getString(R.string.locationNotAvailable)), history());
	}

	private static AlertDialog waitForDialog(MainActivity main) throws InterruptedException {
		// Clears the last dialog, so the poll below only sees one raised by this press.
		ShadowAlertDialog.reset();
		// The location service answers after the first look for an address.
		Thread.sleep(1000);
		runLocationService(main);
		Phone.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void locationServiceConnectsAgainAfterADrop() {
		Phone.gpsFix(22.28, 114.16);
		// After a drop and a second start command there must be exactly one location listener, so
		// reconnecting does not add a second one.
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		service.get().onDisconnected();
		service.startCommand(0, 2);
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(Phone.locationManager()).getLocationUpdateListeners().size());
	}

	@Test
	public void smsSplitsLongTextAndToastsItsReports() throws Exception {
		Sms sms = new Sms();
		sms.setSentPI(null, Phone.context());
		sms.setDeliveredPI(null, Phone.context());
		// 200 characters exceed 160, so SmsService splits at 153: one part of 153 and one of 47,
		// with one sent intent for each part.
		String longText = "x".repeat(200);
		sms.sendSMS("5550001", longText);
		ShadowSmsManager.TextMultipartParams multipart = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(longText, String.join("", multipart.getParts()));
		assertEquals(2, multipart.getSentIntents().size());

		sms.sendSMS("5550001", "short");
		ShadowSmsManager.TextSmsParams params = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The sent report with RESULT_OK toasts success; the delivery report with RESULT_CANCELED
		// toasts failure.
		params.getSentIntent().send(Phone.context(), Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals("SMS sent successfully", ShadowToast.getTextOfLatestToast());
		params.getDeliveryIntent().send(Phone.context(), Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();
		assertEquals("SMS Failed", ShadowToast.getTextOfLatestToast());
	}
}
