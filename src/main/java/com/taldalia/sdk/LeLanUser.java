/*
 * Implements the IUser interface for the LeLan channel by delegating almost every call to the
 * LeLanSDKTransfer singleton. Constructing it triggers channel initialization with TaldaLiaSDK's
 * channel info. The remaining methods only log, return fixed values, or report channel ids taken
 * from TaldaLiaSDK. Callers can check isSupportMethod against a fixed name list before invoking a
 * method.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;

import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

import org.json.JSONObject;

public class LeLanUser implements IUser {
  private static final String TAG = "interfaceDebug";
  /**
   * isSupportMethod matches against these eleven names. realName is listed even though realName
   * below only logs.
   */
  private String[] supportedMethods = 
  new String[] { "login", "switchLogin", "logout", "exit", "submitExtraData", "getCurrChannel", "getSubChannel", "realName", "queryAge", "scanningFunction", "extendedFunctionInterface" };

  
  public LeLanUser(Activity activity) {
    try {
      TaldaLiaLog.e("interfaceDebug: 融合初始化调用成功");
      // Any exception from initialization is printed and swallowed, so the object is still
      // constructed.
      LeLanSDKTransfer.getInstance().initSDK(TaldaLiaSDK.getInstance().getChannelInfo());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /* 特权检测*/
  @Override
  public void SpecialPrivilegeDetection(int Usedata) {
	  
  }
  
  @Override
  public void exit() {
    TaldaLiaLog.e("interfaceDebug: 融合exit接口调用成功");
    LeLanSDKTransfer.getInstance().exit();
  }
  
  @Override
  public void extEventFunc(String jsonString) {
    TaldaLiaLog.e("interfaceDebug: 融合extEventFunc接口调用成功");
    LeLanSDKTransfer.getInstance().extEventFunc(jsonString);
  }
  
  @Override
  public void extendedFunctionInterface(Context paramContext, int code, String data)
  {
		TaldaLiaLog.d("LeLanUser.extendedFunctionInterface() code=" + code + " msg=" + data);
		// Registered plugins get the first chance at every code, and a handled code stops here.
		if (TaldaLiaPlugins.getInstance().handleExtendedFunction(paramContext, code, data)) {
			return;
		}
		//按功能码分发
		switch (code) {
		case 1005:
			TaldaLiaLog.d("setGameToken...");
			LeLanSDKTransfer.getInstance().setGameToken(data);
			break;
		default:
			// Every code other than 1005 is reported back as unsupported with success false.
			TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, false, "method not support");
			break;
		}
  }
  
  @Override
  public String getADParams(Context paramContext) {
    TaldaLiaLog.e("interfaceDebug: 融合支付接口调用成功，还需要经过打包工具来打出最终的渠道包实现效果");
    // Always returns the empty string.
    return "";
  }
  
  @Override
  public String getChannelDealer(Context paramContext) {
    TaldaLiaLog.e("融合接口调用成功getChannelDealer ChannelDealer=" + TaldaLiaSDK.getInstance().getChannelDealer());
    return TaldaLiaSDK.getInstance().getChannelDealer();
  }
  
  @Override
  public String getCurrChannel(Context paramContext) {
    TaldaLiaLog.e("融合接口调用成功getCurrChannel CurrChannel=" + TaldaLiaSDK.getInstance().getCurrChannelId());
    // Concatenating with "" turns the channel id into its text form.
    return "" + TaldaLiaSDK.getInstance().getCurrChannelId();
  }
  
  @Override
  public String getSubChannel(Context paramContext) {
    TaldaLiaLog.e("融合接口调用成功getSubChannel SubChannel=" + TaldaLiaSDK.getInstance().getSubChannelId());
    return "" + TaldaLiaSDK.getInstance().getSubChannelId();
  }
  
  @Override
  public boolean isSupportMethod(String paramString) {
    // An exact match against supportedMethods via the project's Arrays helper.
    return Arrays.contain(this.supportedMethods, paramString);
  }
  
  @Override
  public void login() {
    TaldaLiaLog.e("interfaceDebug: 融合login接口调用成功");
    LeLanSDKTransfer.getInstance().login();
  }
  
  @Override
  public void loginCustom(String paramString) {}
  
  @Override
  public void logout() {
    TaldaLiaLog.e("interfaceDebug: 融合logout接口调用成功，还需要经过打包工具来打出最终的渠道包实现效果");
    LeLanSDKTransfer.getInstance().logout();
  }
  
  @Override
  public String parameterObtainInterface(Context paramContext, int paramInt, String paramString) {
    return null;
  }
  
  @Override
  public void postGiftCode(String paramString) {}
  
  @Override
  public void queryAge(int paramInt) {
    TaldaLiaLog.e("interfaceDebug: 融合queryAge接口调用成功");
    LeLanSDKTransfer.getInstance().queryAge(paramInt);
  }
  
  @Override
  public void queryAntiAddiction() {}
  
  @Override
  public void queryBindPhone(int paramInt) {}
  
  @Override
  public void queryProducts() {}
  
  @Override
  public String querySwitchStatus(JSONObject paramJSONObject) {
    return null;
  }

  
  @Override
  public void realName() {
    TaldaLiaLog.e("interfaceDebug: 融合realName接口调用成功，还需要经过打包工具来打出最终的渠道包实现效果");
  }
  
  @Override
  public void realNameRegister() {}
  
  @Override
  public void scanningFunction(Context paramContext, String paramString) {
    TaldaLiaLog.e("interfaceDebug: 融合scanningFunction接口调用成功");
    TaldaLiaLog.d("scanningFunction " + paramString);
    // The cast requires the caller to pass an Activity as the context.
    LeLanSDKTransfer.getInstance().scan((Activity)paramContext, paramString);
  }
  
  @Override
  public boolean showAccountCenter() {
    TaldaLiaLog.e("interfaceDebug: 融合showAccountCenter接口调用成功，还需要经过打包工具来打出最终的渠道包实现效果");
    LeLanSDKTransfer.showInfo("用户中心接口调用成功");
    // Reports false after showing the debug toast; no account center is opened.
    return false;
  }
  
  @Override
  public void submitExtraData(UserExtraData paramUserExtraData) {
    TaldaLiaLog.e("interfaceDebug: 融合submitExtraData接口调用成功");
    LeLanSDKTransfer.getInstance().submitGameData(paramUserExtraData);
  }
  
  @Override
  public void switchLogin() {
    TaldaLiaLog.e("interfaceDebug: 融合switchLogin接口调用成功");
    LeLanSDKTransfer.getInstance().switchLgoin();
  }
  
  @Override
  public void userExtraMethodEntrance(int paramInt) {
    TaldaLiaLog.d("userExtraMethodEntrance:code=" + paramInt);
    // Code 6 opens the forum; codes 1 and 8 only log and show a debug toast; any other code
    // returns without doing anything.
    switch (paramInt) {
    default:
      return;
    case 1:
      TaldaLiaLog.e("interfaceDebug: 融合打开客服接口调用成功，还需要经过打包工具来打出最终的渠道包实现效果");
      LeLanSDKTransfer.showInfo("客服接口调用成功");
      return;
    case 6:
      LeLanSDKTransfer.getInstance().openForum();
      return;
    case 8:
      TaldaLiaLog.e("interfaceDebug: 融合转跳应用商店接口调用成功，还需要经过打包工具来打出最终的渠道包实现效果");
      LeLanSDKTransfer.showInfo("转跳应用商店接口调用成功");
      return;
    }
  }
}
