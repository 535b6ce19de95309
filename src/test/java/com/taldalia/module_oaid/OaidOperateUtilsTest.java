package com.taldalia.module_oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSensor;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OaidOperateUtilsTest {
    @After
    public void reset() {
        MdidSdkHelper.deviceOaid = null;
    }

    /** J9: no marker asset → MSA 2.0 helper; the certificate comes from the server, then the OAID. */
    @Test
    public void initOaidFetchesTheCertificateThenTheOaid() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Application app = RuntimeEnvironment.getApplication();
        // a phone, not an emulator: it has step sensors
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        MdidSdkHelper.deviceOaid = "oaid-" + System.nanoTime();
        OaidOperateUtils.getInstance(app).initOaid();
        for (int i = 0; i < 100 && !MdidSdkHelper.deviceOaid.equals(OaidOperateUtils.getInstance(app).getOaid()); i++) {
            Thread.sleep(100);
        }
        assertEquals(MdidSdkHelper.deviceOaid, OaidOperateUtils.getInstance(app).getOaid());
        StandInServer.Request cert = StandInServer.last("/oaid/cert");
        assertNotNull(cert);
        assertEquals(app.getPackageName(), cert.params().get("package_name"));
        assertEquals(true, ConfigUtils.getCacheCertificate(app).contains(app.getPackageName()));
    }
}
