/*
 * Shows a full-screen login form built in code and signs the user in with it. The login button
 * sends the trimmed username and the MD5 of the password through TeApi.passwordLogin. On a
 * successful result the dialog closes, the plain username and password are saved to TeSpUtil for
 * prefilling next time, and the user id and token go to SpUtil. An AbLoginResult is then passed to
 * AbSdkImpl. Leaving with Back reports a login failure to AppUser instead.
 */
package com.aq.sdk.testing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.ResponseResult;
import com.aq.sdk.base.utils.CommonUtils;
import com.aq.sdk.base.utils.DeviceInfoUtil;
import com.aq.sdk.base.utils.Md5Util;
import com.aq.sdk.base.utils.file.SpUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.ThirdAccount;
import com.aq.sdk.plug.AppUser;
import com.aq.sdk.testing.model.PlatformAccount;
import com.aq.sdk.testing.model.PwdLoginRequestData;

import java.util.ArrayList;
import java.util.List;

public class TeLoginDialog extends Dialog {

    private static final String TAG = "TeLoginDialog";
    private final Activity mContext;
    private EditText etUserName;
    private EditText etPassword;
    private String imei;


    public TeLoginDialog(Activity context) {
        super(context);
        mContext = context;
        imei = DeviceInfoUtil.getImei(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why this
        // comes first in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is sized to the whole display, and touches outside it do not close it.
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);


         //创建界面并设置界面的布局
        LinearLayout qq_login = new LinearLayout(mContext);
        etUserName=new EditText(mContext);
        etPassword=new EditText(mContext);
        etUserName.setHint("请输入账号");
        etPassword.setHint("请输入密码");

        //设置布局方向
        qq_login.setOrientation(LinearLayout.VERTICAL);
        //设置 账号输入框 的布局以及内边距， -1：填充父元素，-2：包裹内容
        LinearLayout.LayoutParams inParams = new LinearLayout.LayoutParams(-1, -2);
        inParams.topMargin = 20;
        inParams.leftMargin = 20;
        inParams.rightMargin = 20;
        // Overrides the -1 (fill parent) width set above, making each row 80% of the display
        // width; on a 1080-pixel-wide display that is 864 pixels.
        inParams.width = (int) (display.getWidth() * 0.8);
        //将账号，密码输入框 添加到 布局父元素中
        qq_login.addView(etUserName, inParams);
        qq_login.addView(etPassword, inParams);


        LinearLayout qq_login2 = new LinearLayout(mContext);
        qq_login2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lparames = new LinearLayout.LayoutParams(-2, -2);
        lparames.bottomMargin = 20;
        lparames.leftMargin = 20;
        lparames.rightMargin = 20;
        lparames.weight = 2;

        Button btnLogin= new Button(mContext);
        btnLogin.setText("登录");
        qq_login2.addView(btnLogin,lparames);
        // The same params object is reused, so the button row gets the same margins and 80% width
        // as the inputs.
        qq_login.addView(qq_login2,inParams);


        //将 整体布局元素 设置为对话框内容
        setContentView(qq_login);


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so leading or trailing spaces in the password are
                // dropped before hashing and before saving.
                String username = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                loginAccount(username, password);


            }
        });
    }


    @Override
    public void show() {
        // The fields are filled only after super.show() because onCreate, which creates the
        // EditTexts, runs during the first show; before that they are null. Each field takes the
        // value saved by the last successful login, or fixed default text when nothing is saved.
        super.show();
        etUserName.setText(TextUtils.isEmpty(TeSpUtil.getUsername(mContext))?"demo_user":TeSpUtil.getUsername(mContext));
        etPassword.setText(TextUtils.isEmpty(TeSpUtil.getPassword(mContext))?"YOUR_PASSWORD":TeSpUtil.getPassword(mContext));


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog when it is cancelable, and the explicit dismiss
        // closes it in either case. Code "5" then tells AppUser that the login was closed.
        super.onBackPressed();
        dismiss();
        Log.i("test", "关闭登录界面");
        AppUser.getInstance().onLoginFailToCp("5", "关闭登录界面");

    }

    /**
     * 登录操作
     *
     * @param username
     * @param password
     */
    private void loginAccount(String username, String password) {
        // Only the MD5 hash is sent to the server; the plain password is kept so it can be saved
        // after a success.
        PwdLoginRequestData data=new PwdLoginRequestData(username,Md5Util.getMd5(password));

        TeApi.passwordLogin(mContext, data, new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {

                Log.i("test", "passwordLogin onSuccess:" + result);
                // A delivered response can still be a business failure; then the code and tips are
                // formatted into a toast, and the dialog stays open for another try.
                if (result.success()) {
                    dealResult(result.data, username, password);
                } else {
                    Toast.makeText(mContext, CommonUtils.formatTips(result.code, result.tips), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dealResult(UserInfo userInfo, String username, String password) {
        // The dialog closes first. The credentials are saved only on this success path, so a
        // failed attempt never replaces what show() prefills.
        dismiss();
        //记住用户名密码
        TeSpUtil.setUsername(mContext,username);
        TeSpUtil.setPassword(mContext,password);

        SpUtil.setUserId(mContext,userInfo.userId);
        SpUtil.setUserToken(mContext,userInfo.token);


        List<ThirdAccount> gameAccounts=new ArrayList<>();
        // accountList is iterated directly, so the server must return a list, possibly empty. Each
        // entry becomes a ThirdAccount with the same type and account.
        for (PlatformAccount platformAccount:userInfo.accountList){
            gameAccounts.add(new ThirdAccount(platformAccount.getType(),platformAccount.getAccount()));
        }

        // The channel and app id from AbSdkImpl are converted with String.valueOf for the result.
        AbLoginResult mAbLoginResult=new AbLoginResult(userInfo.userId, String.valueOf(AbSdkImpl.getInstance().getCurrChannel()),userInfo.token, String.valueOf(AbSdkImpl.getInstance().getSdkAppId()));

        mAbLoginResult.setAccountList(gameAccounts);


        mAbLoginResult.setIdentityStatus(userInfo.identityStatus);
        mAbLoginResult.setAge(userInfo.age);
        // Phone binding is inferred: any non-empty phone counts as bound, and a null or empty one
        // as not bound.
        mAbLoginResult.setBindPhone(!TextUtils.isEmpty(userInfo.phone));
        AbSdkImpl.getInstance().onLoginSuccess(mAbLoginResult);

    }




}
