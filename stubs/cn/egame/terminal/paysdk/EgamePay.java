package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Egame pay SDK, which no registry serves. It bills nothing: pay logs the
 * params under tag EgamePay and answers payFailed, unless a test's own call to answerPaid(true)
 * makes it answer paySuccess.
 */
public class EgamePay {
	/** The error code that payFailed gets: no billing service stands behind this stand-in. */
	public static final int NO_BILLING = -1;

	private static boolean paid = false;

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void init(Activity activity) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params);
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, NO_BILLING);
		}
	}

	/** Asks to confirm: the positive button calls exit(), the negative one cancel(). */
	public static void exit(Activity activity, EgameExitListener listener) {
		new AlertDialog.Builder(activity)
			.setMessage("Exit the game?")
			.setPositiveButton("Exit", (dialog, which) -> listener.exit())
			.setNegativeButton("Cancel", (dialog, which) -> listener.cancel())
			.show();
	}

	/** Logs in place of the SDK's more-games page. */
	public static void moreGame(Activity activity) {
		Log.i("EgamePay", "moreGame");
	}
}
