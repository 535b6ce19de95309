package com.aq.sdk.account.platform;

import static com.aq.sdk.AqTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.aq.sdk.AqTestSupport;
import com.aq.sdk.account.AccountClientApi;
import com.aq.sdk.account.bean.AccountParameter;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** LINE sign-in: the LINE login screen's answer signs the player in to the account service. */
@RunWith(RobolectricTestRunner.class)
public class LinePlatformTest {
    private Activity activity;
    private LinePlatform line;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AqTestSupport.initSdk(activity);
        StandInServer.clear();
        AccountParameter parameter = new AccountParameter();
        parameter.lineLoginChannelId = "1600000001";
        line = new LinePlatform();
        line.init(activity, parameter);
        line.login();
    }

    private JSONObject lastEvent() throws Exception {
        waitFor(() -> StandInServer.last("/sdk/account/event") != null);
        return new JSONObject(StandInServer.last("/sdk/account/event").body);
    }

    @Test
    public void lineAnswerSignsThePlayerIn() throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LineLoginApi.ACTION_LOGIN, started.intent.getAction());
        assertEquals("1600000001", started.intent.getStringExtra("channelId"));
        assertEquals(143, lastEvent().getInt("type"));

        StandInServer.clear();
        line.onActivityResult(started.requestCode, Activity.RESULT_OK,
                LineLoginApi.resultIntent(LineLoginResult.success("U123", "Amy", "line-token")));
        waitFor(() -> AccountClientApi.getInstance().getUserInfo() != null && "U123".equals(AccountClientApi.getInstance().getUserInfo().account));
        JSONObject login = new JSONObject(StandInServer.last("/sdk/account/login").body);
        assertEquals("line", login.getString("type"));
        assertEquals("U123", login.getString("account"));
        assertEquals(144, lastEvent().getInt("type"));
    }

    @Test
    public void cancelledLineLoginIsAnAuthorisationFailure() throws Exception {
        StandInServer.clear();
        line.onActivityResult(1, Activity.RESULT_CANCELED,
                LineLoginApi.resultIntent(LineLoginResult.error(LineApiResponseCode.CANCEL, new LineApiError(-1, "cancel"))));
        JSONObject event = lastEvent();
        assertEquals(145, event.getInt("type"));
        assertEquals("A0001", event.getString("code"));
        assertEquals("Authorization failed, please try again.", event.getString("msg"));
        assertTrue(StandInServer.last("/sdk/account/login") == null);
    }
}
