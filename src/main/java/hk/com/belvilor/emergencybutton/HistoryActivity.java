/*
 * Lists sent SMS records: each time the screen resumes, it clears Constants.notificationCount and
 * reopens a cursor over the six newest distinct history rows by descending _id. That cursor is
 * then bound to the list through a SimpleCursorAdapter.
 */
package hk.com.belvilor.emergencybutton;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;

/*
 * This Activity extends from BaseListActivity class
 * Shows the most recent sent SMS history records.
 */
public class HistoryActivity extends BaseListActivity {
	
	private DBOperation dbOperation;
	private Cursor cursor;


	private SimpleCursorAdapter adapter;  
    
	/**
	 * FROM columns map by position to TO view IDs, so both arrays must keep the same order and
	 * length.
	 */
	private final String[] FROM = { "sendToName", "dateTime", "message", "lastLocation" };
	private final int[] TO = { R.id.sendToName, R.id.dateTime, R.id.message, R.id.lastLocation };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getActionBar().setDisplayShowTitleEnabled(false);
		setContentView(R.layout.history_layout);
		
		super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void onResume() {
		Constants.notificationCount = 0;
		
		int showLimit = 6;
		
		/*
		 * Get latest history records from database
		 */
		if (cursor != null) {
			// The cursor from the previous resume is closed before a new one replaces it.
			cursor.close();
		}
		dbOperation = new DBOperation(this);
		cursor = dbOperation.QueryRecords(true, "history", null, null, null, null, null, "_id DESC", Integer.toString(showLimit));
		dbOperation.close();  
		

		adapter = new SimpleCursorAdapter(this,R.layout.history_layout_detail,cursor,FROM,TO,CursorAdapter.FLAG_AUTO_REQUERY);  

		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
