package com.taldalia.push;

import static com.aq.sdk.AqTestSupport.waitFor;
import static com.aq.sdk.GameSupport.ext;
import static com.aq.sdk.GameSupport.initGame;
import static com.aq.sdk.GameSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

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

    /** J10: the game's init on Chuangku gets Firebase's token for this install; it is reported and answered. */
    @Test
    public void initReportsTheFirebaseTokenAndAnswersIt() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> game = new ArrayList<>();
        initGame(activity, game);

        waitFor(() -> StandInServer.last("/push/report") != null);
        Map<String, String> report = StandInServer.last("/push/report").params();
        String token = report.get("push_token");
        assertFalse(token.isEmpty());
        assertEquals("chuangku", report.get("push_channel"));
        assertEquals("1", report.get("push_status"));
        ext(activity, 6025, "");
        assertEquals("onExtendedFunctionInterface [6025, true, " + token + "]", result(game, 6025));
        ext(activity, 7003, "");
        assertEquals("onExtendedFunctionInterface [7003, true, ]", result(game, 7003));
    }
}
