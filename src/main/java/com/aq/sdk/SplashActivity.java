/*
 * Shows a full-screen splash image, then launches the activity named in activityName and finishes
 * itself. onCreate sets the window flags first. appendAnimation then looks up the drawable
 * game_splash, shows it, and posts runnable on a main-looper Handler: at once when the drawable is
 * absent, after 2000 ms otherwise. onDestroy removes a pending runnable so nothing launches after
 * this screen is gone, and Back is swallowed meanwhile.
 */
package com.aq.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashActivity extends Activity {

    private String activityName;

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content view is set, because requestWindowFeature throws once
        // content exists.
        setFullScreen();
        appendAnimation();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    // Back is ignored while the splash is shown
    @Override
    public void onBackPressed() {

    }

    private void appendAnimation() {
        ImageView splashImageView = new ImageView(this);
        handler = new Handler(getMainLooper());
        // getIdentifier returns 0 when no drawable named game_splash exists; that 0 makes
        // setContentView skip the image and makes the runnable post immediately.
        int imgArtId = getResources().getIdentifier("game_splash", "drawable", getPackageName());
        setContentView(splashImageView, imgArtId);

        // The class is resolved by this name in startNextActivity; if it can't be loaded, the
        // exception is only logged and this activity does not finish.
        activityName = "com.taldalia.sytools.MainAct";
        if (imgArtId == 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, 2000);
        }

    }


    /**
     * With id 0 no content view is set, so the window stays empty until runnable fires. FIT_XY
     * stretches the image on both axes regardless of aspect ratio.
     */
    private void setContentView(ImageView mImage, int imgArtId) {
        if (imgArtId != 0) {
            Drawable bg = getResources().getDrawable(imgArtId);
            mImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mImage.setImageDrawable(bg);
            setContentView(mImage);
        }
    }

    private void startNextActivity() {
        try {
            // Loads the class by name at run time; finish only runs after startActivity returns
            // without throwing.
            Class<?> clazz = Class.forName(activityName);
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(attributes);

        // From Android 9 the layout also extends into the display cutout on short edges. Earlier
        // versions instead get fullscreen with the navigation bar hidden.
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

    /**
     * Kept as a field so that the instance posted in appendAnimation is the same one
     * removeCallbacks matches in onDestroy.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startNextActivity();
        }
    };

}
