// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run. A user signs in with a
// name typed into a dialog (a guest account of that name) or with another login type that the SDK
// server's init lists (LINE, through the project's LinePlatform), may bind an e-mail to it, switch,
// sign out or delete the account (the project's LogoffAccountActivity); the account service is
// reached at AccountParameter.host.
package com.aq.sdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aq.sdk.account.activity.LogoffAccountActivity;
import com.aq.sdk.account.bean.AccountParameter;
import com.aq.sdk.account.bean.PlatformAccount;
import com.aq.sdk.account.bean.RoleInfo;
import com.aq.sdk.account.bean.UserInfo;
import com.aq.sdk.account.callback.BindAccountCallback;
import com.aq.sdk.account.callback.ChangePasswordCallback;
import com.aq.sdk.account.callback.FacebookFriendsCallback;
import com.aq.sdk.account.callback.InitCallback;
import com.aq.sdk.account.callback.LoginCallback;
import com.aq.sdk.account.callback.LogoutCallback;
import com.aq.sdk.account.callback.SwitchAccountCallback;
import com.aq.sdk.account.constants.PlatformType;
import com.aq.sdk.account.platform.LinePlatform;
import com.aq.sdk.account.platform.adapter.PlatformAdapter;
import com.aq.sdk.base.init.InitManager;
import com.aq.sdk.base.init.model.LoginType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountClientApi {
    private static AccountClientApi sInstance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AccountParameter parameter = new AccountParameter();
    private LogoutCallback logoutCallback;
    private SwitchAccountCallback switchAccountCallback;
    private BindAccountCallback bindAccountCallback;
    private ChangePasswordCallback changePasswordCallback;
    private LoginCallback loginCallback;
    private UserInfo userInfo;
    private PlatformAdapter platform;
    private boolean switching;

    public interface Reply {
        void onReply(JSONObject data, String error);
    }

    public static AccountClientApi getInstance() {
        if (sInstance == null) {
            sInstance = new AccountClientApi();
        }
        return sInstance;
    }

    public String getHost() {
        return parameter.host;
    }

    public void init(Activity activity, AccountParameter parameter, final InitCallback callback) {
        this.parameter = parameter;
        main.post(callback::onSuccess);
    }

    public void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void setSwitchAccountCallback(SwitchAccountCallback callback) {
        switchAccountCallback = callback;
    }

    public void setBindAccountCallback(BindAccountCallback callback) {
        bindAccountCallback = callback;
    }

    public void setChangePasswordCallback(ChangePasswordCallback callback) {
        changePasswordCallback = callback;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** Shows the sign-in dialog: the user types a name, or picks another login type the server's init lists. */
    public void login(final Activity activity, LoginCallback callback) {
        loginCallback = callback;
        final EditText name = new EditText(activity);
        name.setHint("name");
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(name);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Sign in").setView(view).setCancelable(false)
                .setPositiveButton("Sign in", (d, w) -> signIn("guest", name.getText().toString().trim(), true))
                .setNegativeButton("Cancel", (d, w) -> onLoginFail("-1", "cancel"))
                .show();
        for (LoginType type : InitManager.getInstance().getLoginTypeList()) {
            if (PlatformType.LINE.name.equalsIgnoreCase(type.type)) {
                Button button = new Button(activity);
                button.setText(type.type);
                button.setOnClickListener(v -> {
                    dialog.dismiss();
                    platform = new LinePlatform();
                    platform.init(activity, parameter);
                    platform.login();
                });
                view.addView(button);
            }
        }
    }

    /** Signs in to the account service with an account of this type. */
    public void signIn(final String type, String account, boolean byName) {
        if (account.isEmpty()) {
            onLoginFail("-2", "empty name");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("account", account);
        post("/sdk/account/login", body, (data, error) -> {
            if (data == null) {
                onLoginFail("-3", error);
                return;
            }
            UserInfo user = new UserInfo();
            user.userId = data.optString("userId");
            user.token = data.optString("token");
            user.account = data.optString("account");
            user.accountList = accounts(data.optJSONArray("accountList"));
            userInfo = user;
            if (switching) {
                switching = false;
                if (switchAccountCallback != null) {
                    switchAccountCallback.switchSuccess(user);
                }
                return;
            }
            if (loginCallback != null) {
                if (data.optBoolean("isRegister")) {
                    loginCallback.onRegister(type);
                }
                loginCallback.onLoginSuccess(user);
            }
        });
    }

    public void onLoginFail(String code, String msg) {
        switching = false;
        if (loginCallback != null) {
            loginCallback.onLoginFail(code, msg);
        }
    }

    public void logout() {
        if (userInfo != null) {
            Map<String, Object> body = new HashMap<>();
            body.put("userId", userInfo.userId);
            post("/sdk/account/logout", body, null);
        }
        userInfo = null;
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }

    /** Binds an e-mail typed into a dialog to the signed-in user. */
    public void bindAccount(Activity activity) {
        if (userInfo == null) {
            return;
        }
        final EditText email = new EditText(activity);
        email.setHint("e-mail");
        new AlertDialog.Builder(activity).setTitle("Bind account").setView(email)
                .setPositiveButton("Bind", (d, w) -> bind("email", email.getText().toString().trim()))
                .setNegativeButton("Cancel", (d, w) -> {
                    if (bindAccountCallback != null) {
                        bindAccountCallback.bindFail();
                    }
                })
                .show();
    }

    private void bind(String type, String account) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userInfo.userId);
        body.put("token", userInfo.token);
        body.put("type", type);
        body.put("account", account);
        final boolean firstBind = userInfo.accountList.size() == 1;
        post("/sdk/account/bind", body, (data, error) -> {
            if (data == null) {
                if (bindAccountCallback != null) {
                    bindAccountCallback.bindFail();
                }
                return;
            }
            userInfo.accountList = accounts(data.optJSONArray("accountList"));
            if (bindAccountCallback != null) {
                bindAccountCallback.bindSuccess(userInfo.accountList);
            }
            if (firstBind && loginCallback != null) {
                loginCallback.firstBind(userInfo.accountList);
            }
        });
    }

    /** The account center: switch account, bind, sign out, delete the account. */
    public void showAccountCenter(final Activity activity) {
        String[] items = {"Switch account", "Bind account", "Sign out", "Delete account"};
        new AlertDialog.Builder(activity).setTitle(userInfo == null ? "" : userInfo.account)
                .setItems(items, (d, which) -> {
                    if (which == 0) {
                        switching = true;
                        login(activity, loginCallback);
                    } else if (which == 1) {
                        bindAccount(activity);
                    } else if (which == 2) {
                        logout();
                    } else if (userInfo != null) {
                        LogoffAccountActivity.open(activity, userInfo.userId, userInfo.token, null);
                    }
                }).show();
    }

    public void showBindAccountTips(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Bind your account to keep your progress.")
                .setPositiveButton("Bind", (d, w) -> bindAccount(activity))
                .setNegativeButton("Later", null).show();
    }

    public void submitRoleInfo(RoleInfo info) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userInfo == null ? null : userInfo.userId);
        body.put("type", info.type);
        body.put("serverId", info.serverId);
        body.put("serverName", info.serverName);
        body.put("roleId", info.roleId);
        body.put("roleName", info.roleName);
        body.put("roleLevel", info.roleLevel);
        body.put("roleCreateTime", info.roleCreateTime);
        body.put("originalServerId", info.originalServerId);
        post("/sdk/account/role", body, null);
    }

    /** This stand-in has no Facebook sign-in. */
    public void queryFacebookFriends(Activity activity, FacebookFriendsCallback callback) {
        callback.fail("facebook not signed in");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static List<PlatformAccount> accounts(JSONArray array) {
        List<PlatformAccount> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            PlatformAccount a = new PlatformAccount();
            a.type = o.optString("type");
            a.account = o.optString("account");
            list.add(a);
        }
        return list;
    }

    /** POSTs JSON to the account service; reply {code, msg, data}, code 0 = ok; answers on the main thread. */
    public void post(final String path, Map<String, Object> body, final Reply reply) {
        body.put("appId", parameter.appId);
        body.put("channelId", parameter.channelId);
        final String json = new JSONObject(body).toString();
        new Thread(() -> {
            JSONObject data = null;
            String error;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(parameter.host + path).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                }
                JSONObject result = new JSONObject(bytes.toString("UTF-8"));
                error = result.optString("msg");
                if (result.optInt("code", -1) == 0) {
                    data = result.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                }
            } catch (Exception e) {
                error = e.toString();
            }
            final JSONObject d = data;
            final String err = error;
            if (reply != null) {
                main.post(() -> reply.onReply(d, err));
            }
        }, "AccountClientApi").start();
    }
}
