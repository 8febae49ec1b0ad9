package hk.com.belvilor.emergencybutton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/*
 * The phone's parts that Robolectric lacks (../shared/APP.md), shadows that robolectric.properties
 * names for every test, and the set-up the tests share.
 */
public class Phone {

	/** The phone's SMS service: parts of at most 160 characters (153 each when there are more). */
	@Implements(SmsManager.class)
	public static class SmsService extends ShadowSmsManager {
		static final List<String> sent = new ArrayList<String>();

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			// One part if the text has 160 characters or fewer. 200 characters give 153 + 47, and
			// empty text gives an empty list.
			int size = text.length() <= 160 ? 160 : 153;
			ArrayList<String> parts = new ArrayList<String>();
			for (int i = 0; i < text.length(); i += size) {
				parts.add(text.substring(i, Math.min(text.length(), i + size)));
			}
			return parts;
		}

		@Implementation
		protected void sendTextMessage(String to, String sc, String text, PendingIntent sent, PendingIntent delivered) {
			// Only single-part sends are recorded here, as "number: text".
			SmsService.sent.add(to + ": " + text);
			// The superclass keeps the last-sent parameters that HelpTest reads.
			super.sendTextMessage(to, sc, text, sent, delivered);
		}
	}

	/** The device's geocoder: one address for every fix. */
	@Implements(Geocoder.class)
	public static class Geocoding {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// No address lines are set, so the SMS shows only locality and country.
			Address address = new Address(Locale.UK);
			address.setLocality("Central");
			address.setCountryName("Hong Kong");
			return Collections.singletonList(address);
		}
	}

	/** The widget host's updateAppWidget(ComponentName, RemoteViews), forwarded to the int[] form. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// The int[] form is what the shadow records, which getViewFor later reads.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Contacts in rows 0, 1, ...; the third row keeps the default name. */
	static void setContacts(String... namesAndNumbers) {
		DBOperation dbOperation = new DBOperation(context());
		// Always three rows with _id 0 to 2, matching the three rows of the settings screen.
		for (int row = 0; row < 3; row++) {
			ContentValues values = new ContentValues();
			values.put("_id", row);
			// setContacts("Ann", "5550001") fills row 0. Rows 1 and 2 get the default name and an
			// empty number.
			boolean set = row * 2 < namesAndNumbers.length;
			values.put("contactName", set ? namesAndNumbers[row * 2] : context().getString(R.string.defaultContactName));
			values.put("contactNumber", set ? namesAndNumbers[row * 2 + 1] : "");
			values.put("message", "Help me");
			dbOperation.InsertRecords("contactInfo", values);
		}
		dbOperation.close();
	}

	static LocationManager locationManager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The GPS provider's last known fix. */
	static void gpsFix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Runs the main looper, while background threads go on, until done holds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 400 × 50 ms = 20 s, then the assert fails.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
}
