// Stand-in for the LINE SDK's com.linecorp.linesdk.LineApiError.
package com.linecorp.linesdk;

import java.io.Serializable;

public class LineApiError implements Serializable {
    public static final LineApiError DEFAULT = new LineApiError(-1, "");
    private final int httpResponseCode;
    private final String message;

    public LineApiError(int httpResponseCode, String message) {
        this.httpResponseCode = httpResponseCode;
        this.message = message;
    }

    public int getHttpResponseCode() { return httpResponseCode; }
    public String getMessage() { return message; }
}
