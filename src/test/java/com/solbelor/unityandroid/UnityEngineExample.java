package com.solbelor.unityandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity engine's part and no more. It starts the activity, reaches it through
 * currentActivity as Unity's scripts do, and calls its methods; the log (what reaches the Unity
 * stand-in, the analytics and SDK calls) and the dialogs' texts go to standard output. Not a test:
 * run it with mvn -B test -Dtest=UnityEngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityEngineExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(UnityAndroidActivity.class).setup();
		UnityAndroidActivity game = UnityAndroidActivity.currentActivity;

		game.order("ft_zas_g_1");
		game.OnAbout();
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		System.out.println("Dialog " + about.getTitle() + ": " + Arrays.toString(about.getItems()));
		game.OnMore();
		game.OnGameExit();
		System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + " Confirming.");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Exit confirmed, activity finishing: " + game.isFinishing());
	}
}
