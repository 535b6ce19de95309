// Stand-in for Google Play services' GoogleApiAvailabilityLight (AAR only). Like a device without
// Play services it answers SERVICE_MISSING; a run that stands for a device with Play services sets
// `status` to ConnectionResult.SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    public static volatile int status = ConnectionResult.SERVICE_MISSING;
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
