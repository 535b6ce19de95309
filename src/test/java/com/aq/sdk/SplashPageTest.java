package com.aq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.graphics.drawable.GradientDrawable;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    /** Each splash image fades in for 2 s: wf_splash, then wf_splash1, then the game activity opens. */
    @Test
    public void showsEverySplashImageThenOpensTheGame() {
        ActivityController<SplashPage> controller = Robolectric.buildActivity(SplashPage.class).setup().visible();
        SplashPage page = controller.get();
        ImageView image = page.findViewById(page.getResources().getIdentifier("wf_splash_img", "id", page.getPackageName()));
        assertEquals(0xFF1A2A40, color(image));

        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(0xFF1A4030, color(image));
        assertNull(shadowOf(page).getNextStartedActivity());

        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.taldalia.sytools.MainAct", next.getComponent().getClassName());
        assertEquals(true, page.isFinishing());
    }

    private static int color(ImageView image) {
        return ((GradientDrawable) image.getBackground()).getColor().getDefaultColor();
    }
}
