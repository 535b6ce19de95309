/*
 * Plain data holder for a storage bucket, its region and one set of temporary credentials (id, key
 * and session token) with a start and expiry time; fields are public and set directly, and
 * toString prints all seven.
 */
package beans;

public final class CosSecretBean {


    public String bucket;
    public String region;
    public long startTime;

    /**
     * Together with startTime it bounds when the temporary credentials apply; this class does not
     * fix the time unit.
     */
    public long expiredTime;
    // 临时token中的sessionToken信息
    public String sessionToken;
    public String tmpSecretId;
    public String tmpSecretKey;

    @Override
    public final String toString() {
        return "CosSecretBean{" +
                "bucket='" + bucket + '\'' +
                ", region='" + region + '\'' +
                ", startTime=" + startTime +
                ", expiredTime=" + expiredTime +
                ", sessionToken='" + sessionToken + '\'' +
                ", tmpSecretId='" + tmpSecretId + '\'' +
                ", tmpSecretKey='" + tmpSecretKey + '\'' +
                '}';
    }
}
