package hk.com.belvilor.emergencybutton;

import android.app.ListActivity;
import android.view.Menu;
import android.view.MenuItem;

/*
 * Base of the app's list screens, with the same action bar menu as BaseActiivity.
 */
public class BaseListActivity extends ListActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return BaseActiivity.createMenu(this, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Same targets as BaseActiivity; items it does not know go on to ListActivity.
		return BaseActiivity.openScreen(this, item) || super.onOptionsItemSelected(item);
	}
}
