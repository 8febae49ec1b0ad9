/*
 * Turns stored contact rows into emergency SMS text and logs each send to a history table.
 * getDBRecords creates the database helper and runs the query. buildSMSMsg reads one cursor row
 * into fields. insertSmsHistory writes those fields as a history record. Calls must follow that
 * order: only the query sets dbOperation, and insert reads whatever the last build stored.
 */
package hk.com.belvilor.emergencybutton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import java.text.DateFormat;
import java.util.Date;

public class PrepareSms {

	private String emergencyMsg = "";
	private String contactName = "";
	private String contactNumber = "";
	private String myTranslatedLocation = "";
	private Location myLocation;
	private Context myContext;
	DBOperation dbOperation;

	public PrepareSms(Context context, String translatedLocation, Location location) {
		this.myContext = context;
		this.myTranslatedLocation = translatedLocation;
		this.myLocation = location;
	}

	/**
	 * Selects contacts whose name differs from the given default name, ordered by _id, so rows
	 * still carrying the default name are left out.
	 */
	public Cursor getDBRecords(String defaultContactName) {
		dbOperation = new DBOperation(myContext);
		String[] cols = new String[] { "_id", "contactName",
				"contactNumber", "message" };
		String selection = "contactName !=? ";
		String[] selectionArgs = { defaultContactName };
		return dbOperation.QueryRecords(true, "contactInfo", cols,
				selection, selectionArgs, null, null, "_id", null);
	}

	public String buildSMSMsg(Cursor cursor) {
		// Stays empty when no location was supplied, so the message then ends with a bare newline
		// instead of a bracketed map link.
		String locationLink = "";
		if (myLocation != null) {
			String latitude = Double.toString(myLocation.getLatitude());
			String longitude = Double.toString(myLocation.getLongitude());
			locationLink = "(";
			locationLink += "http://maps.google.com/?q=" + latitude + ","
					+ longitude;
			locationLink += ")";
		}
		String strMsgPart = "";

		// Reads the cursor's current row, which the caller must position first; the values stay in
		// fields for insertSmsHistory.
		emergencyMsg = cursor.getString(cursor.getColumnIndex("message"));
		contactName = cursor.getString(cursor.getColumnIndex("contactName"));
		contactNumber = cursor.getString(cursor
				.getColumnIndex("contactNumber"));

		// A blank or whitespace-only number yields an empty string. The fields are still
		// overwritten.
		if (!contactNumber.trim().equals("")) {

			// For name A and message M the text reads "A", "M", "My last location is ", the
			// translated location, then the link, each on its own line.
			strMsgPart += contactName;
			strMsgPart += "\n";
			strMsgPart += emergencyMsg;
			strMsgPart += "\n";
			strMsgPart += "My last location is " + "\n";
			strMsgPart += myTranslatedLocation;
			strMsgPart += "\n";
			strMsgPart += locationLink;
			strMsgPart += "\n";
		}

		return strMsgPart;
	}

	public void insertSmsHistory() {
		ContentValues contentValues = new ContentValues();
		// Formatted in the device's default locale, so the stored value is display text.
		String currentDateTimeString = DateFormat.getDateTimeInstance()
				.format(new Date());
		contentValues.clear();
		contentValues.put("dateTime", currentDateTimeString);
		contentValues.put("sendToName", contactName);
		contentValues.put("sendToNumber", contactNumber);
		contentValues.put("message", emergencyMsg);
		contentValues.put("lastLocation", myTranslatedLocation);
		dbOperation.InsertRecords("history", contentValues);

	}
}
