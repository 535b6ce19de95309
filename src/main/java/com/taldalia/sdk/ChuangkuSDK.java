/*
 * Adapts the host TaldaLiaSDK calls to AbMixSdk, covering lifecycle, login, account binding,
 * payment, rewarded ads and push tokens. Activity events arrive through an ActivityCallbackAdapter
 * and host events through EventHandler, and both are forwarded to AbMixSdk, TaldaLiaPush,
 * OrderHistory or a deferred init. Login works only after mInited is set by the init success
 * callback. Payment first asks TaldaLiaSDK for a channel order, then calls realPay, which hands a
 * PayInfo to AbMixSdk.pay; outcomes return through TaldaLiaSDK.onResult. Rewarded-ad grants are
 * stored with OrderHistory before being confirmed through RequestUtils, and the outcome is
 * reported as extended result 1042.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.aq.sdk.AbMixSdk;
import com.aq.sdk.callback.IAdvertisementCallBack;
import com.aq.sdk.callback.ICurrencyCallBack;
import com.aq.sdk.callback.IExitAppCallBack;
import com.aq.sdk.callback.IFirebaseMessageCallBack;
import com.aq.sdk.callback.ILoginCallBack;
import com.aq.sdk.callback.IPayCallBack;
import com.aq.sdk.callback.ISdkBaseCallBack;
import com.aq.sdk.itfaces.UnReadServiceMessageListener;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.PayResult;
import com.aq.sdk.model.ThirdAccount;
import com.taldalia.push.TaldaLiaPush;
import com.taldalia.push.chuangku.ChuangKuPushPlugin;
import com.taldalia.push.listener.PushListener;
import com.taldalia.sdk.ckad.OrderHistory;
import com.taldalia.sdk.ckad.RequestUtils;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.push.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton adapter between TaldaLiaSDK and AbMixSdk. Init runs in two phases: initSDK registers
 * callbacks and shows the privacy agreement, and finishInitSDK calls AbMixSdk.init only after
 * event 991005.
 */
public class ChuangkuSDK {
	
	/**
	 * Created lazily on the first getInstance call and then reused for every later call.
	 */
	private static ChuangkuSDK instance = null;
	private static String TAG = "TaldaLiaSDK_ChuangkuSDK";
	
	/**
	 * Free-form text set by setExtra and copied into each rewarded-ad order record and callback
	 * request.
	 */
	private String extra = "";
	/**
	 * Set to true only in onInitSuccess. Until then, login returns without doing anything.
	 */
	private boolean mInited;
	private UnReadServiceMessageListener unReadServiceMessageListener;
	/**
	 * Set by host event 991004. onStart reads it to decide which focus state to report to the
	 * activity.
	 */
	private boolean privacyAgreed;
    /**
     * Raw JSON text from the currency callback; it stays empty until AbMixSdk delivers a non-null
     * object.
     */
    public String localCurrency = "";
	/**
	 * Latest token from onNewToken. It is also persisted under "CKFcmToken", so later runs can
	 * re-register it before a new token arrives.
	 */
	public String fcmToken = "";
	/**
	 * Becomes true once onNewToken has registered a fresh token, so onInitSuccess does not
	 * register the cached token a second time.
	 */
	private boolean isInitPushToken = false;
    
	private ChuangkuSDK(){
	}
	
	public static ChuangkuSDK getInstance(){
		if(instance == null){
			instance = new ChuangkuSDK();
		}
		return instance;
	}

