/*
 * Robolectric tests of the countdown screen together with CountDownService. Each test seeds two
 * contacts and a GPS fix, opens the countdown screen, and then takes the service start that the
 * screen recorded and runs it through a ServiceController by hand. The tests check the
 * notifications and their targets, the hh:mm:ss timer, the SMS and history rows written when the
 * time runs out, stopping, a zero time, a second start command, and a start with a null intent.
 */
package hk.com.belvilor.emergencybutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountDownTest {

	private CountDownActivity countDown;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		// The sent list is static and outlives each test, so it is cleared to keep earlier
		// messages out of the counts.
		Phone.SmsService.sent.clear();
		Phone.setContacts("Ann", "5550001", "Bob", "5550002");
		Phone.gpsFix(22.28, 114.16);
		countDown = ScreensTest.open(CountDownActivity.class);
		notifications = (NotificationManager) countDown.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Chooses the time, taps start and runs the service that the tap starts. */
	private ServiceController<CountDownService> start(int hours, int mins) {
		((Spinner) countDown.findViewById(R.id.hourSpinner)).setSelection(hours);
		((Spinner) countDown.findViewById(R.id.minuteSpinner)).setSelection(mins);
		// The tap makes the screen record a service start; the assertion below pins the extra to
		// 120000 ms, so this helper only passes for start(0, 2).
		countDown.findViewById(R.id.controlImg).performClick();
		Intent intent = shadowOf(countDown).getNextStartedService();
		assertEquals(120000L, intent.getExtras().get("startTime"));
		// Flags 0 and start id 1, as for a first start; a later startCommand on the same
		// controller can pass id 2.
		return Robolectric.buildService(CountDownService.class, intent).create().startCommand(0, 1);
	}

	private int controlImage() {
		// Reports which drawable resource the control image was last set from, so a test can tell
		// the start image from the stop image.
		return shadowOf(((ImageView) countDown.findViewById(R.id.controlImg)).getDrawable()).getCreatedFromResId();
	}

	private static String opens(Notification notification) {
		// The class of the activity that a tap on the notification would open.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void countdownSendsTheSmsWithTheFixWhenTimeRunsOut() {
		ServiceController<CountDownService> service = start(0, 2);
		assertEquals(R.drawable.stop_button, controlImage());
		// Ten seconds in, the first notification shows the 2-minute text and the timer shows 110 s
		// left, 00:01:50.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Notification first = shadowOf(notifications).getNotification(CountDownService.NOTIFICATION_ID_FIRST);
		assertEquals(countDown.getString(R.string.preSOSMsg) + "2" + countDown.getString(R.string.mins), shadowOf(first).getContentText());
		assertEquals(CountDownActivity.class.getName(), opens(first));
		assertEquals("00:01:50", ((TextView) countDown.findViewById(R.id.timer)).getText().toString());

		// By this point the countdown has started LocationService; running it gives the flow a
		// fix, and the further 111 s carry the clock past the 120 s mark.
		Intent location = shadowOf(countDown).getNextStartedService();
		assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(111, TimeUnit.SECONDS);

		// One SMS per contact and one history row per SMS.
		assertEquals(2, Phone.SmsService.sent.size());
		assertEquals("5550002: Bob\nHelp me\nMy last location is \nCentral, Hong Kong, \n(http://maps.google.com/?q=22.28,114.16)\n", Phone.SmsService.sent.get(1));
		assertEquals(2, HelpTest.history().size());
		Notification sent = shadowOf(notifications).getNotification(CountDownService.NOTIFICATION_ID_SENT);
		assertEquals(countDown.getString(R.string.notifyDetails), shadowOf(sent).getContentText());
		assertEquals(HistoryActivity.class.getName(), opens(sent));
		// The service ends itself after sending, with no stopService from the screen.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void stopOrZeroTimeSendsNothing() throws Exception {
		ServiceController<CountDownService> service = start(0, 2);
		countDown.findViewById(R.id.controlImg).performClick();
		assertEquals(CountDownService.class.getName(), shadowOf(countDown).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.start_button, controlImage());
		service.destroy();
		// The timer is a static shared with the service, so the test waits until it reports
		// cancelled before idling three minutes past the deadline.
		Phone.idleUntil(() -> shadowOf(CountDownService.countDownTimer).isCancelled());
		ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
		assertEquals(0, Phone.SmsService.sent.size());

		((Spinner) countDown.findViewById(R.id.minuteSpinner)).setSelection(0);
		// With the minute spinner also at 0 the computed time is 0 ms, so only the setupStartTime
		// toast appears and no service start is recorded.
		countDown.findViewById(R.id.controlImg).performClick();
		assertEquals(countDown.getString(R.string.setupStartTime), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(countDown).getNextStartedService());
	}

	@Test
	public void startingAgainReplacesTheRunningCountdown() {
		ServiceController<CountDownService> service = start(0, 2);
		// A second start command on the same service must replace the first timer, so the count
		// after three minutes is still two messages, not four.
		service.startCommand(0, 2);
		ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
		assertEquals(2, Phone.SmsService.sent.size());
	}

	@Test
	public void restartWithoutIntentThenStopDoesNotCrash() throws Exception {
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread are collected into crashes instead of ending the
		// run; the previous handler is put back before the assertion.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		// A new process after the system killed it: no timer, and the sticky restart has no intent.
		CountDownService.countDownTimer = null;
		ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class).create();
		service.get().onStartCommand(null, 0, 1);
		assertEquals(countDown.getString(R.string.timerNoFound), ShadowToast.getTextOfLatestToast());
		service.destroy();
		// Gives background threads half a second to fail after destroy before the check that
		// nothing crashed.
		Thread.sleep(500);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(List.of(), crashes);
	}
}
