package com.obmelor.xianxia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpuUtilsTest {
    @Test
    public void getCpuEndsWithHardwareName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String cpu = CpuUtils.GetCPU(activity);
        assertTrue(cpu, cpu.endsWith("&" + Build.HARDWARE));
    }
}
