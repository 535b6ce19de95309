package com.taldalia.sdk.extension.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldalia.sdk.extension.plugin.bean.AdParameter;
import com.taldalia.sdk.extension.plugin.bean.RedialCache;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.AlterDialogUtils;
import com.taldalia.sdk.extension.plugin.utils.ByteBackButtonManager;
import com.taldalia.sdk.extension.plugin.utils.PayPollingUtil;
import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;
import com.taldalia.sdk.TaldaLiaSDK;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Extra reports and queries to the server stand-in, and the helpers the extended functions use.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtraReportsTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onSuccessResult(int code, String msg) {
            results.add("ok " + msg);
        }

        @Override
        public void onFailResult(int code, String msg) {
            results.add("fail " + code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.clear();
        activity = ExtendedFunctionTest.gameActivity();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void deviceActivationIsReportedOnce() throws Exception {
        TaldaLiaExtraPlugin.getInstance().deviceActivationReport(activity, "dev-77");
        await(() -> "0".equals(PhoneStatusUtils.getParam(activity, "rhCode", "")));
        assertEquals("dev-77", StandInServer.last("/extra/device/activate").params().get("device_id"));
        assertEquals("dev-77", PhoneStatusUtils.getParam(activity, "phoneimei", ""));
    }

    @Test
    public void payStatusAnswersTheOrderUnpaid() throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("order_id", "o-5");
        TaldaLiaExtraPlugin.checkPayStatus(activity, order, listener);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("ok "));
        assertEquals(0, new JSONArray(results.get(0).substring(3)).getJSONObject(0).getInt("pay_status"));
    }

    @Test
    public void adReportWithoutServerIsAFailure() throws Exception {
        AdParameter ad = new AdParameter();
        ad.setAction_type(2);
        TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_SERVER_URL", "http://127.0.0.1:1");
        try {
            TaldaLiaExtraPlugin.channelADParameterReport(activity, ad, listener);
            await(() -> !results.isEmpty());
        } finally {
            TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_SERVER_URL", StandInServer.BASE);
        }
        assertEquals("fail 404 网络异常", results.get(0));
    }

    @Test
    public void redialKeepsOnlyTheReportsThatFailedAgain() throws Exception {
        StandInServer.route("/extra/redial", req -> StandInServer.Response.json(
                "2".equals(req.params().get("action_type")) ? "" : "{\"code\":0}"));
        PhoneStatusUtils.storeParamsToCache(activity, new ArrayList<>());
        TaldaLiaExtraPlugin.startCaching(activity, "{\"order_id\":\"a\"}", false, 1, 0);
        TaldaLiaExtraPlugin.startCaching(activity, "{\"order_id\":\"b\"}", false, 2, 0);
        TaldaLiaExtraPlugin.beginRedial(activity);
        await(() -> StandInServer.requests().size() == 2);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        List<RedialCache> left = PhoneStatusUtils.getParamsFromeCache(activity);
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).getType());
    }

    @Test
    public void payPollingAsksTheServerAtOnce() throws Exception {
        PayPollingUtil.startPolling();
        await(() -> StandInServer.last("/extra/pay/polling") != null);
        PayPollingUtil.stopPolling();
    }

    @Test
    public void backButtonReturnsToTheLaunchingApp() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?backurl=" + Uri.encode("snssdk1128://home")));
        Activity game = Robolectric.buildActivity(Activity.class, launch).setup().get();
        TaldaLiaSDK.getInstance().setContext(game);
        ByteBackButtonManager.getInstance().checkAndShowButton();
        ViewGroup content = game.findViewById(android.R.id.content);
        View button = content.getChildAt(content.getChildCount() - 1);
        TextView name = button.findViewById(game.getResources().getIdentifier("tt_app_name", "id", game.getPackageName()));
        assertEquals("返回抖音", name.getText().toString());

        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(Uri.parse("snssdk1128://home"), shadowOf(game).getNextStartedActivity().getData());
        ByteBackButtonManager.getInstance().detach(game).dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alertDialogShowsTheMessage() {
        AlterDialogUtils.getInstance().showDialog(activity, "维护中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(activity.getResources().getIdentifier("dialog_message", "id", activity.getPackageName()));
        assertEquals("维护中", message.getText().toString());
        AlterDialogUtils.getInstance().dismissDialog();
    }

    @Test
    public void alertDialogShowsOnTheNextActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        AlterDialogUtils.getInstance().showDialog(first.get(), "旧");
        Dialog old = ShadowDialog.getLatestDialog();
        first.pause().stop().destroy();
        // as Android does with the window a destroyed activity leaked
        first.get().getWindowManager().removeViewImmediate(old.getWindow().getDecorView());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        AlterDialogUtils.getInstance().showDialog(next, "维护中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(next, ((ContextWrapper) dialog.getContext()).getBaseContext());
        AlterDialogUtils.getInstance().dismissDialog();
    }
}
