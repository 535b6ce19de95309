// Stand-in for Google Play services' AdvertisingIdClient (AAR only). Without Play services
// (GoogleApiAvailabilityLight.status) or with no id set, it fails as the real one does on such a
// device; a run sets `advertisingId` to stand for the device's ad id.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.io.IOException;

public class AdvertisingIdClient {
    public static volatile String advertisingId;

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        if (GoogleApiAvailabilityLight.status != ConnectionResult.SUCCESS || advertisingId == null) {
            throw new IOException("Google Play services not available");
        }
        return new Info(advertisingId);
    }

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
