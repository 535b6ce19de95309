package com.lorriria.av.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateManagerTest {
    @Test
    public void callInterruptsAndHangUpResumes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<String> events = new ArrayList<>();
        PhoneStateManager manager = new PhoneStateManager(app, new PhoneStateManager.PhoneStatusListener() {
            @Override
            public void onInterruptedByPhoneCall() {
                events.add("interrupted");
            }

            @Override
            public void onResumedByPhoneCall() {
                events.add("resumed");
            }
        });
        manager.start();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        manager.stop();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals("[interrupted, resumed]", events.toString());
    }
}
