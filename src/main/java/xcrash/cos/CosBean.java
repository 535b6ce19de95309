/*
 * Immutable holder for temporary storage credentials: bucket, region, validity start and end, a
 * session token, a temporary secret id and key, and a session id. Every field is set once by the
 * constructor and only read through getters afterwards. ScreenshotHelper uses the session id as
 * the folder prefix for cached and uploaded screenshots.
 */
package xcrash.cos;

public class CosBean {
    private String bucket;
    private String region;
    private long startTime;
    private long expiredTime;
    private String sessionToken;
    private String tmpSecretId;//临时访问密钥
    private String tmpSecretKey;
    private String sessionId;

    /**
     * Arguments are taken in declaration order with no checks, so nulls and any time values are
     * stored as given.
     */
    public CosBean(String bucket, String region, long startTime, long expiredTime, String sessionToken, String tmpSecretId, String tmpSecretKey, String sessionId) {
        this.bucket = bucket;
        this.region = region;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
        this.sessionToken = sessionToken;
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionId = sessionId;
    }


    public String getBucket() {
        return bucket;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getRegion() {
        return region;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    @Override
    public String toString() {
        return "CosBean{" +
                "bucket='" + bucket + '\'' +
                ", region='" + region + '\'' +
                ", startTime=" + startTime +
                ", expiredTime=" + expiredTime +
                ", sessionToken='" + sessionToken + '\'' +
                ", tmpSecretId='" + tmpSecretId + '\'' +
                ", tmpSecretKey='" + tmpSecretKey + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
