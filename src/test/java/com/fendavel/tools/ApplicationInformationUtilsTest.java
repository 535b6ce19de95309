package com.fendavel.tools;

import static com.aq.sdk.AqTestSupport.waitFor;
import static com.aq.sdk.GameSupport.initGame;
import static com.aq.sdk.GameSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.SyStemDataUtils;
import com.fendavel.tools.utils.util.DevStrServerApi;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInformationUtilsTest {
    private final List<String> game = new ArrayList<>();
    private final List<String> devStrEvents = new ArrayList<>();

    private Activity start() {
        StandInServer.start();
        StandInServer.clear();
        EventHandler.getInstance().addListener((ctx, id, ok, desc, param) -> {
            if (id == 991005) devStrEvents.add(ok + " " + desc);
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        initGame(activity, game);
        waitFor(() -> !devStrEvents.isEmpty());
        return activity;
    }

    /** J1/J2: privacy agreed (991004) → signed device-id request → dev_str stored → 991005. */
    @Test
    public void privacyConsentFetchesTheDeviceIdAndRaises991005() {
        // a genuine phone: its fingerprint is made of its own build fields
        ShadowBuild.setBrand("google");
        ShadowBuild.setProduct("oriole");
        ShadowBuild.setDevice("oriole");
        ShadowBuild.setVersionRelease("14");
        ShadowBuild.setId("UQ1A.240205.004");
        ShadowBuild.setVersionIncremental("11269751");
        ShadowBuild.setType("user");
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys");
        Activity activity = start();
        StandInServer.Request req = StandInServer.last("/device/getDeviceId");
        assertNotNull(req);
        Map<String, String> sent = req.params();
        assertEquals(ApplicationInformationUtils.getInstance().getAndroidId(activity), sent.get("android_id"));
        assertEquals("1.0.0", sent.get("dev_str_ver"));
        assertEquals("sdk", sent.get("source_mod"));
        assertEquals("false", sent.get("deviceInfoTampered"));
        String devStr = SyStemDataUtils.getInstance().getDevStr(activity);
        assertTrue(devStr, devStr.startsWith("DS"));
        assertEquals("true " + devStr, devStrEvents.get(0));
    }

    /** J9: privacy agreed (991004) starts the OAID; once the MSA SDK answers, device requests carry it. */
    @Test
    public void privacyConsentStartsTheOaidForLaterDeviceRequests() {
        // a phone with an OAID, not an emulator: it has step sensors
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        MdidSdkHelper.deviceOaid = "oaid-" + System.nanoTime();
        try {
            Activity activity = start();
            waitFor(() -> MdidSdkHelper.deviceOaid.equals(ApplicationInformationUtils.getInstance().getOaid()));
            List<String> got = new ArrayList<>();
            ApplicationInformationUtils.getInstance().initServerDevStr(activity, new IDevStrListener() {
                public void onSuccess(String jsonStr) {
                    got.add(jsonStr);
                }

                public void onFailed(int code, String desc) {
                    got.add(desc);
                }
            });
            waitFor(() -> !got.isEmpty());
            assertEquals(MdidSdkHelper.deviceOaid, StandInServer.last("/device/getDeviceId").params().get("oaid"));
        } finally {
            MdidSdkHelper.deviceOaid = null;
        }
    }

    /** J3 (ext 1071): the IP lookup carries the stored dev_str and answers the game with the server's data. */
    @Test
    public void ipLocationSendsTheStoredDevStr() throws Exception {
        Activity activity = start();
        // as LeLanUser hands the game's ext call on
        TaldaLiaPlugins.getInstance().handleExtendedFunction(activity, 1071, "{\"scene\":\"login\"}");
        waitFor(() -> result(game, 1071) != null);
        Map<String, String> sent = StandInServer.last("/user/getIpInfo").params();
        assertEquals("login", sent.get("scene"));
        assertTrue(sent.get("dev_str").startsWith("DS"));
        assertEquals(SyStemDataUtils.getInstance().getDevStr(activity), sent.get("dev_str"));
        String answer = result(game, 1071);
        assertTrue(answer, answer.startsWith("onExtendedFunctionInterface [1071, true, "));
        assertEquals("127.0.0.1", new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1)).getString("ip"));
    }

    /** A device-id server that can't be reached fails the listener (991005 false), keeping the stored dev_str. */
    @Test
    public void unreachableDeviceServerFails() {
        Activity activity = start();
        String stored = SyStemDataUtils.getInstance().getDevStr(activity);
        String url = DevStrServerApi.ACTION_GET_DEVICEID_FORMAL;
        DevStrServerApi.ACTION_GET_DEVICEID_FORMAL = StandInServer.BASE + "/device/none";
        List<String> got = new ArrayList<>();
        try {
            ApplicationInformationUtils.getInstance().initServerDevStr(activity, new IDevStrListener() {
                public void onSuccess(String jsonStr) {
                    got.add("ok " + jsonStr);
                }

                public void onFailed(int code, String desc) {
                    got.add(code + " " + desc);
                }
            });
            waitFor(() -> !got.isEmpty());
        } finally {
            DevStrServerApi.ACTION_GET_DEVICEID_FORMAL = url;
        }
        assertEquals("-1 获取设备指纹异常", got.get(0));
        assertEquals(stored, SyStemDataUtils.getInstance().getDevStr(activity));
    }
}
