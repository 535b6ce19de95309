package monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sy.perfermence.utils.ContextHolder;

/**
 * Battery sampler (refreshed by the monitor's battery loop): {level %, scale, voltage mV,
 * temperature in tenths of a degree, current mA, power mW}; zeros until the first refresh.
 */
public class BatteryMonitor {
    private static final BatteryMonitor INSTANCE = new BatteryMonitor();
    private volatile float[] values = new float[6];

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    public float[] getBatteryValues() {
        return values.clone();
    }

    public void refresh() {
        Context context = ContextHolder.context;
        if (context == null) return;
        try {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) return;
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temp = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            float current = bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000f;
            float power = voltage * Math.abs(current) / 1000f;
            values = new float[]{scale > 0 ? level * 100f / scale : level, scale, voltage, temp, current, power};
        } catch (Exception ignored) {
        }
    }
}
