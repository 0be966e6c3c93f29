/*
 * Robolectric tests of UnityAndroidActivity that check its effects through log messages grouped by
 * tag, plus the dialogs it shows. Each test gets its own activity, already set up by the
 * controller. Assertions index into the logs in call order, so the messages from startup come
 * first.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidActivityTest {
	/**
	 * setup() drives the activity through create, start and resume, which is why onResume is the
	 * first EgameAgent message.
	 */
	private final ActivityController<UnityAndroidActivity> controller = Robolectric.buildActivity(UnityAndroidActivity.class).setup();
	private final UnityAndroidActivity activity = controller.get();

	private static List<String> logs(String tag) {
		// Keeps only the message text, dropping level and tag.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs any work the click posted before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startTellsUnityWhatTheAssetSaysThenInitsTheSdk() {
		assertEquals(Arrays.asList(
				"AndroidMessageReceiver.updateIsPurchseShowGet(1)",
				"AndroidMessageReceiver.updateIsShowBuyInShop(0)",
				"AndroidMessageReceiver.updateIMSI(1)",
				"AndroidMessageReceiver.updateIsShowMoreGame(1)"), logs("UnityPlayer"));
		assertEquals(Arrays.asList("init"), logs("EgamePay"));
		assertEquals(Arrays.asList("init"), logs("CheckTool"));
	}

	@Test
	public void orderPaysTheAliasAndTellsUnityOnlyWhenPaid() {
		activity.order("ft_zas_g_2");
		// Index 0 is startup's init, so index 1 is this order's pay call.
		assertTrue(logs("EgamePay").get(1).contains("toolsAlias=TOOL2"));
		// Payment fails by default with NO_BILLING, and the activity reports that code as an
		// errorInt event.
		assertEquals(Arrays.asList("onResume", "onEvent errorInt {errorInt=" + EgamePay.NO_BILLING + "}"), logs("EgameAgent"));
		// Still the four startup messages, so a failed payment sends nothing to Unity.
		assertEquals(4, logs("UnityPlayer").size());

		// The flag is static, so the finally block restores failure for the other calls and tests.
		EgamePay.answerPaid(true);
		try {
			activity.order("ft_zas_akpkg");
		} finally {
			EgamePay.answerPaid(false);
		}
		assertTrue(logs("EgamePay").get(2).contains("toolsAlias=TOOL12"));
		// Index 2 comes after onResume and the earlier errorInt event.
		assertEquals("onEvent payment success", logs("EgameAgent").get(2));
		assertEquals("AndroidMessageReceiver.PaySuccess(ft_zas_akpkg)", logs("UnityPlayer").get(4));

		// Android's Log throws on a null message, so an unknown code must still log text.
		activity.order("ft_zas_none");
		assertFalse(logs("Unity").contains(null));
	}

	@Test
	public void exitFinishesOnlyWhenConfirmed() {
		activity.OnGameExit();
		// Cancelling leaves the activity running; only the positive button finishes it.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		activity.OnGameExit();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreGamesGoesToTheSdk() {
		activity.OnMore();
		assertEquals(Arrays.asList("init", "moreGame"), logs("EgamePay"));
	}

	@Test
	public void aboutListsTheDecodedTexts() {
		activity.OnAbout();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title and items come from the shown dialog.
		assertEquals("关于信息", shadowOf(dialog).getTitle());
		assertEquals(Arrays.asList("游戏名称：示例游戏", "应用类型：休闲益智", "开发商：示例开发商", "发行商：示例发行商",
				"客服电话：000-00000000", "免责声明：本游戏仅供娱乐。", "版本号：1.0"), Arrays.asList(shadowOf(dialog).getItems()));
	}

	@Test
	public void resumeAndPauseAreReported() {
		controller.pause();
		// Pausing adds onPause after the onResume logged at setup.
		assertEquals(Arrays.asList("onResume", "onPause"), logs("EgameAgent"));
	}
}
