package com.aq.sdk;

import static com.aq.sdk.AqTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.aq.sdk.callback.ISdkBaseCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IActivityCallback;
import com.aq.sdk.model.ThirdAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AbMixSdkTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void initSuccessReachesTheGameOnceThoughTwoPluginsReportIt() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbMixSdk.getInstance().init(activity, new ISdkBaseCallBack() {
            public void onInitSuccess() { calls.add("init"); }
            public void onInitFail(String s) { calls.add("initFail " + s); }
            public void onLogout() { }
            public void onBindResult(List<ThirdAccount> list) { }
        });
        waitFor(() -> StandInServer.last("/sdk/pay/product/list") != null && calls.contains("init"));
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("[init]", calls.toString());
    }

    @Test
    public void everyActivityCallbackSetKeepsGettingEvents() {
        for (final String name : new String[]{"a", "b"}) {
            AbSdkImpl.getInstance().setActivityCallback(new IActivityCallback() {
                @Override
                public void onResume() {
                    calls.add(name);
                }
            });
        }
        AbMixSdk.getInstance().onResume();
        assertEquals("[a, b]", calls.subList(calls.size() - 2, calls.size()).toString());
    }
}
