/*
 * Carries the setup for one screenshot capture session: the session id, capture frequency and
 * per-capture duration, plus the same bucket, region and temporary credential fields as
 * CosSecretBean. Fields are public and assigned directly, and toString prints the first ten of
 * them.
 */
package beans;

/**
 * Description:屏幕初始化
 */
public final class ScreenInitBean {

    // 截图采集会话id
    public long sessionId;
    // 采集频率
    public int frequency;
    // 单次截图采集时长
    public int duration;
    // COS桶名
    public String bucket;
    // COS地域
    public String region;
    // 临时token的起始时间
    public long startTime;
    // 临时token的过期时间
    public long expiredTime;
    // 临时token中的sessionToken信息
    public String sessionToken;
    /**
     * Temporary credential id and key, used with sessionToken during the startTime to expiredTime
     * window.
     */
    public String tmpSecretId;
    public String tmpSecretKey;
    /**
     * These three int settings are left out of toString, so logged output of the bean does not
     * show them.
     */
    public int frameGrab;
    public int pixelCopy;
    public int yuvConvert;

    @Override
    public final String toString() {
        return "ScreenInitBean{" +
                "sessionId=" + sessionId +
                ", frequency=" + frequency +
                ", duration=" + duration +
                ", bucket='" + bucket + '\'' +
                ", region='" + region + '\'' +
                ", startTime=" + startTime +
                ", expiredTime=" + expiredTime +
                ", sessionToken='" + sessionToken + '\'' +
                ", tmpSecretId='" + tmpSecretId + '\'' +
                ", tmpSecretKey='" + tmpSecretKey + '\'' +
                '}';
    }
}
