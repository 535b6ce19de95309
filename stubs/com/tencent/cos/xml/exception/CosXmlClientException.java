// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
