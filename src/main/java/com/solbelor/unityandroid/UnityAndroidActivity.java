/*
 * Hosts the Unity player and bridges it to the Egame payment and analytics SDKs. onCreate loads
 * pay codes and display settings from the paycode.properties asset into PayCodeMap, sends UI
 * switches to the Unity object AndroidMessageReceiver, then initialises the SDKs. The public
 * methods order, OnGameExit, OnMore and OnAbout each post their SDK or dialog work onto the UI
 * thread. A purchase runs from order, which maps a game code to an SDK alias, through PayInSdk,
 * whose success callback sends the code back to Unity.
 */
package com.solbelor.unityandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UnityAndroidActivity extends UnityPlayerActivity{
	
	
	private Activity activity;
	public  static UnityAndroidActivity currentActivity = null;
	public  static boolean isRunning = false;
	
	public static String UnityGameObjectName = "AndroidMessageReceiver";
	public static String unityRecallNameString = "PaySuccess";
	/**
	 * Last pay code passed to order; the success callback reads it from here rather than from its
	 * own parameters.
	 */
	public static String LEASE_PAYCODE = "";
	
	private Context context;
	
	/**
	 * Filled by InitPayCode with pay-code-to-alias entries and display settings; any key the file
	 * lacks is stored with a null value.
	 */
	private Map<String, String> PayCodeMap = new HashMap<String, String>();

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);
		 LogUtil.LogCat("onCreate");
		 
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
		 currentActivity = this;
		 isRunning = true;
		 
		 // Must be set before InitPayCode, which opens the asset through this context.
		 context = this;
		 
		//读取paycode文件
		InitPayCode();
		
		// Exactly "get" sends 1 for updateIsPurchseShowGet and 0 for updateIsShowBuyInShop; any
		// other value, such as "buy", sends the reverse.
		if(PayCodeMap.get("show_get_or_buy").compareTo("get") == 0)
		{
			UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "updateIsPurchseShowGet", "1");
			UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "updateIsShowBuyInShop", "0");
		}
		else
		{
			UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "updateIsPurchseShowGet", "0");
			UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "updateIsShowBuyInShop", "1");
		}
		
		UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "updateIMSI", PayCodeMap.get("imsi_type"));
		
		// Boolean.valueOf is true only for "true" in any letter case, so a missing or other value
		// sends 0.
		if(Boolean.valueOf(PayCodeMap.get("show_more_btn")))
		 {
			 UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "updateIsShowMoreGame", "1");
		 }
		 else	 {
			 UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "updateIsShowMoreGame", "0");
		 }
		  
		activity = this;
		
 		EgamePay.init(this);
		CheckTool.init(this);
	}
	
	
	/**
	 * Stores the code and starts an SMS-priority payment for the alias PayCodeMap holds under it;
	 * an unknown code gives a null alias. Exceptions from building or starting the payment are
	 * printed and dropped.
	 */
	public void order(String mPaycode)
	{
	
		LEASE_PAYCODE = mPaycode;
		
		LogUtil.LogCat(String.valueOf(PayCodeMap.get(LEASE_PAYCODE)));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", PayCodeMap.get(LEASE_PAYCODE));
				payParams.put("priority", "sms");
				payParams.put("useSmsPay", "true");
				
				PayInSdk(payParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Only success notifies Unity, sending LEASE_PAYCODE to the method named by
	 * unityRecallNameString; failure and cancel just log and record an analytics event, failure
	 * adding the error code as errorInt.
	 */
	private void PayInSdk(HashMap<String, String> payParams){

		EgamePay.pay(activity, payParams, new EgamePayListener() {
			/**
			 * 支付成功回调
			 */
			@Override
			public void paySuccess(Map<String, String> Params) {
				LogUtil.LogCat("购买成功！");
				
				EgameAgent.onEvent(activity, "payment success");
				
				UnityPlayer.UnitySendMessage(UnityGameObjectName, unityRecallNameString, LEASE_PAYCODE);
			}

			/**
			 * 支付失败回调
			 * 
			 * @param errorInt
			 *            错误代码
			 */
			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				LogUtil.LogCat("购买失败！");
				LogUtil.LogCat("错误代码：" + errorInt);
				
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("errorInt", "" + errorInt);
				EgameAgent.onEvent(activity, "errorInt", values);
			}

			/**
			 * 支付取消回调
			 */
			@Override
			public void payCancel(Map<String, String> params) {
				LogUtil.LogCat("购买取消！");
				EgameAgent.onEvent(activity, "payment cancelled");
			}
		});
	}
	
	@Override  
    protected void onResume() {  
		super.onResume();
        LogUtil.LogCat("onResume"); 
        
        EgameAgent.onResume(context);
	} 
	@Override
	protected void onPause()
	{ 
		super.onPause();
		LogUtil.LogCat("onPause");
		
		EgameAgent.onPause(context);
	}
	
	
	@Override
	protected void onDestroy()
	{ 
		super.onDestroy();
		LogUtil.LogCat("onDestroy");
	}
	
	/**
	 * The activity finishes only through the SDK's exit callback; cancel leaves the game running.
	 */
	public void OnGameExit(){
		
		LogUtil.LogCat("OnGameExit");
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				EgamePay.exit(activity, new EgameExitListener() {

					@Override
					public void exit() {
						finish();
					}

					@Override
					public void cancel() {

					}
				});
			}
		});
		
	}
	
	public void OnMore()
	{
		LogUtil.LogCat("OnMore");
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				EgamePay.moreGame(activity);

			}
		});
	}
	
				
	/**
	 * Shows a list-only dialog built from PayCodeMap text values, with a button that just closes
	 * it.
	 */
	public void OnAbout()
	{
		LogUtil.LogCat("OnAbout");
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				String AppName = "";
				String DevelopCompanyName = "";
				String PublishCompanyName ="";
				String AppType = "";
				String Disclaimer = "";
				try{
					// Properties.load reads the asset as ISO-8859-1, so UTF-8 text arrives one
					// char per byte; getBytes with ISO-8859-1 recovers those bytes and they are
					// decoded again as UTF-8. tele_number and version_name skip this step.
					AppName = new String(PayCodeMap.get("app_name").getBytes("ISO-8859-1"),"utf-8");
					DevelopCompanyName = new String(PayCodeMap.get("develop_company_name").getBytes("ISO-8859-1"),"utf-8");
					PublishCompanyName = new String(PayCodeMap.get("publish_company_name").getBytes("ISO-8859-1"),"utf-8");
					AppType = new String(PayCodeMap.get("app_type").getBytes("ISO-8859-1"),"utf-8");
					Disclaimer = new String(PayCodeMap.get("disclaimer").getBytes("ISO-8859-1"),"utf-8");
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
				}

				new AlertDialog.Builder(context)  
					.setTitle("关于信息")  
					.setItems(new String[]{
						"游戏名称：" + AppName,
						"应用类型：" + AppType,
						"开发商：" + DevelopCompanyName,
						"发行商：" + PublishCompanyName,
						"客服电话：" + PayCodeMap.get("tele_number"),
						"免责声明：" + Disclaimer,
						"版本号：" + PayCodeMap.get("version_name")}, null)  
					.setNegativeButton("确定", null)  
					.show(); 
			}
		});
	}
	
	
	/**
	 * If opening or loading the asset fails, the exception is printed and PayCodeMap stays empty,
	 * since every put follows the load.
	 */
	private void InitPayCode(){
		Properties prop = new Properties();
		 
		try {
			InputStream in = context.getAssets().open("paycode.properties");
			   //load a properties file
			   prop.load(in);
			   in.close();
						
			   // Copies ft_zas_g_1 to ft_zas_g_4 and ft_zas_c_1 to ft_zas_c_4, eight keys in all;
			   // i = 2, for example, adds ft_zas_g_2 and ft_zas_c_2.
			   for(int i = 1; i <= 4; i++)
			   {
				   PayCodeMap.put("ft_zas_g_" + i, prop.getProperty("ft_zas_g_" + i));
				   PayCodeMap.put("ft_zas_c_" + i, prop.getProperty("ft_zas_c_" + i));
			   }
			   PayCodeMap.put("ft_zas_s_1", prop.getProperty("ft_zas_s_1"));
			   PayCodeMap.put("ft_zas_bigpack_1", prop.getProperty("ft_zas_bigpack_1"));
			   PayCodeMap.put("ft_zas_mr", prop.getProperty("ft_zas_mr"));
			   PayCodeMap.put("ft_zas_akpkg", prop.getProperty("ft_zas_akpkg"));

			   
			    //show_get_or_buy  get or buy
			    PayCodeMap.put("show_get_or_buy", prop.getProperty("show_get_or_buy"));
				
				PayCodeMap.put("imsi_type", prop.getProperty("imsi_type"));
				//是否显示更多按钮
				PayCodeMap.put("show_more_btn", prop.getProperty("show_more_btn"));
				//游戏名称
				PayCodeMap.put("app_name",prop.getProperty("app_name"));
				//开发商名称
				PayCodeMap.put("develop_company_name",prop.getProperty("develop_company_name"));
				//发型商名称
				PayCodeMap.put("publish_company_name",prop.getProperty("publish_company_name"));
				//电话号码
				PayCodeMap.put("tele_number", prop.getProperty("tele_number"));
				//游戏版本
				PayCodeMap.put("version_name", prop.getProperty("version_name"));
				//应用类型
				PayCodeMap.put("app_type", prop.getProperty("app_type"));

				//免责声明
				PayCodeMap.put("disclaimer", prop.getProperty("disclaimer"));
			
					
		} catch (Exception e) {
		     e.printStackTrace();
	    }	
	}
	
}
