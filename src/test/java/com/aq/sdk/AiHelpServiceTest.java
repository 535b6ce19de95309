package com.aq.sdk;

import static com.aq.sdk.GameSupport.ext;
import static com.aq.sdk.GameSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.UserRoleInfo;

import net.aihelp.init.AIHelpSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import standin.StandInServer;

/** Customer service (AIHelp) from the game: ext 1141022 supported?, 1022 show the page, 6027 unread messages. */
@RunWith(RobolectricTestRunner.class)
public class AiHelpServiceTest {
    private final List<String> game = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        AIHelpSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSupport.initGame(activity, game);
    }

    @Test
    public void servicePageOpensForTheSignedInRole() {
        GameSupport.loginGame(activity, game);
        UserRoleInfo role = new UserRoleInfo();
        role.setRoleId("r7");
        role.setRoleName("Hero");
        role.setServerName("S1");
        AbMixSdk.getInstance().setEvent(315, "", role);

        ext(activity, 1141022, "");
        assertEquals("onExtendedFunctionInterface [1141022, true, ]", result(game, 1141022));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        ext(activity, 1022, "");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AIHelpSupport.ACTION_SHOW, page.getAction());
        assertEquals("E001", page.getStringExtra("entranceId"));
        String uid = AbSdkImpl.getInstance().getLoginResult().getUid();
        assertEquals(uid + "_r7", page.getStringExtra("userId"));
        assertEquals("Hero_S1", AIHelpSupport.userConfig.getUserName());
    }

    /** Unread answers reach the game (6027) until the page is opened. */
    @Test
    public void unreadMessagesAreCountedUntilThePageOpens() {
        AIHelpSupport.newMessages(2);
        ShadowLooper.idleMainLooper();
        ext(activity, 6027, "");
        assertEquals("onExtendedFunctionInterface [6027, true, ]", result(game, 6027));
        ext(activity, 1022, "");
        ext(activity, 6027, "");
        assertEquals("onExtendedFunctionInterface [6027, false, ]", result(game, 6027));
    }

    /** Without an entrance id the service is not offered and no page opens. */
    @Test
    public void noEntranceIdNoService() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = activity.getAssets().open("developer_config.properties")) {
            settings.load(in);
        }
        settings.remove("aiHelpEntranceId");
        AbSdkImpl.getInstance().setSdkParams(new SdkConfig(settings));
        AiHelpService service = new AiHelpService(activity);
        service.init(activity);
        ShadowLooper.idleMainLooper();
        assertFalse(service.supportService());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        service.showService(activity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
