/*
 * Holds stateless static forwarders. Each one passes its arguments straight to a single Android
 * framework method or field and returns the result unchanged. The calls cover text views,
 * telephony, accessibility windows, input content, activity lifecycle callbacks, package installs
 * and task info, so callers reach all of these through one class. Several methods share the name m
 * and differ only in parameter types, so the argument type picks which call runs.
 */
package com.aq.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.PrecomputedText;
import android.view.Display;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.TextView;

import java.util.Locale;

/**
 * Has no fields and no instance members, so nothing is shared between calls and calls can come in
 * any order.
 */
public final class SplashActivity$$ExternalSyntheticApiModelOutline0 {
   public static /* synthetic */ PrecomputedText.Params m_3(TextView textView) {
      return textView.getTextMetricsParams();
   }

   public static /* synthetic */ DecimalFormatSymbols m(Locale locale) {
      return DecimalFormatSymbols.getInstance(locale);
   }

   public static /* synthetic */ void m$3(TextView textView, int i) {
      textView.setFirstBaselineToTopHeight(i);
   }

   public static /* synthetic */ Display m(Activity activity) {
      return activity.getDisplay();
   }

   /**
    * Only a cast: an argument that is not an InputContentInfo throws ClassCastException, and null
    * passes through as null.
    */
   public static /* synthetic */ InputContentInfo m(Object obj) {
      return (InputContentInfo) obj;
   }

   /**
    * This method registers the callbacks and the m overload below unregisters them; removal only
    * works when the same callback object is passed to both.
    */
   public static /* synthetic */ void m$1(Activity activity, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
      activity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
   }

   public static /* synthetic */ int m(TelephonyManager telephonyManager) {
      return telephonyManager.getDataNetworkType();
   }

   public static /* synthetic */ void m(Activity activity, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
      activity.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
   }

   public static /* synthetic */ AccessibilityNodeInfo m(AccessibilityWindowInfo accessibilityWindowInfo) {
      return accessibilityWindowInfo.getAnchor();
   }

   public static /* synthetic */ int m(TextView textView) {
      return textView.getAutoSizeTextType();
   }

   public static /* synthetic */ String m_5(TelephonyManager telephonyManager) {
      // Reading the IMEI here, or the serial in m() below, needs phone-state permission, and the
      // platform throws SecurityException without it.
      return telephonyManager.getImei();
   }

   public static /* synthetic */ String m() {
      return Build.getSerial();
   }

   public static /* synthetic */ CharSequence m_4(AccessibilityWindowInfo accessibilityWindowInfo) {
      return accessibilityWindowInfo.getTitle();
   }

   public static /* synthetic */ void m(TextView textView, int i) {
      textView.setAutoSizeTextTypeWithDefaults(i);
   }

   public static /* synthetic */ String[] m(DecimalFormatSymbols decimalFormatSymbols) {
      return decimalFormatSymbols.getDigitStrings();
   }

   public static /* synthetic */ boolean m(PackageManager packageManager) {
      return packageManager.canRequestPackageInstalls();
   }

   /**
    * Reads a field rather than calling a method, so it returns whatever component the task record
    * holds, null included.
    */
   public static /* synthetic */ ComponentName m(ActivityManager.RunningTaskInfo runningTaskInfo) {
      return runningTaskInfo.topActivity;
   }

   public static /* synthetic */ int m$1(TextView textView) {
      return textView.getAutoSizeMinTextSize();
   }

   public static /* synthetic */ String[] m(EditorInfo editorInfo) {
      return editorInfo.contentMimeTypes;
   }

   public static /* synthetic */ int[] m_6(TextView textView) {
      return textView.getAutoSizeTextAvailableSizes();
   }

   /**
    * The boolean from commitContent reaches the caller unchanged; i carries the flags and bundle
    * the extras.
    */
   public static /* synthetic */ boolean m(InputConnection inputConnection, InputContentInfo inputContentInfo, int i, Bundle bundle) {
      return inputConnection.commitContent(inputContentInfo, i, bundle);
   }

   public static /* synthetic */ int m$2(TextView textView) {
      return textView.getAutoSizeMaxTextSize();
   }


}
