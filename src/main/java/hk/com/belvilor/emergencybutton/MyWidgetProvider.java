/*
 * Home-screen widget whose help button opens MainActivity with the "intentSender" extra set to
 * "widget", which makes that activity start the alert flow at once. onUpdate builds the click
 * intent and applies the same RemoteViews to every instance of this provider through its
 * ComponentName, whatever ids it is given.
 */
package hk.com.belvilor.emergencybutton;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class MyWidgetProvider extends AppWidgetProvider {
  
	  @Override
	  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    AppWidgetManager mgr = AppWidgetManager.getInstance(context);
	    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
	    // if user click on widget
	    Intent mainActivityIntent = new Intent(context, MainActivity.class);
	    // Clearing the task starts a fresh activity, so onCreate reads the widget extra anew.
	    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    mainActivityIntent.putExtra("intentSender", "widget");
	    // intent for main
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widgetHelpBtn, pendingIntent);
	    
	    ComponentName comp = new ComponentName(context.getPackageName(), MyWidgetProvider.class.getName());
	    mgr.updateAppWidget(comp, remoteViews);
	  }
}
