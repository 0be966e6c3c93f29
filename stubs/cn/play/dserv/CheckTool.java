package cn.play.dserv;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the SDK's CheckTool service, which no registry serves: logs its start. */
public class CheckTool {
	public static void init(Activity activity) {
		Log.i("CheckTool", "init");
	}
}