	/**
	 * parseSDKParams runs first, so the currency, token and unread-message listeners are set
	 * before AbMixSdk.init is called in finishInitSDK. The event listener is added before
	 * checkAndShowAgreement, so any 991004 or 991005 event that the agreement flow raises already
	 * finds it registered.
	 */
	public void initSDK(final SDKParams params){
		parseSDKParams(params);

		// Forwards activity lifecycle calls to AbMixSdk. onNewIntent and
		// onRequestPermissionsResult also go to TaldaLiaPush, before AbMixSdk.
		TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
		        TaldaLiaLog.d("onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
		        AbMixSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		    }

			@Override
		    public void onBackPressed() {
		        TaldaLiaLog.d("onBackPressed...");
		        AbMixSdk.getInstance().onBackPressed();
		    }

			@Override
		    public void onConfigurationChanged(Configuration newConfig) {
		    	TaldaLiaLog.d("onConfigurationChanged...");
		        AbMixSdk.getInstance().onConfigurationChanged(newConfig);
		    }

			@Override
		    public void onCreate() {
		        TaldaLiaLog.d("onCreate...");
		    }

			@Override
		    public void onDestroy() {
		        TaldaLiaLog.d("onDestroy()...");
		        AbMixSdk.getInstance().onDestroy();
		        // Removes the same listener instance that parseSDKParams added, which is why that
		        // listener is kept in a field.
		        AbMixSdk.getInstance().removeUnReadServiceMessageListener(unReadServiceMessageListener);
		    }

			@Override
		    public void onNewIntent(Intent intent) {
		        TaldaLiaLog.d("onNewIntent...");
	            TaldaLiaPush.getInstance().onNewIntent(intent);
		        AbMixSdk.getInstance().onNewIntent(intent);
		    }

			@Override
		    public void onPause() {
		        TaldaLiaLog.d("onPause...");
				AbMixSdk.getInstance().onPause();
		    }

			@Override
		    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				TaldaLiaLog.d("onRequestPermissionsResult..." + requestCode);
				TaldaLiaPush.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		        AbMixSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		    }

			@Override
		    public void onRestart() {
		        TaldaLiaLog.d("onRestart...");
	            AbMixSdk.getInstance().onRestart();
		    }

			@Override
		    public void onResume() {
		        TaldaLiaLog.d("onResume...");
				// Reports window focus as gained on every resume, whether or not the privacy
				// agreement has been accepted.
				TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
	            AbMixSdk.getInstance().onResume();
		    }

			@Override
		    public void onStart() {
		        TaldaLiaLog.d("onStart...");
		        // Until event 991004 sets privacyAgreed, each start reports focus as lost to the
		        // host activity. After it is set, focus is reported as gained.
		        if(privacyAgreed){
					TaldaLiaLog.d("onStart: t");
					TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
		        }else{
					TaldaLiaLog.d("onStart: f");
					TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(false);
		        }
		        AbMixSdk.getInstance().onStart();
		    }

			// Real focus changes are not forwarded. Only the calls made in onStart and onResume
			// reach the activity's onWindowFocusChanged.
			@Override
		    public void onWindowFocusChanged(boolean hasFocus) {

		    }

			@Override
		    public void onStop() {
		        TaldaLiaLog.d("onStop...");
		        AbMixSdk.getInstance().onStop();
		    }

