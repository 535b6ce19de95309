// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetObjectRequest extends CosXmlRequest {
    public final String saveDir;
    public final String saveName;

    public GetObjectRequest(String bucket, String cosPath, String saveDir, String saveName) {
        super(bucket, cosPath);
        this.saveDir = saveDir;
        this.saveName = saveName;
    }
}
