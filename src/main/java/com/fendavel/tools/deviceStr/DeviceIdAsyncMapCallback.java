/*
 * Callback that delivers either a collected device-id map or an error message.
 */
package com.fendavel.tools.deviceStr;

import java.util.Map;

public interface DeviceIdAsyncMapCallback {
    void onSuccess(Map<String, String> deviceIdMap);

    void onError(String error);
}
