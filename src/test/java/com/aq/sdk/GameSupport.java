package com.aq.sdk;

import static com.aq.sdk.AqTestSupport.answerDialog;
import static com.aq.sdk.AqTestSupport.waitFor;

import android.app.Activity;
import android.content.Context;

import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** The game's side on the Chuangku channel (TaldaLiaPlatform), for the com.aq.sdk extras' tests. */
public class GameSupport {
    /**
     * The game's init on the Chuangku channel (privacy terms already accepted); every call the game
     * receives is added to game as "method [args]".
     */
    public static void initGame(Activity activity, final List<String> game) {
        // A new game start: the privacy step answers once per process (PrivacyActivity).
        com.taldalia.sdk.extension.plugin.activity.PrivacyActivity.approveCallbacked = false;
        activity.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).edit().putString("acceptedVersions", "1").commit();
        TaldaLiaPlatform.getInstance().init(activity, (TaldaLiaInitListener) Proxy.newProxyInstance(AqTestSupport.class.getClassLoader(),
                new Class<?>[]{TaldaLiaInitListener.class}, (p, m, a) -> {
                    game.add(m.getName() + " " + Arrays.toString(a));
                    return null;
                }));
        waitFor(() -> game.stream().anyMatch(s -> s.startsWith("onInitResult [1,")));
    }

    /** The game's login: a new player signs in through the account dialog; the verified token reaches the game. */
    public static void loginGame(Activity activity, final List<String> game) {
        TaldaLiaPlatform.getInstance().login(activity);
        ShadowLooper.idleMainLooper();
        answerDialog("player_" + System.nanoTime());
        waitFor(() -> game.stream().anyMatch(s -> s.startsWith("onLoginResult [4")));
    }

    /** The game's latest extended-function result for this code, or null. */
    public static String result(List<String> game, int code) {
        String prefix = "onExtendedFunctionInterface [" + code + ",";
        for (int i = game.size() - 1; i >= 0; i--) {
            if (game.get(i).startsWith(prefix)) return game.get(i);
        }
        return null;
    }

    /** The game's extended function, run as the game calls it. */
    public static void ext(Activity activity, int code, String data) {
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, code, data);
        ShadowLooper.idleMainLooper();
    }

}
