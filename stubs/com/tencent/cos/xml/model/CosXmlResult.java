// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public final int httpCode;
    public final String httpMessage;

    protected CosXmlResult(int httpCode, String httpMessage) {
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
    }

    public String printResult() {
        return httpCode + " " + httpMessage;
    }
}
