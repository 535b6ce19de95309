/*
 * Plays a chain of fading splash images before launching the game activity. onCreate inflates
 * layout wf_splash and finds the image view wf_splash_img. appendAnimation then sets the current
 * drawable as that view's background and runs a 2000 ms fade-in. When each fade ends, index grows
 * and the next name (wf_splash1, wf_splash2 and so on) is tried. The chain stops at the first
 * missing drawable, and startGameActivity then launches the class named by string resource
 * WF_Game_Activity.
 */
package com.aq.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.aq.sdk.base.utils.ResUtil;

public class SplashPage extends Activity {

    ImageView mImage = null;
    /**
     * Counts the images already shown; the name for step n is defaultName followed by n, while the
     * first image uses defaultName with no suffix.
     */
    private int index = 0;
    private String defaultName = "wf_splash";
    private String imageName = "wf_splash";
    private static final String SPLASH_LAYOUT = "wf_splash";
    private static final String SPLASH_IMAGE = "wf_splash_img";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        // Layout and view are found by name, and each lookup yields 0 when the resource is absent.
        int resId = getResources().getIdentifier(SPLASH_LAYOUT, "layout", this.getPackageName());
        this.setContentView(resId);
        resId = getResources().getIdentifier(SPLASH_IMAGE, "id", getPackageName());
        mImage = this.findViewById(resId);
        appendAnimation();
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(attributes);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //大于9.0 沉浸式
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attr);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private void appendAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        // With repeat count 0 the fade plays once, so REVERSE has no effect and onAnimationEnd
        // fires once per image.
        fadeIn.setRepeatMode(Animation.REVERSE);
        fadeIn.setRepeatCount(0);
        fadeIn.setDuration(2000);
        // The first call uses wf_splash; later calls use the name built in onAnimationEnd, which
        // has already been checked to exist.
        int imgArtId = getResources().getIdentifier(imageName, "drawable", this.getPackageName());
        mImage.setBackgroundResource(imgArtId);
        mImage.setAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Example: after wf_splash ends, index becomes 1 and wf_splash1 is checked. If
                // only wf_splash and wf_splash1 exist, the second end finds wf_splash2 missing and
                // starts the game.
                index++;
                imageName = defaultName + index;
                if (ResUtil.getDrawableId(SplashPage.this, imageName) != 0) {
                    appendAnimation();
                } else {
                    startGameActivity();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startGameActivity() {
        try {
            // The target class name comes from a string resource. A missing resource or class is
            // only logged, and this activity then stays open.
            Class<?> clazz = Class.forName(getResources().getString(
                    getResources().getIdentifier("WF_Game_Activity", "string", getPackageName())));
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
