package com.aq.sdk.itfaces;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle events that AbSdkImpl forwards to every callback set; each one overrides only
 * what it needs.
 */
public interface IActivityCallback {
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onStart() {
    }

    default void onRestart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onBackPressed() {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
