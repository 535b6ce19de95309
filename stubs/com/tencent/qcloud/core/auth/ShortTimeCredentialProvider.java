// Stand-in for the Tencent Cloud core library used by the COS SDK (AAR only).
// Fixed secret id and key; each signature is valid for the given number of seconds.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    private final String secretId;
    private final String secretKey;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    @Override
    public String getCredentials() throws Exception {
        if (secretId == null || secretId.isEmpty() || secretKey == null || secretKey.isEmpty()) {
            throw new IllegalStateException("secretId or secretKey is empty");
        }
        return secretId;
    }
}
