package com.taldalia.push;

import static com.aq.sdk.AqTestSupport.waitFor;
import static com.aq.sdk.GameSupport.initGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aq.sdk.internal.AbSdkImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TaldaLiaPushTest {

    private static long count(String path) {
        return StandInServer.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** J10: the Chuangku init starts push; Firebase's token is reported; tags are set and listed. */
    @Test
    public void tokenIsReportedAndTagsAreListed() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        initGame(activity, new ArrayList<>());

        String token = "fcm-" + System.nanoTime();
        AbSdkImpl.getInstance().getFirebaseMessageCallBack().onNewToken(token);
        waitFor(() -> StandInServer.last("/push/report") != null);
        Map<String, String> report = StandInServer.last("/push/report").params();
        assertEquals(token, report.get("push_token"));
        assertEquals("chuangku", report.get("push_channel"));
        assertEquals("1", report.get("push_status"));

        TaldaLiaPush.getInstance().setTag("vip");
        TaldaLiaPush.getInstance().setTagBatch("[\"guild\",\"pvp\"]");
        waitFor(() -> count("/push/tag/set") == 1 && count("/push/tag/batch") == 1);
        List<String> answer = new ArrayList<>();
        TaldaLiaPush.getInstance().getTagList((code, msg) -> answer.add(code + " " + msg));
        waitFor(() -> !answer.isEmpty());
        assertTrue(answer.get(0), answer.get(0).startsWith("0 "));
        JSONArray tags = new JSONObject(answer.get(0).substring(2)).getJSONArray("data");
        assertTrue(tags.toString(), tags.toString().contains("\"vip\"") && tags.toString().contains("\"guild\"")
                && tags.toString().contains("\"pvp\""));
    }
}
