// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

public class PutObjectResult extends CosXmlResult {
    public final String accessUrl;

    public PutObjectResult(File stored) {
        super(200, "OK");
        this.accessUrl = stored.toURI().toString();
    }

    @Override
    public String printResult() {
        return super.printResult() + "\n" + accessUrl;
    }
}
