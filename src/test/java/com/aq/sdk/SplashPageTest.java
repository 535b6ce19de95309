package com.aq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    /** Each splash image fades in for 2 s: wf_splash, then wf_splash1, then the game activity opens. */
    @Test
    public void showsEverySplashImageThenOpensTheGame() {
        SplashPage page = Robolectric.buildActivity(SplashPage.class).setup().visible().get();
        ImageView image = page.findViewById(page.getResources().getIdentifier("wf_splash_img", "id", page.getPackageName()));
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("com.taldalia.sytools.MainAct", next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        // the last image shown is the second one (wf_splash1), not the first
        assertEquals(0xFF1A4030, color(image));
    }

    private static int color(ImageView image) {
        return ((GradientDrawable) image.getBackground()).getColor().getDefaultColor();
    }
}
