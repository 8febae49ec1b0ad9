package hk.com.belvilor.emergencybutton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/*
 * This class is SQLiteDatabase helper class
 * Provide insert, update and query operation methods
 */
public class DBOperation {
	/**
	 * Tag name of DBOperation class.
	 */
	public static final String TAG = "DBOperation";

	/**
	 * Define instance of DBHelper class to handle database operation.
	 */
	private DBHelper dbHelper;

	/**
	 * SQLiteDatabase.
	 */
	private SQLiteDatabase database;

	/**
	 * Constructor for DBOperation class.
	 * Initial instance of DBHelper class to handle database operation.
	 * 
	 * @param context Context getter for instantiate DBHelper class.
	 */
	public DBOperation(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Insert data into SQLiteDatabase.
	 * 
	 * @param DBTable SQLiteDatabase TABLE name.
	 * @param values data insert to SQLiteDatabase.
	 * @return row ID of the inserted row, or -1 on error.
	 */
	public long InsertRecords(String DBTable, ContentValues values) {		
		// Each call opens the writable database again; callers close it through close() once they
		// are done.
		database = dbHelper.getWritableDatabase();  
						
		return database.insert(DBTable, null, values);  
	}
	
	/**
	 * Update data in SQLiteDatabase.
	 * 
	 * @param DBTable SQLiteDatabase TABLE name.
	 * @param values new data for the matching rows.
	 * @param whereClause WHERE clause of the update.
	 * @param whereArgs arguments for the WHERE clause.
	 * @return number of rows affected.
	 */
	public int UpdateRecords(String DBTable, ContentValues values, String whereClause, String[] whereArgs) {
		
		database = dbHelper.getWritableDatabase();  
  
		return database.update(DBTable, values, whereClause, whereArgs);

	}
	
	/**
	 * Query data from SQLiteDatabase.
	 * The returned cursor is moved to the first row.
	 */	
	public Cursor QueryRecords(Boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit){

		
		database = dbHelper.getReadableDatabase();
		
		// Passing the limit as a string, for example "6", becomes SQL LIMIT 6.
		Cursor mCursor = database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		// The cursor starts on the first row; code that walks it must read that row before calling
		// moveToNext.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		
		return mCursor;
	}

	/**
	 * Close the database helper.
	 */
	public void close() {
		// Closing the helper closes the database as well, and that can affect cursors still
		// reading from it.
		if (dbHelper != null)
			dbHelper.close();
	}
}
