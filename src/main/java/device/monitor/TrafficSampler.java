/*
 * Measures how many bytes the app (uid > 0) or the whole device (uid 0) has received and sent
 * since the previous sample, using TrafficStats counters held in the last*Bytes fields.
 */
package device.monitor;

import android.net.TrafficStats;
import android.util.Log;

import java.util.HashMap;

public final class TrafficSampler {
    public long lastTxBytes = 0;
    public long lastRxBytes = 0;
    /**
     * Starts at 0, which selects device-wide totals until a positive uid is assigned.
     */
    public int uid;
    public static TrafficSampler instance;

    public TrafficSampler() {
        new HashMap<String, Long>();
        uid = 0;
    }

    /**
     * Returns {downloadDelta, uploadDelta}. A zero baseline is first set to the current counter,
     * so the first call yields 0 for each direction. For example, a baseline of 1000 and a counter
     * of 1500 give 500, and the baseline becomes 1500. A counter below its baseline gives a
     * negative delta.
     */
    public final float[] sampleTraffic() {
        try {
            float downloadNetFlow = 0;
            float uploadNetFlow = 0;
            final long downloadBytes;
            if (uid > 0) {
                downloadBytes = TrafficStats.getUidRxBytes(uid);
            } else {
                downloadBytes = TrafficStats.getTotalRxBytes();
            }

            // An unsupported counter leaves that delta at 0 and keeps its baseline.
            if (downloadBytes != TrafficStats.UNSUPPORTED) {
                if (lastRxBytes == 0) {
                    lastRxBytes = downloadBytes;
                }
                downloadNetFlow = downloadBytes - lastRxBytes;
                lastRxBytes = downloadBytes;
            }

            final long uploadBytes;
            if (uid > 0) {
                uploadBytes = TrafficStats.getUidTxBytes(uid);
            } else {
                uploadBytes = TrafficStats.getTotalTxBytes();
            }

            if (uploadBytes != TrafficStats.UNSUPPORTED) {
                if (lastTxBytes == 0) {
                    lastTxBytes = uploadBytes;
                }
                uploadNetFlow = uploadBytes - lastTxBytes;
                lastTxBytes = uploadBytes;
            }

            return new float[]{downloadNetFlow, uploadNetFlow};
        } catch (Exception e) {
            Log.e("Network", "Catch Exception: " + e.getMessage(), e);
            // On an exception the array is empty, so callers must check its length before reading
            // either element.
            return new float[]{};
        }
    }
}
