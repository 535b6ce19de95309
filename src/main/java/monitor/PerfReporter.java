package monitor;

import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.callback.Completion;

import device.monitor.DataMakeTools;
import device.monitor.SessionManager;

/**
 * The performance session: requests made by DataMakeTools (the one instance), state in
 * SessionManager. A periodic sample also checks the server switch.
 */
public abstract class PerfReporter extends SessionManager {
    public boolean extendDenied = false;

    public static PerfReporter getInstance() {
        return DataMakeTools.getInstance();
    }

    public abstract void init(String extraAppId, String deviceId, String gameJson, Completion completion);

    public abstract void submitExtendData(String extendData);

    public abstract void checkSwitch(String extraAppId, String deviceId);

    @Override
    public void recordSample(float[] batteryValues, float cpuUsage) {
        super.recordSample(batteryValues, cpuUsage);
        checkSwitch(PerformanceDataManager.getInstance().getExtraAppid(), null);
    }
}
