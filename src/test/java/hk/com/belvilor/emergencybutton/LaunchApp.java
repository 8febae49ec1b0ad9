/*
 * Resolves the launch intent through the package manager, builds the activity it names, and gives
 * it 100 ms of main-looper time for its first frames. It then walks the window's views depth
 * first, printing visible text and image descriptions, and finally prints the title of every
 * option menu item.
 */
package hk.com.belvilor.emergencybutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/*
 * The app's start, as a phone's launcher does it: opens the manifest's MAIN/LAUNCHER activity
 * under Robolectric and prints what the screen shows. Out of the normal test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		System.out.println("== " + activity.getTitle() + " (" + launcher.getSimpleName() + ")");
		print(activity.getWindow().getDecorView());
		// The PopupMenu only supplies an empty Menu; onCreateOptionsMenu fills it with the same
		// items the action bar gets.
		PopupMenu popup = new PopupMenu(activity, null);
		Menu menu = popup.getMenu();
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
	}

	private static void print(View view) {
		// A view that is invisible or gone is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A TextView with text is printed and not searched further; an empty TextView prints
		// nothing, since it is neither an image nor a group.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			System.out.println("image: " + view.getContentDescription());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
