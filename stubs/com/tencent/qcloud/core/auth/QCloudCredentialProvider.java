// Stand-in for the Tencent Cloud core library used by the COS SDK (AAR only).
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    /** The secret id that signs the next request; throws when no credentials can be had. */
    String getCredentials() throws Exception;
}
