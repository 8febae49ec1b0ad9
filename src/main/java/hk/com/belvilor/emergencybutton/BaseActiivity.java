package hk.com.belvilor.emergencybutton;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/*
 * Base of the app's screens: the action bar menu that opens each screen.
 * BaseListActivity hands its menu to the same static methods.
 */
public class BaseActiivity extends Activity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return createMenu(this, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return openScreen(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Inflates main_actions and wires the History badge. main_actions must hold
	 * actionSendHistoryActivity with an action view, or the next two lines get null and throw.
	 */
	static boolean createMenu(final Activity activity, Menu menu) {
		activity.getMenuInflater().inflate(R.menu.main_actions, menu);
		// The History item shows the badge layout as its action view, which takes the item's clicks.
		final MenuItem historyItem = menu.findItem(R.id.actionSendHistoryActivity);
		historyItem.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The badge click goes through onOptionsItemSelected, so an override in a subclass
				// sees it as the same tap on the History item.
				activity.onOptionsItemSelected(historyItem);
			}
		});
		return true;
	}

	/**
	 * Returns false for ids it does not know, so callers fall back to the superclass handler.
	 */
	static boolean openScreen(Activity activity, MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.actionMainActivity:
			intent = new Intent(activity, MainActivity.class);
			break;
		case R.id.actionCountDownActivity:
			intent = new Intent(activity, CountDownActivity.class);
			break;
		case R.id.actionSendHistoryActivity:
			intent = new Intent(activity, HistoryActivity.class);
			break;
		case R.id.actionMsgSettingActivity:
			intent = new Intent(activity, MsgSettingActivity.class);
			break;
		case R.id.actionRateTheAppActivity:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
			break;
		default:
			return false;
		}
		activity.startActivity(intent);
		return true;
	}
}
