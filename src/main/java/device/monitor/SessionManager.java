package device.monitor;

/**
 * State of a performance session as the server set it: id, switch, durations (max in seconds),
 * the switch-check period (seconds; a check every switchRequestTimer/5 snapshots), and the last
 * battery and CPU values sampled.
 */
public abstract class SessionManager {
    public String sessionId;
    public boolean switchEnabled = true;
    public boolean resetPending;
    public long minDuration;
    public long maxDuration;
    public long lastCheckTime = 0;
    public long switchRequestTimer;
    public float[] lastBatteryValues;
    public float lastCpuUsage;

    public void recordSample(float[] batteryValues, float cpuUsage) {
        lastBatteryValues = batteryValues;
        lastCpuUsage = cpuUsage;
    }
}
