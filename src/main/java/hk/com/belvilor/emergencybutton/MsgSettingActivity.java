/*
 * Screen for editing up to three emergency contacts and the message they share, all kept in the
 * contactInfo table. onCreate pads the table with placeholder rows (default name, empty number) up
 * to three rows, and list positions are later used directly as _id values in updates. Tapping a
 * row opens the system contact picker, and the result fills that row with the chosen contact's
 * mobile number. A long press or the row's manage button offers add/modify, delete (reset to a
 * placeholder) or cancel, while tapping the message text opens an editor that writes the message
 * to every row. A settingChanged flag shows a saved toast on pause.
 */
package hk.com.belvilor.emergencybutton;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class MsgSettingActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	public static final String TAG = "MsgSettingActivity"; 
    /**
     * Reused for every insert and update, so each use clears it first to drop keys from the
     * previous write.
     */
    private ContentValues values = new ContentValues();
    private Cursor cursor;
    private DBOperation dbOperation;
    private Uri uriContact;
    private String contactID;
    private static final int PICK_CONTACT = 1;
    private String whereClause;
    private SimpleCursorAdapter adapter;
    TextView emergencyMsgTV; 
    String newContactName, newContactNumber, newEmergencyMsg; 
    Intent serviceIntent;
    /**
     * List position of the row being edited; it is used as the _id in update where clauses, which
     * relies on the rows having ids 0, 1 and 2 in list order.
     */
    int listViewActiveRow; 
    /**
     * Set by any saved change and reset once the confirmation toast is shown in onPause.
     */
    private boolean settingChanged = false; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar(); 
     	actionBar.setDisplayShowTitleEnabled(false);
        setContentView(R.layout.msgsettingactivitylayout); 
        emergencyMsgTV = (TextView)findViewById(R.id.emergencyMsg); 
        emergencyMsgTV.setOnClickListener(this);
        getListView().setLongClickable(true);
        getListView().setOnItemLongClickListener(this);
        dbOperation = new DBOperation(this);
        cursor  = dbOperation.QueryRecords(true, "contactInfo", null, null, null, null, null, "_id", null);
        int contactCount = cursor.getCount(); 
        if (contactCount > 0) {
        	// The message is shared by all rows, so the value in the first row read is taken as
        	// the current message.
        	newEmergencyMsg = cursor.getString(cursor.getColumnIndex("message"));
        }
        else {
        	newEmergencyMsg = getResources().getString(R.string.defaultEmergencyMsg);
        }
        // Example: with one stored row, i runs through 1 and 2, inserting placeholders with _id 1
        // and 2 so the list shows three slots.
        for (int i = contactCount; i< 3; i++){
            values.clear();
            values.put("_id", i);
            values.put("contactName", getResources().getString(R.string.defaultContactName));
            values.put("contactNumber", "");
            values.put("message", getResources().getString(R.string.defaultEmergencyMsg));
            dbOperation.InsertRecords("contactInfo", values);
        }      
        dbOperation.close();
    }
    protected void onResume() {
    	super.onResume(); 
    	String[] FROM = { "contactName", "contactNumber"};
    	int[] TO = { R.id.contactName, R.id.contactNumber };
    	// Replaces the cursor from onCreate with a fresh query so the list shows rows written
    	// while the activity was away.
    	cursor.close();
    	cursor  = dbOperation.QueryRecords(true, "contactInfo", null, null, null, null, null, "_id", null);
    	dbOperation.close();
    	if (cursor.moveToFirst()) {
    		emergencyMsgTV.setText(cursor.getString(cursor.getColumnIndex("message")));
        }
    	
    	// getView tags each row's manage button with its position so onClick can tell which row
    	// was pressed.
    	adapter = new SimpleCursorAdapter(this, R.layout.contactlayout, cursor, FROM, TO, CursorAdapter.FLAG_AUTO_REQUERY) {
    		@Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                View button = row.findViewById(R.id.manageImgBtn);
                button.setTag(position);
                button.setOnClickListener(MsgSettingActivity.this);
                return row;
                }
        };
        setListAdapter(adapter); 
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onPause() {
    	super.onPause(); 
    	// Stops LocationService whenever this screen leaves the foreground.
    	serviceIntent = new Intent(this, LocationService.class);
    	stopService(serviceIntent);
    	if (dbOperation != null ) {
    		dbOperation.close(); 
    	}
    	if (settingChanged){
    		Toast.makeText(this,getResources().getString(R.string.changesSaved), Toast.LENGTH_LONG).show();
    		settingChanged = false; 
    	}
    }
    @Override
    protected void onDestroy() {
        super.onDestroy(); 
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.manageImgBtn:
	        // Reads back the position stored by getView and makes that row the target of the edit
	        // menu.
	        listViewActiveRow = (Integer) view.getTag();
			modifyContact(); 
			break; 
		default:
			// Any other clicked view, which here is the message text, opens a multi-line editor
			// prefilled with the current message.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			alertDialog.setTitle(getResources().getString(R.string.msgTitle));
			// Set an EditText view to get user input 
			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			input.setSingleLine(false);
			input.setMinLines(3);
			input.setText(emergencyMsgTV.getText());
			alertDialog.setView(input);
			
			alertDialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			    	newEmergencyMsg = input.getText().toString(); 
			    	if (!newEmergencyMsg.trim().equals("")){
			    		emergencyMsgTV.setText(newEmergencyMsg); 
			    		values.clear();
			    		values.put("message", newEmergencyMsg);
			    		// A null where clause updates every row, keeping the message the same
			    		// across all contacts.
			    		dbOperation.UpdateRecords("contactInfo", values, null, null);
			    		dbOperation.close();
			    		settingChanged = true; 
			    	}
			    	else{
			    		// Empty or whitespace-only input is rejected and nothing is saved.
			    		Toast.makeText(MsgSettingActivity.this,getResources().getString(R.string.msgEmptyError), Toast.LENGTH_LONG).show();
			    	}
					}
				});

			alertDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Canceled.
					}
				});
			alertDialog.show();
			break; 
		}
	}
	/**
	 * The position argument is not read; the target row comes from listViewActiveRow, which
	 * callers set beforehand.
	 */
	private void updateSelectedContact(int position){
		emergencyMsgTV = (TextView) findViewById(R.id.emergencyMsg); 		
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	    startActivityForResult(intent, PICK_CONTACT);
	}
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	listViewActiveRow = position; 
    	updateSelectedContact(position); 
    }
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		listViewActiveRow = position; 
		modifyContact(); 
		return true;
	}
	private void modifyContact(){
		final String[] listLongClickAction = { getResources().getString(R.string.addModify), getResources().getString(R.string.delete), getResources().getString(R.string.Cancel) }; 
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MsgSettingActivity.this); 
		alertDialogBuilder.setTitle(getResources().getString(R.string.makeSelection)); 
		alertDialogBuilder.setItems(listLongClickAction, new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int item) {
	        // Choices are matched by their label text; Cancel matches neither branch and just
	        // closes the dialog.
	        if (listLongClickAction[item].equals(listLongClickAction[0])){
	        	// add / modify
	        	updateSelectedContact(listViewActiveRow); 
	        }
	        else if (listLongClickAction[item].equals(listLongClickAction[1])){
	        	// delete  
	        	values.clear(); 
	    		// Deleting resets the row to the placeholder, which MainActivity filters out,
	    		// rather than removing it, so the number of slots stays fixed; the current message
	    		// text is kept.
	    		values.put("contactName", getResources().getString(R.string.defaultContactName));
	    		values.put("contactNumber", "");
	    		values.put("message", emergencyMsgTV.getText().toString());
	    		whereClause = "_id = " + listViewActiveRow;
	    		dbOperation.UpdateRecords("contactInfo", values, whereClause, null);
	            // Requeries and swaps the adapter's cursor so the list shows the reset row at
	            // once.
	            cursor  = dbOperation.QueryRecords(true, "contactInfo", null, null, null, null, null, "_id", null);
	            dbOperation.close();
	            adapter.changeCursor(cursor);
	            adapter.notifyDataSetChanged();
	            settingChanged = true; 
	        }
	      }
	    });
		AlertDialog alert = alertDialogBuilder.create();
        alert.show();
	}
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
        	case ( PICK_CONTACT ) :
	        // A cancelled pick leaves the row untouched.
	        if ( resultCode == Activity.RESULT_OK ) {
	        	uriContact = data.getData();
	        	newContactName = retrieveContactName();
	            newContactNumber = retrieveContactNumber();
	            // Only a contact with a mobile-type number is saved; otherwise a toast is shown
	            // and the row is left as it was.
	            if (newContactNumber != null && !newContactNumber.trim().equals("")) {
	            	values.clear();
		            values.put("contactName", newContactName);
		            values.put("contactNumber", newContactNumber);
		            whereClause = "_id = " + listViewActiveRow;
			    	dbOperation.UpdateRecords("contactInfo", values, whereClause, null);
			    	settingChanged = true; 
			    	adapter.notifyDataSetChanged();
			    	dbOperation.close();
		            }
		            else {
		            	Toast.makeText(this,getResources().getString(R.string.mobileNoFound), Toast.LENGTH_LONG).show();
		            }
	            }
        }
    }
	/**
	 * Runs two queries: the first reads the contact id from the picked URI, the second asks for
	 * that contact's numbers of mobile type. Other number types are ignored, the first mobile row
	 * returned is used, and null is returned when there is none.
	 */
	private String retrieveContactNumber() {
        String contactNumber = null;
        // getting contacts ID
        Cursor  cursorID = getContentResolver().query(uriContact,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (cursorID.moveToFirst()) {
            contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();
        // Using the contact ID now we will get contact phone number
        Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE +
                        " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{contactID},
                null);

        if (cursorPhone.moveToFirst()) {
            contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();
        return contactNumber;
    }
	/**
	 * Reads the display name from the picked contact URI; returns null when the URI yields no row.
	 */
	private String retrieveContactName() {
        String contactName = null;
        // querying contact data store
        Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);

        if (cursor.moveToFirst()) {
            // DISPLAY_NAME = The display name for the contact.
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        cursor.close(); 
        return contactName;
    }
}