			@Override
			public void onCreate(Bundle savedInstanceState) {

			}

		});

		// 991004 records privacy consent, 991005 starts AbMixSdk init, and 991001 re-checks stored
		// rewarded-ad orders. Other event codes are ignored. Exceptions are caught and logged, so
		// a failing handler does not propagate out of EventHandler.
		EventHandler.getInstance().addListener(new IEventListener(){

			@Override
			public void onEvent(Context ctx, int msg, boolean isSuccess, String message, Object ext) {
				  try{
					  switch(msg){
							case 991004: {
								privacyAgreed = true;
							}
							break;
							case 991005: {
								finishInitSDK();
							}
							break;
							case 991001: {
								OrderHistory.checkOrders(TaldaLiaSDK.getInstance().getContext());
							}
							break;
					  }
				  } catch (Exception e) {
					  TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
				  }
			}
			
		});

		PrivacyActivity.checkAndShowAgreement();
	}

	//初始化SDK
	private void finishInitSDK(){
		Log.d(TAG, "initChuangkuSDK：" + AbMixSdk.getInstance().isCpDebug());
		// Each call starts AbMixSdk init with the host activity. Results come only through the
		// callback below: success sets mInited, and failure is logged only.
		AbMixSdk.getInstance().init(TaldaLiaSDK.getInstance().getContext(), new ISdkBaseCallBack() {
            @Override
            public void onInitSuccess() {
                TaldaLiaLog.d("init successful...");
				try {
					// A token cached by an earlier run is registered only when onNewToken has not
					// already done so in this process. For example, with a cached token and no new
					// token yet, push status becomes "1" and the cached token is registered.
					String cacheFcmToken =  String.valueOf(SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(), "CKFcmToken", ""));
					if(!TextUtils.isEmpty(cacheFcmToken) && !isInitPushToken){
						Log.i(TAG, "init onRegisterCloudMessaging");
						TaldaLiaPush.getInstance().setPushStatus("1");
						ChuangKuPushPlugin.onRegisterCloudMessaging(cacheFcmToken);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				// Set after the push step, whose exceptions are caught, so a push failure still
				// leaves login enabled.
				mInited = true;
                AbMixSdk.getInstance().setRewardVideoCallback(advertisementCallBack);
                // Result code 1 tells TaldaLiaSDK that init succeeded. On failure nothing is
                // reported.
                TaldaLiaSDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void onInitFail(String s) {
                TaldaLiaLog.d("init failed：" + s);
            }

            @Override
            public void onLogout() {
                // Any logout that AbMixSdk reports is relayed to the host as an account switch.
                TaldaLiaSDK.getInstance().onSwitchAccount();
            }

            @Override
            public void onBindResult(List<ThirdAccount> list) {
            	
            	// isBind becomes true if any entry's type is not "guest". For [guest, google] it
            	// is true. An empty list gives false with "[]". If an entry throws part way, the
            	// entries built so far are still reported as extended result 1004.
            	boolean isBind = false;
            	JSONArray arr = new JSONArray();
            	try {
            		
                	for(int i = 0; i < list.size(); i++){
                		Log.d(TAG, "onBindResult callback: " + list.get(i));
                		if(!list.get(i).getType().equals("guest")) {
                			isBind = true;
                		}
                		JSONObject jsonObj = new JSONObject();
                		jsonObj.put("type", list.get(i).getType());
                		jsonObj.put("account", list.get(i).getAccount());
                		arr.put(jsonObj);
                	}
				} catch (Exception e) {
					e.printStackTrace();
				}

            	TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1004, isBind, arr.toString());
            }

        });
	}

	private void parseSDKParams(SDKParams params){
		Log.d(TAG, "parseSDKParams");
		// Only logs the unread count. It is registered at the end of this method and removed in
		// onDestroy.
		unReadServiceMessageListener = new UnReadServiceMessageListener() {
            @Override
            public void onUnreadServiceMessages(int i) {
            	
            	Log.d(TAG, "onUnreadServiceMessages：" + i);
    			
            }
        };

        AbMixSdk.getInstance().setCurrencyCallback(new ICurrencyCallBack() {
            @Override
            public void onCurrencySuccess(JSONObject jsonObject) {
				Log.i("TaldaLiaSDK--", "货币类型回调......");
                if(jsonObject != null){
					Log.i("TaldaLiaSDK--", "货币类型不为空，回调结果......" + jsonObject.toString());
                    // Stored as unparsed JSON text. A null object leaves the previous value in
                    // place.
                    localCurrency = jsonObject.toString();
                }else{
                    Log.i("TaldaLiaSDK--", "jsonObject is null....");
                }
            }
        });

		// TaldaLiaPush is initialised here, before the token listener below can call setPushStatus
		// on it.
		TaldaLiaPush.getInstance().init(TaldaLiaSDK.getInstance().getContext(), new PushListener() {
			@Override
			public void onNotificationClick(String paraStr) {
			}
		});

		AbMixSdk.getInstance().setFirebaseTokenListener(new IFirebaseMessageCallBack() {
			@Override
			public void onNewToken(String token) {
				// The new token is saved in the field and in SharedPreferences, and push status is
				// set. The token is then registered with ChuangKuPushPlugin, and the flag
				// suppresses re-registration of the cached token.
				fcmToken = token;
				TaldaLiaPush.getInstance().setPushStatus("1");
				SharedPreferencesUtils.setParam(TaldaLiaSDK.getInstance().getContext(), "CKFcmToken", fcmToken);
				Log.i("TaldaLiaSDK--", "setFirebaseTokenListener：" + token);
				ChuangKuPushPlugin.onRegisterCloudMessaging(token);
				isInitPushToken = true;
			}
		});

        AbMixSdk.getInstance().addUnReadServiceMessageListener(unReadServiceMessageListener);
	}

	public void login(){
		Log.d(TAG, "login");
		// Before init succeeds, login returns silently and the host receives no login result.
		if(!mInited){
			return;
		}
		AbMixSdk.getInstance().login(new ILoginCallBack() {
            @Override
            public void onLoginSuccess(AbLoginResult data) {
                TaldaLiaLog.d("onLoginSuccess：" + data.toString());
                // String concatenation turns a null value into the text "null" rather than
                // failing.
                final String mUserID = "" + data.getUid();
                final String session = "" + data.getToken();
                final String userName = "" + data.getAccount();
                final String channelLabel = "" + data.getChannel();
                final String gameId = "" + data.getGameId();
                List<ThirdAccount> accountList = data.getAccountList();
                // A null account list is treated as empty, so accountList is sent as "[]".
                if (accountList == null) {
                    accountList = new ArrayList<ThirdAccount>();
                }

				TaldaLiaLog.d("updatePushInfo");
                // After 3000 ms on the main thread, the user id is sent to TaldaLiaPush only if a
                // token has been cached by then. Otherwise the id is not pushed for this login.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
								if(!TextUtils.isEmpty(String.valueOf(SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(), "CKFcmToken", "")))){
									TaldaLiaPush.getInstance().setPushStatus("1");
									Log.d(TAG, "run setUserId: " + mUserID);
									TaldaLiaPush.getInstance().setUserId(mUserID);
								}else{
									Log.d(TAG, "run cacheFcmToken is null....");
								}
                            }
                        }, 3000L);
				// Push language comes from the activity's current locale, for example "en".
				TaldaLiaPush.getInstance().setLanguage(TaldaLiaSDK.getInstance().getContext().getResources().getConfiguration().locale.getLanguage());
                JSONArray arr = new JSONArray();
                Iterator<ThirdAccount> iterator = accountList.iterator();
                while(iterator.hasNext()) {
                	ThirdAccount item = iterator.next();
                	JSONObject jsonObj = new JSONObject();
                	try {
						jsonObj.put("type", item.getType());
						jsonObj.put("account", item.getAccount());
						arr.put(jsonObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
        		int identityStatus = data.getIdentityStatus();
        		int age = data.getAge();
        		boolean bindPhone = data.isBindPhone();
                try {
                	// The JSON sent to onLoginResult carries these nine keys. If building it
                	// throws, no login result reaches the host.
                	JSONObject result = new JSONObject();
                	result.put("userId", mUserID);
                	result.put("token", session);
                	result.put("gameId", gameId);
                	result.put("account", userName);
                	result.put("channel", channelLabel);
    				result.put("accountList", arr);
    				result.put("identityStatus", identityStatus);
    				result.put("age", age);
    				result.put("bindPhone", bindPhone);
                    TaldaLiaSDK.getInstance().onLoginResult(result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onLoginFail(String code, String message) {
                // A failed login is only logged; TaldaLiaSDK is not notified.
                TaldaLiaLog.e("onLoginFail：" + code + ", " + message);
            }

        });
	}

	/**
	 * Logout is routed through exit, which can end the process.
	 */
	public void logout(){
		Log.d(TAG, "logout");
		exit();
	}
    public boolean isSupportBind() {
        return AbMixSdk.getInstance().supportBind();
    }

    public boolean queryBind() {
        Log.d(TAG, "queryBind...");
        return AbMixSdk.getInstance().isAccountBound(TaldaLiaSDK.getInstance().getContext());
    }

    public void bindAccount() {
        Log.d(TAG, "bindAccount...");
        AbMixSdk.getInstance().bindAccount(TaldaLiaSDK.getInstance().getContext());
    }

	public void extEventFunc(String data){
		Log.d(TAG, "extEventFunc data: " + data);
		// The string is passed to ChuangkuReport unchanged.
		ChuangkuReport.reportData(data);
	}

	public void pay(final PayParams data){
        try {
            // AbMixSdk purchase info is sent as "extension" with the order request, and numeric
            // price and level are converted to text.
            String extension = AbMixSdk.getInstance().getPurchaseSdkInfo(TaldaLiaSDK.getInstance().getContext());
            Map<String, String> map = new HashMap<>();
            map.put("money", data.getPrice() + "");
            map.put("roleID", data.getRoleId());
            map.put("roleName", data.getRoleName());
            map.put("roleLevel", data.getRoleLevel() + "");
            map.put("serverID", data.getServerId());
            map.put("serverName", data.getServerName());
            map.put("orderId", data.getOrderID());
            map.put("extension", extension);
            // Order creation runs through TaldaLiaSDK. Only a successful reply in the expected
            // shape continues on to realPay.
            TaldaLiaSDK.getInstance().startChannelGetOrderTask(map, new IGetPayChannelOrder() {

                @Override
                public void onSuccess(String result) {

                    Log.i(TAG, "onSuccess：" + result);
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        // Only state 1 proceeds, and the order fields sit two levels deep under
                        // data.data. For example,
                        // {"state":1,"data":{"data":{"sdkOrderId":"A","sdkParam":"B"}}} calls
                        // realPay with "A" and "B". If the inner object is missing, the exception
                        // is caught and nothing is paid or reported.
                        int state = resultJson.optInt("state");
                        String sdkOrderId = "";
                        String sdkParam = "";
                        if (state == 1) {
                            JSONObject dataJSON = resultJson.optJSONObject("data");
                            if (dataJSON != null) {
                                JSONObject jsonObject = dataJSON.optJSONObject("data");
                                sdkOrderId = jsonObject.optString("sdkOrderId");
                                sdkParam = jsonObject.optString("sdkParam");
                                realPay(data, sdkOrderId, sdkParam);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // An order-creation error is logged only, and the host receives no pay result.
                    Log.e(TAG, "onError：" + error);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    public void realPay(final PayParams data,String sdkOrderId,String sdkParam){
        // Paid orders are reported with the PayParams order id. Failures are reported with
        // AbMixSdk's message.
        IPayCallBack payCallBack = new IPayCallBack() {
			// Payment outcomes are reported back through TaldaLiaSDK (10 paid, 11 failed).
			@Override
			public void onPaySuccess(PayResult payresult) {

				Log.i(TAG, "onPaySuccess...");
				TaldaLiaSDK.getInstance().onResult(10, data.getOrderID());
			}

			@Override
			public void onPayFail(String code, String message) {
				Log.e(TAG, ": pay error..." + code + ", errmMsg：" + message);
				TaldaLiaSDK.getInstance().onResult(11, message);
			}
		};
		PayInfo info = new PayInfo();
		Log.i(TAG, "setCpProductId: " + data.getProductId());
		info.setCpProductId(data.getProductId());
		
		Log.i(TAG, "setCpPrice: " + data.getPrice());
		info.setCpPrice(data.getPrice());
		Log.i(TAG, "setCurrency: " + data.getCurrency());
		info.setCurrency(data.getCurrency());

		Log.i(TAG, "setCpProductName: " + data.getProductName());
		info.setCpProductName(data.getProductName());
		
		Log.i(TAG, "setCpServerId: " + data.getServerId());
		info.setCpServerId(data.getServerId());
		
		Log.i(TAG, "setCpZoneId: " + data.getServerId());
		// The zone id reuses the server id, because PayParams has no separate zone field.
		info.setCpZoneId(data.getServerId());
		
		Log.i(TAG, "setCpRoleId: " + data.getRoleId());
		info.setCpRoleId(data.getRoleId());
		
		Log.i(TAG, "setCpRoleLevel: " + data.getRoleLevel());
		info.setCpRoleLevel(String.valueOf(data.getRoleLevel()));
		// Stays as the text "null" if building the JSON throws. Otherwise it holds the cp order id
		// and the SDK order id.
		String cpExtension = "null";
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("order_id", data.getOrderID());
			jsonObj.put("sdk_order_id", sdkOrderId);

			cpExtension = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "setCpExtension: " + cpExtension);
		info.setCpExtension(cpExtension);

		Log.i(TAG, "setCpOrderId: " + data.getOrderID());
		info.setCpOrderId(data.getOrderID());
		
		Log.i(TAG, "setCpCallbackUrl：" + data.getExtension());
		// The callback URL is taken from PayParams' extension field.
		info.setCpCallbackUrl(data.getExtension());

		Log.i(TAG, "setSdkParam: " + sdkParam);
		info.setSdkParam(sdkParam);
		
		Log.i(TAG, "setSdkOrderId: " + sdkOrderId);
		info.setSdkOrderId(sdkOrderId);

		// Both SDK fields come from the order-creation reply, so realPay is expected to run after
		// that reply.
		AbMixSdk.getInstance().pay(info, payCallBack);
    }

	public void showUserCenter(){
		Log.d(TAG, "showUserCenter...");
	}

	public void openForum(){
		Log.d(TAG, "showUserCenter...");
	}
	
	public void showWebView(String url){
		Log.d(TAG, "showWebView...");
	}

	public void setExtra(String _extra){
		extra = _extra;
	}
	
	public String getExtra(){
		return extra;
	}

	public void queryCurrencyInfo(){
		Log.d(TAG, "queryCurrencyInfo...");
	}

	public void switchLogin(){
		Log.d(TAG, "switchLgoin");
		// Logout is attempted only when the channel supports it. The result reaches the host
		// through the init callback's onLogout.
		if(AbMixSdk.getInstance().supportLogout()){
			AbMixSdk.getInstance().logout();
		}else{
			Log.i(TAG, "该渠道不支持登出");
		}
	}

	public void exit(){
		Log.d(TAG, "exit");
		// showExit asks for confirmation; confirming releases AbMixSdk, finishes the activity and
		// calls System.exit(0). onFinish does the same without asking, and cancelling leaves the
		// app running.
		AbMixSdk.getInstance().exit(new IExitAppCallBack() {
            @Override
            public void showExit() {
                try{
                    AlertDialog.Builder builder = new AlertDialog.Builder(TaldaLiaSDK.getInstance().getContext());
                    builder.setMessage("退出游戏")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AbMixSdk.getInstance().release();
									TaldaLiaSDK.getInstance().getContext().finish();
									System.exit(0);
                                }
                            }).create().show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try{
                    AbMixSdk.getInstance().release();
					TaldaLiaSDK.getInstance().getContext().finish();
					System.exit(0);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
            }
        });
	}

	public void uploadCrashInfo(String info){
		Log.d(TAG, "uploadCrashInfo...");
	}

	/**
	 * Registered with AbMixSdk in onInitSuccess, so it receives no ad events before init succeeds.
	 */
	private IAdvertisementCallBack advertisementCallBack = new IAdvertisementCallBack() {
        @Override
        public void onLoadSuccess() {
            Log.i(TAG, "ad onLoadSuccess...");
        }

        @Override
        public void onLoadFail(String errorCode, String errorMsg) {
            Log.e(TAG, "ad onLoadFail..." + errorCode + ", " + errorMsg);
        }

        @Override
        public void onShowAd() {
            Log.i(TAG, "ad onShowAd...");
        }

        @Override
        public void onReward() {
            Log.i(TAG, "ad onReward...");
            // The order id joins the user id and the current millisecond time as text. For
            // example, "42" and 1000 give "421000".
            String cpOrderId = TaldaLiaSDK.getInstance().getSDKUserID() + System.currentTimeMillis();
            JSONObject params = new JSONObject();
            try {
                params.put("uid", TaldaLiaSDK.getInstance().getSDKUserID());
                params.put("cpAdvId", "ChuangKu");
                params.put("cpAdPrimeRit", "");
                params.put("cpAdPrimelnfo", "");
                params.put("extra", extra);
                // The order is recorded before the request, so OrderHistory.checkOrders, run on
                // event 991001, has a record of it even if the request does not complete.
                OrderHistory.setOrder(TaldaLiaSDK.getInstance().getContext(), cpOrderId, params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestUtils.callback(TaldaLiaSDK.getInstance().getSDKUserID(), cpOrderId, "ChuangKu", "ChuangKu", "", "", extra, new ResultListener(){

                @Override
                public void onFailResult(int code, String msg) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, false, msg);
                }

                @Override
                public void onSuccessResult(int code, String data){
                    // A successful reply whose data is "rewardFail" counts as a failed grant. Both
                    // outcomes are reported as extended result 1042.
                    if ("rewardFail".equals(data)) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, false, data);
                        return;
                    }
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, true, "onVideoRewarded");
                }
            });
        }

        @Override
        public void onCloseAd() {
            Log.i(TAG, "ad onCloseAd...");
        }
    };
}
