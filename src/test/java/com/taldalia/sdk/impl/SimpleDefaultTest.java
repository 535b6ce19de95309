package com.taldalia.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Properties;

/** No channel plugin in the settings: the placeholders answer with developer toasts. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDefaultTest {
    @Test
    public void placeholdersAnswerWithToasts() throws Exception {
        Field f = PluginFactory.class.getDeclaredField("pluginInfo");
        f.setAccessible(true);
        Properties p = (Properties) f.get(PluginFactory.getInstance());
        p.setProperty("USER_PLUGIN", "");
        p.setProperty("PAY_PLUGIN", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaldaLiaPlatform.getInstance().init(activity, (TaldaLiaInitListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TaldaLiaInitListener.class}, (x, m, a) -> null));
        ShadowLooper.idleMainLooper();
        assertTrue(TaldaLiaUser.getInstance().getUserPluginInstance() instanceof SimpleDefaultUser);
        TaldaLiaPlatform.getInstance().login(activity);
        ShadowLooper.idleMainLooper();
        assertEquals("登录方法调用成功，请检查登录参数是否正确！", ShadowToast.getTextOfLatestToast());
        PayParams pay = new PayParams();
        for (Field field : PayParams.class.getDeclaredFields()) {
            if (field.getType() == String.class) {
                field.setAccessible(true);
                field.set(pay, "x");
            }
        }
        pay.setPrice(100);
        TaldaLiaPlatform.getInstance().pay(activity, pay);
        ShadowLooper.idleMainLooper();
        assertEquals("SDK支付方法调用成功，请检查支付信息以及进行到账测试！", ShadowToast.getTextOfLatestToast());
    }
}
