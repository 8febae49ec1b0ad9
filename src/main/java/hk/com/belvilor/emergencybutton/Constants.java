package hk.com.belvilor.emergencybutton;

/*
 * Values shared between the screens and the services of the app.
 */
public class Constants {
	/**
	 * Number of help presses since the history screen was last opened; shown on the action-bar badge.
	 */
	public static int notificationCount = 0;

	/**
	 * Text of the latest countdown notification.
	 */
	public static String countDownTime = "";
}
