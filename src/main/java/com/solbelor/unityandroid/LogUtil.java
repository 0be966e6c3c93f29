/*
 * Writes verbose Logcat messages tagged Unity while the static logFlag is true.
 */
package com.solbelor.unityandroid;

import android.util.Log;

public class LogUtil {
	private static boolean logFlag = true;
	public static void LogCat(String msg)
	{
		if(logFlag)
		{
			Log.v("Unity", msg);
		}
	}
}
