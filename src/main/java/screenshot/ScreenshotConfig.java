package screenshot;

/**
 * Threshold screenshot config: switched on (1), least seconds between shots, and the app memory
 * share (percent of total) at which a snapshot asks for a screenshot.
 */
public class ScreenshotConfig {
    public int enabled;
    public int intervalSeconds;
    public float memoryThreshold = 100;
}
