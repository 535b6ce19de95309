package com.taldalia.sdk.utils;

/**
 * The SDK's name for the shared key/value helper: getParam/setParam come from the push copy.
 */
public class SharedPreferencesUtils extends com.taldalia.push.utils.SharedPreferencesUtils {
}
