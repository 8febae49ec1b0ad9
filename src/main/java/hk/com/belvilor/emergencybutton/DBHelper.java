package hk.com.belvilor.emergencybutton;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Creates the app's database: the emergency contacts with their message, and the sent SMS history.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "emergencybutton.db";

	/**
	 * onCreate runs only when no database file exists. Schema changes reach an installed app only
	 * through a higher version and onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no AUTOINCREMENT, so callers set _id themselves (rows 0 to 2 in the tests).
		db.execSQL("CREATE TABLE contactInfo (_id INTEGER PRIMARY KEY, contactName TEXT, contactNumber TEXT, message TEXT)");
		// AUTOINCREMENT never reuses the id of a deleted row, so _id follows insert order.
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, dateTime TEXT, sendToName TEXT, sendToNumber TEXT, message TEXT, lastLocation TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only one version of the schema exists so far.
	}
}
