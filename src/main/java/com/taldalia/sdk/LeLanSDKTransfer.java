/*
 * Adapts calls from the TaldaLiaSDK layer into LeLanSDK calls, and turns LeLanSDK callbacks back
 * into TaldaLiaSDK results. initSDK(SDKParams) has to run first. It derives the screen and server
 * types, starts push, registers lifecycle forwarding, and then passes those types with one shared
 * listener to LeLanSDK.initData. Later calls such as login, pay, queryAge and switchLgoin forward
 * to LeLanSDK with the TaldaLiaSDK context. Login, payment, registration, real-name and switch
 * outcomes arrive on that listener and are repackaged as JSON or result codes. All state lives in
 * the single instance plus a static debug toast.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.push.TaldaLiaPush;
import com.taldalia.push.listener.PushListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the fused TaldaLiaSDK layer to LeLanSDK. There is one instance, obtained through
 * getInstance, because the constructor is private.
 */
public class LeLanSDKTransfer {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static LeLanSDKTransfer instance;
	/**
	 * One toast reused by showInfo, so repeated messages replace its text instead of queueing new
	 * toasts.
	 */
	private static Toast toast;
	private  static boolean SHOW_DEBUG_TOAST = false;
	public static String TAG = "TaldaLiaSDK_"
			+ ("LeLanSDK");
	/**
	 * Built in postInit and passed to both initData and exit, so exit sees null until initSDK has
	 * run.
	 */
	private ILeLanSDKListener leLanSDKListener;
	/**
	 * Set by parseSDKParams before postInit reads it; 1001 unless the orientation is exactly
	 * LANDSCAPE.
	 */
	private int screenType;
	int serverType;
	
	public static LeLanSDKTransfer getInstance() {
		if (instance == null)
			instance = new LeLanSDKTransfer();
		return instance;
	}

