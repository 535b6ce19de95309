package com.aq.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aq.sdk.AbMixSdk;
import com.aq.sdk.callback.IFbPictureCallBack;
import com.aq.sdk.callback.IPlayerFinderCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.ThirdAccount;
import com.facebook.AccessToken;
import com.facebook.gamingservices.FriendFinderDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Facebook gaming: the player's picture and the friend finder. */
@RunWith(RobolectricTestRunner.class)
public class FbUtilTest {
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    private final IFbPictureCallBack picture = new IFbPictureCallBack() {
        public void fbPictureSuccess(JSONObject json) { results.add("picture " + json.optJSONObject("data").optString("url")); }
        public void fbPictureFail(String msg) { results.add("fail " + msg); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "fb42", "gaming", System.currentTimeMillis() + 3600_000));
        FbUtil.getInstance().setPlayerFinderCallback(new IPlayerFinderCallBack() {
            public void notFbUser() { results.add("notFbUser"); }
            public void dialogClose() { results.add("dialogClose"); }
            public void dialogOpenFailed() { results.add("dialogOpenFailed"); }
        });
    }

    @Test
    public void pictureOfTheSignedInPlayer() {
        FbUtil.getInstance().getFbPicture(picture);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("picture https://graph.facebook.com/fb42/picture?type=large"), results);
    }

    @Test
    public void noTokenNoPicture() {
        AccessToken.setCurrentAccessToken(null);
        FbUtil.getInstance().getFbPicture(picture);
        assertEquals(Collections.singletonList("fail fb accessToken 为空"), results);
    }

    /** A player whose account is bound to Facebook gets the friend finder; closing it is reported. */
    @Test
    public void friendFinderForABoundPlayer() {
        AbLoginResult login = new AbLoginResult("u1", "100", "t1", "1");
        login.setAccountList(Collections.singletonList(new ThirdAccount("facebook", "fb42")));
        AbSdkImpl.getInstance().onLoginSuccess(login);
        FriendFinderDialog.lastShown = null;
        FbUtil.getInstance().showPlayerFinder(activity);
        assertTrue(FriendFinderDialog.lastShown != null);
        AbMixSdk.getInstance().onActivityResult(FriendFinderDialog.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("dialogClose"), results);
    }

    @Test
    public void playerWithoutFacebookIsNotAFacebookUser() {
        AbSdkImpl.getInstance().onLoginSuccess(new AbLoginResult("u2", "100", "t2", "1"));
        FbUtil.getInstance().showPlayerFinder(activity);
        assertEquals(Collections.singletonList("notFbUser"), results);
    }
}
