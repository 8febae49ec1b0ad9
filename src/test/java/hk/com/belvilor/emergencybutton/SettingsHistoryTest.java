/*
 * Robolectric tests of the contact-settings screen and the history screen. A small content
 * provider registered under the contacts authority answers contact lookups. Picking a contact is
 * played as a row tap, a recorded ACTION_PICK, and a result that carries a contact URI delivered
 * between pause and resume. The tests cover the three default rows, picking, the long-press and
 * button menus, the shared message, refusing a contact without a number or a blank message, and
 * history showing the newest six rows while resetting the badge count.
 */
package hk.com.belvilor.emergencybutton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsHistoryTest {

	/** The phone's contacts: Carol (3) has a mobile number, Dan (4) has none. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// A lookup by contact URI returns one row with the id and the name: id "3" is Carol
			// and any other id is Dan.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				contact.addRow(new Object[] { uri.getLastPathSegment(), uri.getLastPathSegment().equals("3") ? "Carol" : "Dan" });
				return contact;
			}
			// Any other query is answered as the number lookup, keyed by the first selection
			// argument; only id 3 gets a number, so Dan's cursor is empty.
			MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			if (selectionArgs[0].equals("3")) {
				phones.addRow(new Object[] { "5550003" });
			}
			return phones;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The write methods change nothing and return null or 0.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private ActivityController<MsgSettingActivity> controller;
	private MsgSettingActivity settings;
	private ListView list;

	@Before
	public void setUp() {
		// Registered before the screen is built, so the contact lookups made by the screen reach
		// this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		controller = Robolectric.buildActivity(MsgSettingActivity.class).setup();
		settings = controller.get();
		list = settings.getListView();
	}

	private String row(int position) {
		// Builds a fresh row view from the adapter and joins its name and number with a space; an
		// empty number leaves a trailing space.
		View row = settings.getListAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.contactName)).getText() + " " + ((TextView) row.findViewById(R.id.contactNumber)).getText();
	}

	private String message() {
		return ((TextView) settings.findViewById(R.id.emergencyMsg)).getText().toString();
	}

	/** A tap on the row, and the phone's contact picker answering with that contact. */
	private void pick(int position, String contactId) {
		// A tap on a row starts the contact picker for a result.
		list.performItemClick(null, position, position);
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result arrives while the screen is paused and is followed by resume, the order in
		// which a screen returns from another activity.
		controller.pause();
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		controller.resume();
	}

	private void editMessage(String text) {
		// A tap on the message opens an edit dialog, and its OK button commits the typed text.
		settings.findViewById(R.id.emergencyMsg).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void firstOpenShowsThreeDefaultRows() {
		// A default row shows the default name and an empty number.
		String empty = settings.getString(R.string.defaultContactName) + " ";
		assertEquals(3, list.getCount());
		assertEquals(empty, row(0));
		assertEquals(empty, row(2));
		assertEquals(settings.getString(R.string.defaultEmergencyMsg), message());
	}

	@Test
	public void pickedContactLandsInItsRow() {
		// The picked contact fills only the tapped row; row 0 keeps its default.
		pick(1, "3");
		assertEquals("Carol 5550003", row(1));
		assertEquals(settings.getString(R.string.defaultContactName) + " ", row(0));
	}

	@Test
	public void longPressOrManageButtonOffersChoicesAndDeleteResetsTheRow() {
		pick(0, "3");
		pick(1, "3");
		// A long press on row 0 followed by the second choice resets that row to the default,
		// while row 1 keeps Carol.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(settings.getString(R.string.defaultContactName) + " ", row(0));
		assertEquals("Carol 5550003", row(1));

		// The manage button on a row offers the same list of choices; the first, addModify, opens
		// the picker again.
		settings.getListAdapter().getView(1, null, list).findViewById(R.id.manageImgBtn).performClick();
		ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(settings.getString(R.string.addModify), choices.getItems()[0]);
		choices.clickOnItem(0);
		assertEquals(Intent.ACTION_PICK, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void messageIsStoredForEveryRowAndLeavingSaysSaved() {
		editMessage("Call the police");
		assertEquals("Call the police", message());
		// A distinct query over the message column returns a single row, so every contact row
		// holds the same message.
		Cursor rows = new DBOperation(settings).QueryRecords(true, "contactInfo", new String[] { "message" }, null, null, null, null, null, null);
		assertEquals(1, rows.getCount());
		assertEquals("Call the police", rows.getString(0));
		rows.close();
		// Pausing the screen shows the changesSaved toast.
		controller.pause();
		assertEquals(settings.getString(R.string.changesSaved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactWithoutMobileOrEmptyMessageIsRefused() {
		// Dan has no number, so the pick is refused with the mobileNoFound toast and row 2 keeps
		// its default.
		pick(2, "4");
		assertEquals(settings.getString(R.string.mobileNoFound), ShadowToast.getTextOfLatestToast());
		assertEquals(settings.getString(R.string.defaultContactName) + " ", row(2));

		// A message of spaces only is refused with the msgEmptyError toast and the old message
		// stays.
		editMessage("  ");
		assertEquals(settings.getString(R.string.msgEmptyError), ShadowToast.getTextOfLatestToast());
		assertEquals(settings.getString(R.string.defaultEmergencyMsg), message());
	}

	@Test
	public void historyShowsNewestSixAndResetsTheBadge() {
		DBOperation dbOperation = new DBOperation(settings);
		// Eight rows are inserted with dates 01-12 to 08-12, so row 8 is the newest.
		for (int i = 1; i <= 8; i++) {
			ContentValues values = new ContentValues();
			values.put("dateTime", "0" + i + "-12 10:00 AM");
			values.put("sendToName", "Name " + i);
			values.put("message", "Help me");
			values.put("lastLocation", "Central, ");
			dbOperation.InsertRecords("history", values);
		}
		Constants.notificationCount = 3;
		// Opening history resets the badge count from 3 to 0 and lists only the newest six of the
		// eight rows, newest first: position 0 is Name 8 and position 5 is Name 3.
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		assertEquals(0, Constants.notificationCount);
		assertEquals(6, history.getListAdapter().getCount());
		View newest = history.getListAdapter().getView(0, null, history.getListView());
		assertEquals("Name 8", ((TextView) newest.findViewById(R.id.sendToName)).getText().toString());
		assertEquals("08-12 10:00 AM", ((TextView) newest.findViewById(R.id.dateTime)).getText().toString());
		assertEquals("Help me", ((TextView) newest.findViewById(R.id.message)).getText().toString());
		assertEquals("Central, ", ((TextView) newest.findViewById(R.id.lastLocation)).getText().toString());
		View oldest = history.getListAdapter().getView(5, null, history.getListView());
		assertEquals("Name 3", ((TextView) oldest.findViewById(R.id.sendToName)).getText().toString());
	}
}