	/**
	 * Registers lifecycle forwarding, raises an init event, then starts LeLanSDK through postInit;
	 * relies on parseSDKParams having filled screenType and serverType.
	 */
	@SuppressWarnings("deprecation")
	private void initSDK() {// 融合调用Lelan初始化
		Log.e(TAG,"融合调用Lelan初始化...");
		// Only onActivityResult, onDestroy and onRequestPermissionsResult reach LeLanSDK; the
		// other lifecycle hooks just log, and some also re-signal window focus to the host
		// context.
		TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				TaldaLiaLog.d("onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
				TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
				LeLanSDK.getInstance().onActivityResult(requestCode, resultCode, data);
			}
			
			@Override
			public void onCreate() {
				TaldaLiaLog.d("onCreate");
			}

			@Override
			public void onDestroy() {
				TaldaLiaLog.d("onDestroy");
				LeLanSDK.getInstance().onDestroy();
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				TaldaLiaLog.d("onNewIntent");
			}

			@Override
			public void onPause() {
				TaldaLiaLog.d("onPause");
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				TaldaLiaLog.e(TAG + "onRequestPermissionsResult.requestCode = " + requestCode);
				LeLanSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
			}

			@Override
			public void onRestart() {
				TaldaLiaLog.d("onRestart");
			}

			@Override
			public void onResume() {
				TaldaLiaLog.d("onResume");
				TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
			}

			@Override
			public void onStart() {
				TaldaLiaLog.d("onStart");
				TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
			}

			@Override
			public void onStop() {
				TaldaLiaLog.d("onStop");
			}
		});

		// Event 991004 goes out with null arguments apart from the true flag.
		EventHandler.getInstance().onEvent(null, 991004, true, null, null);
		
        postInit();
	}
	 /**
	  * Reads the boolean meta-data open_ad_pay_report from this app's own package info; a missing
	  * bundle, a missing key or a NameNotFoundException all give false.
	  */
	 private boolean isAdPayReport()
	    {
	        boolean result = false;
	        try
	        {
	            ApplicationInfo appInfo = TaldaLiaSDK.getInstance().getContext().getPackageManager().getApplicationInfo(TaldaLiaSDK.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
	            if (null != appInfo.metaData)
	            {
	                result = appInfo.metaData.getBoolean("open_ad_pay_report", false);
	            }
	        }
	        catch (PackageManager.NameNotFoundException e)
	        {
	            e.printStackTrace();
	            TaldaLiaLog.e("isAdPayReport getMetaDataFromXML");
	        }
	        TaldaLiaLog.d("isAdPayReport:"+result);
	        return result;
	    }
	/**
	 * The comparison is case-sensitive: null or "landscape" keep 1001, and only "LANDSCAPE" gives
	 * 1002.
	 */
	private void parseSDKParams(SDKParams sdkParams) {
		// 1001 竖屏，1002 横屏
		this.screenType = 1001;
		String screenOrientation = sdkParams.getString("SCREEN_ORIENTATION");
		if (screenOrientation != null && screenOrientation.equals("LANDSCAPE")) {
			this.screenType = 1002;
		}
		// 2002 测试服，2001 正式服
		serverType = TaldaLiaSDK.getInstance().getTaldaLiaServerURL().contains("sdk-test") ? 
        		2002 : 2001;
        TaldaLiaLog.d("serverType: " + serverType);
		
		// Push (tags, tag list) sends to PUSH_SERVER_URL of the channel settings, which init loads.
		TaldaLiaPush.getInstance().init(TaldaLiaSDK.getInstance().getContext(), new PushListener() {
			@Override
			public void onNotificationClick(String paraStr) {
			}
		});
	}
	/**
	 * Creates the listener that maps LeLanSDK callbacks onto TaldaLiaSDK, then hands serverType
	 * and screenType to initData.
	 */
	private void postInit(){
		TaldaLiaLog.d("9976 postInit");
		leLanSDKListener = new ILeLanSDKListener() {
			
			@Override
			public void onSwitchLoginSuccess(int arg0, String arg1, String arg2, String arg3) {
				
			}
			
			@Override
			public void onSwitch() {
				Log.e(TAG,"切换账号");
				 // A switch request from LeLanSDK becomes TaldaLiaSDK's account-switch callback.
				 TaldaLiaSDK.getInstance().onSwitchAccount();
				
			}
			
			@Override
			public void onResult(int code, String msg) {
				
				
			}
			
			@Override
			public void onRealNameSuccess(int code, String msg, int age) {
				 // Only the code is forwarded; the age argument is dropped.
				 TaldaLiaSDK.getInstance().onRealNameResult(code); 
			}
			
			@Override
			public void onPaySuccess(String orderId, int amount, String productId, String extra) {
				// amount is stored as price and extra as productName. The same JSON text goes
				// first to the ad pay report and then to onResult with code 10.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("orderId",orderId);
					jsonObject.put("price", amount);
					jsonObject.put("productId", productId);
					jsonObject.put("productName", extra);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TaldaLiaLog.d("onPaySuccess: orderId=" + orderId + " price=" + amount + " productId=" + productId + " productName=" + extra);
				TaldaLiaSDK.getInstance().adPayDataReoprt(jsonObject.toString());
				TaldaLiaSDK.getInstance().onResult(10, jsonObject.toString());
			}
			
			@Override
			public void onLogout(int arg0, String arg1) {
				
			}
			
			@Override
			public void onLoginSuccess(int code, String userId, String token, String nickName, String Applyed, String extra) {
				TaldaLiaLog.d("onLoginSuccess code=" + code + " message=" + userId + " timeStamp=" + token + " tick=" + nickName + " name=" + Applyed);
				// Fields are renamed for TaldaLiaSDK: userId becomes account, token becomes ts,
				// nickName becomes tick and Applyed becomes account_name. code and extra are
				// dropped.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("account", userId);
					jsonObject.put("ts", token);
					jsonObject.put("tick", nickName);
					jsonObject.put("account_name", Applyed);
					// This call sits inside the try, so if building the JSON fails, no login
					// result is delivered.
					TaldaLiaSDK.getInstance().onLoginResult(jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onInitSuccess(int code, String msg) {
				TaldaLiaLog.d("1init success");
				 // Code 1 with the fixed message is TaldaLiaSDK's init-done signal.
				 TaldaLiaSDK.getInstance().onResult(1, "init success");
			}
			
			@Override
			public void onBindPhoneSuccess(int arg0, String arg1) {
				
			}
			
			@Override
			public void onRegisterSuccess(int code, String userName, String userId) {
				TaldaLiaLog.d("onRegisterSuccess: uid=" + userId);
				
				// userName is stored under the key type, next to code and uid, for the ad register
				// report.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("code", code);
					jsonObject.put("type", userName);
					jsonObject.put("uid", userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TaldaLiaSDK.getInstance().adRegisterDataReport(jsonObject.toString());
			}
			
			@Override
			public void exit(int code, String message) {
				
			}
		};
		LeLanSDK.getInstance().initData(TaldaLiaSDK.getInstance().getContext(), serverType, screenType, leLanSDKListener);
	}

	/**
	 * Does nothing unless SHOW_DEBUG_TOAST is true. The first call creates the toast with the
	 * TaldaLiaSDK context, and later calls only change its text.
	 */
	public static void showInfo(String msg) {
		if (!SHOW_DEBUG_TOAST) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(TaldaLiaSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.setGravity(17, 0, 0);
		toast.show();
	}
	
	public void exit() {
		TaldaLiaLog.d("exit");
		 // Passes leLanSDKListener, which is null if initSDK has not run yet.
		 LeLanSDK.getInstance().exit(TaldaLiaSDK.getInstance().getContext(), leLanSDKListener);
	}

	void extEventFunc(String jsonString) {
		TaldaLiaLog.d("extEventFunc data: " + jsonString);
	}
	/**
	 * 初始化接口
	 * sdkParams 渠道参数，SCREEN_ORIENTATION 为 LANDSCAPE 时横屏，否则竖屏
	 * */
	public void initSDK(SDKParams sdkParams) {
		Log.e(TAG,"initSDK >>>>  初始化调用");
		// The order matters: parseSDKParams must fill screenType and serverType before initSDK()
		// reaches initData, or both would still be 0.
		parseSDKParams(sdkParams);
		initSDK();
	}

	
	public void login() {
		Log.e(TAG,"lelansdk 登录·被调用 sssssss");
		LeLanSDK.getInstance().login(TaldaLiaSDK.getInstance().getContext());
	}

	public void logout() {
		TaldaLiaLog.d("logout");
		// Logout has no separate LeLanSDK call; it goes through the same LeLanSDK.exit path.
		exit();
	}

	void openForum() {
		TaldaLiaLog.d("openForum...");
		LeLanSDK.getInstance().openForum();
	}
	/**
     * 发起支付
     */
	public void pay(PayParams info) {
		// Copies the order fields into LeLan's parameter object. vip is turned into text by string
		// concatenation.
		LeLanPayParams payParams = new LeLanPayParams();
		payParams.setProductId(info.getProductId());
		payParams.setProductName(info.getProductName());
		payParams.setProductDesc(info.getProductDesc());
		payParams.setPrice(info.getPrice());
		payParams.setRatio(info.getRatio());
		payParams.setBuyNum(info.getBuyNum());
		payParams.setCoinNum(info.getCoinNum());
		payParams.setServerId(info.getServerId());
		payParams.setServerName(info.getServerName());
		payParams.setRoleId(info.getRoleId());
		payParams.setRoleName(info.getRoleName());
		payParams.setRoleLevel(info.getRoleLevel());
		payParams.setPayNotifyUrl(info.getExtension());
		payParams.setVip(info.getVip() +"");
		payParams.setOrderID(info.getOrderID());
		payParams.setExtension(info.getOrderID());
		payParams.setChannelPaySign(info.getChannelPaySign());
		payParams.setCurrency(info.getCurrency());
		TaldaLiaLog.d("NotifyUrl=" + info.getPayNotifyUrl() + "Extension=" + info.getExtension());
		// When the manifest flag is on, the extension carries {"ad_upload":"1"}; otherwise it is
		// never set.
		if(isAdPayReport()){
			JSONObject jsonObject = new JSONObject();
	        try {
	        	jsonObject.put("ad_upload", "1");//开启广告支付上报
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        payParams.setAdEctension(jsonObject.toString());
		}
		Log.d("LeLanPayTest", "OrderID= " + info.getOrderID() + "sign=" + info.getChannelPaySign());
		LeLanSDK.getInstance().pay(TaldaLiaSDK.getInstance().getContext(),payParams );
	}

	/**
	 * type is only logged; getAgeInfo receives no argument but the listener.
	 */
	public void queryAge(int type) {
		TaldaLiaLog.d("LeLanSDK.sdkQueryAge()..." + type);
		LeLanSDK.getInstance().getAgeInfo(new GetAgeListener() {
			
			@Override
			public void getAgeListenerSuccess(int age) {

				// 未获取到年龄
				if (age == 0) {
					// An age of 0 is reported as -1, while any other value passes through
					// unchanged, for example 18 stays 18.
					TaldaLiaSDK.getInstance().onQueryAgeResult(-1);
					return;
				} else {
					TaldaLiaSDK.getInstance().onQueryAgeResult(age);
				}
				
			}
		});
	}
    /**
     * 实名认证
     */
	public void realName() {
	}

	public void scan(Activity act, String str) {
		LeLanSDK.getInstance().scan(act, str);
	}

	/**
	 * Takes device_token from the JSON text, for example {"device_token":"abc"} gives "abc". A
	 * missing key or unparsable text leaves "", which is still passed to LeLanSDK.
	 */
	void setGameToken(String jsonStr) {
		String gameToken = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			gameToken = json.optString("device_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		TaldaLiaLog.d("setGameToken:" + gameToken);
		LeLanSDK.getInstance().setGameToken(gameToken);
	}
/**
 * 用户中心
 */
	public void showUserCenter() {
	}
	
	/**
	 * Only logs, plus a debug toast for types 1 to 4; nothing from info is forwarded to LeLanSDK.
	 */
	public void submitGameData(UserExtraData info) {

		String msg = "UID=" + TaldaLiaSDK.getInstance().getUToken().getUID() + "\n" +
		"RoleID=" + info.getRoleID() + "\n" +
		"RoleName=" + info.getRoleName() + "\n" +
		"RoleLevel=" + info.getRoleLevel() + "\n" +
		"vip=" + info.getVip() + "\n" +
		"ServerID=" + info.getServerID() + "\n" +
		"ServerName=" + info.getServerName();
		TaldaLiaLog.d("submitGameData="+info.getDataType()+" msg="+msg);
		switch (info.getDataType()) {
		case 1:
		    TaldaLiaLog.d("submitGameData 选择服务器");
		    LeLanSDKTransfer.showInfo("角色上报接口调用成功：选择服务器\n" + msg);
		    break;
		case 2:
		    TaldaLiaLog.d("submitGameData 创建角色");
		    LeLanSDKTransfer.showInfo("角色上报接口调用成功：创建角色\n" + msg);
		    break;
		case 3:
		    TaldaLiaLog.d("submitGameData 角色登录");
		    LeLanSDKTransfer.showInfo("角色上报接口调用成功：角色登录\n" + msg);
		    break;
		case 4:
		    TaldaLiaLog.d("submitGameData 角色升级");
		    LeLanSDKTransfer.showInfo("角色上报接口调用成功：角色升级\n" + msg);
		    break;
		case 5:
		    TaldaLiaLog.d("submitGameData 退出游戏");
		    break;
		case 6:
		    TaldaLiaLog.d("submitGameData 改名事件");
		    break;
		case 7:
		    TaldaLiaLog.d("submitGameData 完成教程和学习");
		    break;
		case 8:
		    TaldaLiaLog.d("submitGameData 解锁成就");
		    break;
		default:
		    TaldaLiaLog.d("submitGameData default");
		    break;
	 }
    }
	
	public void switchLgoin() {
		 TaldaLiaLog.d("LeLanSDKTransfer.switchLgoin()");
		 // Asks LeLanSDK to switch accounts with the TaldaLiaSDK context.
		 LeLanSDK.getInstance().onSwitch(TaldaLiaSDK.getInstance().getContext());
	}
	private LeLanSDKTransfer() {
	}
}
