// Stand-in for the LINE SDK's com.linecorp.linesdk.auth.LineLoginResult: what the LINE login screen
// hands back (success with credential and profile, or a response code and error).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

import java.io.Serializable;

public class LineLoginResult implements Serializable {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;
    private final LineApiError errorData;

    private LineLoginResult(LineApiResponseCode responseCode, LineProfile profile, LineCredential credential, LineApiError error) {
        this.responseCode = responseCode;
        this.lineProfile = profile;
        this.lineCredential = credential;
        this.errorData = error;
    }

    public static LineLoginResult success(String userId, String displayName, String accessToken) {
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(userId, displayName),
                new LineCredential(new LineAccessToken(accessToken)), LineApiError.DEFAULT);
    }

    public static LineLoginResult error(LineApiResponseCode code, LineApiError error) {
        return new LineLoginResult(code, null, null, error);
    }

    public boolean isSuccess() { return responseCode == LineApiResponseCode.SUCCESS; }
    public LineApiResponseCode getResponseCode() { return responseCode; }
    public LineProfile getLineProfile() { return lineProfile; }
    public LineCredential getLineCredential() { return lineCredential; }
    public LineApiError getErrorData() { return errorData; }
}
