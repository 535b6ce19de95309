// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.object.GetObjectRequest;

public class COSXMLDownloadTask extends COSXMLTask {
    COSXMLDownloadTask(CosXmlService service, GetObjectRequest request) {
        super(request, () -> service.getObject(request));
    }
}
