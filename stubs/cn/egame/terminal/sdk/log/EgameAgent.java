package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/** Stand-in for the Egame analytics agent, which no registry serves: logs each call under tag EgameAgent. */
public class EgameAgent {
	public static void onEvent(Context context, String event) {
		Log.i("EgameAgent", "onEvent " + event);
	}

	public static void onEvent(Context context, String event, HashMap<String, String> values) {
		Log.i("EgameAgent", "onEvent " + event + " " + values);
	}

	public static void onResume(Context context) {
		Log.i("EgameAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("EgameAgent", "onPause");
	}
}
