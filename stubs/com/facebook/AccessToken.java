// Stand-in for the Facebook SDK's com.facebook.AccessToken: the signed-in user's token. The current token
// is what a Facebook login (not part of this project) would have left; a run sets it with
// setCurrentAccessToken.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final String graphDomain;
    private final long expiresAtMillis;

    public AccessToken(String token, String userId, String graphDomain, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.graphDomain = graphDomain;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
    public String getGraphDomain() { return graphDomain; }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
