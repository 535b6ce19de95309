// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final String errorCode;

    public CosXmlServiceException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return errorCode + ": " + getMessage();
    }
}
