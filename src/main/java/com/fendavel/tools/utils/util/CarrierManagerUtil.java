package com.fendavel.tools.utils.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierManagerUtil {
    /** The SIM operator's name, "" without a SIM. */
    public static String getCellularOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
