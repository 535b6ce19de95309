/*
 * Wraps Facebook SDK features: initializing the SDK from the app config, opening the gaming Friend
 * Finder dialog, and fetching the player's profile picture. A single lazily created instance
 * registers an activity-result callback with AbSdkImpl. That callback feeds results into a shared
 * CallbackManager so the dialog's FacebookCallback can fire. Dialog outcomes are relayed to one
 * IPlayerFinderCallBack set by the caller. The picture request runs asynchronously and reports to
 * the callback passed with that call.
 */
package com.aq.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.callback.IFbPictureCallBack;
import com.aq.sdk.callback.IPlayerFinderCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IActivityCallback;
import com.aq.sdk.plug.AppUser;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.gamingservices.FriendFinderDialog;

public class FbUtil {

    private static final String TAG = FbUtil.class.getSimpleName();

    /**
     * Created by getInstance on first use and returned on every later call.
     */
    private static FbUtil instance;


    /**
     * Created on the first showPlayerFinder call and reused after that; until then, forwarded
     * activity results are ignored.
     */
    private CallbackManager callbackManager;

    private IPlayerFinderCallBack mPlayerFinderCallback;

    private FbUtil() {
        // The callback field is declared further down, but as an instance field initializer it is
        // assigned before this constructor body runs, so a non-null callback is registered.
        AbSdkImpl.getInstance().setActivityCallback(callback);
    }


    public static FbUtil getInstance() {
        if (instance == null)
            instance = new FbUtil();
        return instance;
    }


    public static void initFb(Activity activity) {

        //init
        if (!FacebookSdk.isInitialized()) {
            // The application id must be set before sdkInitialize; it is read from the SDK config
            // key exactly as spelled here.
            FacebookSdk.setApplicationId(AbSdkImpl.getInstance().getStringConfig("FackBooKAappId"));
            FacebookSdk.sdkInitialize(activity.getApplication());
        } else {
            LogUtil.iT(TAG, "FBSDK 已经初始化");
        }

    }


    /**
     * 邀请好友/找到与设备上的联系人匹配的其他玩家
     *
     * @param activity
     */
    public void showPlayerFinder(Activity activity) {

        initFb(activity);

        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // Without a usable gaming login the dialog is never built, and the caller only gets
        // notFbUser.
        if (canShowFriendDialog(activity)) {   //判断是否能打开dialog

            FriendFinderDialog dialog = new FriendFinderDialog(activity);

            dialog.registerCallback(
                    callbackManager,
                    new FacebookCallback<FriendFinderDialog.Result>() {
                        @Override
                        public void onSuccess(FriendFinderDialog.Result result) {
                            // Friend Finder closed
                            LogUtil.iT(TAG, "Player Finder Dialog closed:" + result);
                            // A success result means the dialog closed normally; cancel and error
                            // are both reported as failures below.
                            dialogClose();
                        }

                        @Override
                        public void onCancel() {
                            LogUtil.iT(TAG, "openFriend onCancel");
                            dialogOpenFailed();
                        }

                        @Override
                        public void onError(FacebookException error) {
                            LogUtil.iT(TAG, error.toString());
                            dialogOpenFailed();
                        }
                    });
            dialog.show();
        } else {
            notFbUser();
        }

    }


    /**
     * Registered with AbSdkImpl in the constructor. Forwarding to the CallbackManager is what lets
     * the FriendFinderDialog callback receive its result.
     */
    IActivityCallback callback = new IActivityCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogUtil.iT(TAG, "onActivityResult requestCode:" + requestCode);
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }


        }
    };

    private boolean canShowFriendDialog(Activity activity) {

        //判断是否能打开Dialog
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken == null) {
            return false;
        }

        LogUtil.iT(TAG, "currentAccessToken.getGraphDomain():" + currentAccessToken.getGraphDomain());

        // Passes only for an unexpired token from the "gaming" graph domain; because the constant
        // comes first, a null domain fails instead of throwing. The final answer then comes from
        // whether the account is bound on the SDK side.
        if (currentAccessToken.isExpired() || !"gaming".equals(currentAccessToken.getGraphDomain())) {
            return false;
        }
        else {
            //是否绑定fb
            return isBindFacebook(activity);
        }



    }


    /**
     * 是否绑定了fb
     *
     * @param context
     * @return
     */
    public boolean isBindFacebook(Context context) {
        // Delegates to AppUser; the context argument is not used.
        return AppUser.getInstance().bindFb();
    }

    private long getBindState(Context context) {


        // Reads a long from private preferences, returning 0 when the key is absent.
        long bindState = context.getSharedPreferences("sp_ckaccount", Context.MODE_PRIVATE).getLong("bind_state", 0);

        return bindState;
    }

    public void setPlayerFinderCallback(IPlayerFinderCallBack callBack) {
        // Only one listener is held, so a new one replaces the previous one; null turns the three
        // relays below into no-ops.
        mPlayerFinderCallback = callBack;
    }

    /**
     * 用户没有关联过FB
     */
    public void notFbUser() {
        if (mPlayerFinderCallback != null) {
            mPlayerFinderCallback.notFbUser();
        }
    }

    /**
     * dialog关闭
     */
    public void dialogClose() {
        if (mPlayerFinderCallback != null) {
            mPlayerFinderCallback.dialogClose();
        }
    }

    /**
     * dialog打开失败
     */
    public void dialogOpenFailed() {
        if (mPlayerFinderCallback != null) {
            mPlayerFinderCallback.dialogOpenFailed();
        }
    }


    /**
     * 获取用户头像
     *
     * @param ifbPictureCallBack
     */
    public void getFbPicture(IFbPictureCallBack ifbPictureCallBack) {


        LogUtil.iT(TAG, "getFbPicture");
        // With no current token, the callback (if any) gets a failure at once and no request is
        // made.
        if (AccessToken.getCurrentAccessToken() == null) {
            LogUtil.iT(TAG, "fb accessToken 为空");
            if (ifbPictureCallBack != null) {
                ifbPictureCallBack.fbPictureFail("fb accessToken 为空");
            }
            return;
        }

        Bundle parameters = new Bundle();
        // A redirect value of 0 asks the Graph API for a JSON description of the picture instead
        // of a redirect to the image bytes.
        parameters.putInt("redirect", 0);


        LogUtil.iT(TAG, "开始请求头像");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/picture?type=large",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        LogUtil.iT(TAG, "getError信息:" + response.getError());
                        LogUtil.iT(TAG, "picture信息:" + response.getJSONObject());
                        if (ifbPictureCallBack != null) {

                            // Success needs both a JSON body and no error. Otherwise the error is
                            // turned into text, so an empty body with no error reports "null".
                            if (response.getJSONObject() != null && response.getError() == null) {
                                ifbPictureCallBack.fbPictureSuccess(response.getJSONObject());
                            } else {
                                ifbPictureCallBack.fbPictureFail(response.getError() + "");
                            }
                        } else {
                            LogUtil.iT(TAG, "ifbPictureCallBack 对象为空，请重新接入");
                        }


                    }
                }
        ).executeAsync();
    }

}
