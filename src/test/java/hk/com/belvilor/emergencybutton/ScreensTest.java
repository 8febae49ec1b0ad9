/*
 * Robolectric tests of the main screen's banner, the history badge and the action bar menu. The
 * open helper builds a screen and runs its first frames; the badge helper finds the history count
 * view. Both are used by the other test classes.
 */
package hk.com.belvilor.emergencybutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// The action bar builds its menu on a frame.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return activity;
	}

	static View badge(Activity activity) {
		// The badge sits in the action bar, outside the content view, so it is looked up from the
		// decor view.
		return activity.getWindow().getDecorView().findViewById(R.id.actionBarNotifyCount);
	}

	@Test
	public void launcherShowsBannerAndHistoryBadge() {
		MainActivity main = open(MainActivity.class);
		TextView banner = (TextView) main.findViewById(R.id.companyBanner);
		assertEquals("Build With Passion - Studio Nine", banner.getText().toString());
		// With no help sent yet, the badge is hidden.
		assertEquals(View.INVISIBLE, badge(main).getVisibility());
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		MainActivity main = open(MainActivity.class);
		Menu menu = new PopupMenu(main, null).getMenu();
		main.onCreateOptionsMenu(menu);
		// Menu items 0 to 3 must open these screens in this order; each screen is also opened to
		// check that it starts.
		Class<?>[] screens = { MainActivity.class, CountDownActivity.class, HistoryActivity.class, MsgSettingActivity.class };
		for (int i = 0; i < screens.length; i++) {
			assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			open(screens[i].asSubclass(Activity.class));
		}
		// Item 4 opens the store page, whose link is built from the package name.
		main.onOptionsItemSelected(menu.getItem(4));
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=hk.com.belvilor.emergencybutton", rate.getDataString());

		((View) badge(main).getParent()).performClick();
		assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
