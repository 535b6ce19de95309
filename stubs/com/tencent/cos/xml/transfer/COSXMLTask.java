// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
// A transfer runs on its own thread and reports to the result listener from there, once the
// listener is set.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.util.concurrent.CountDownLatch;

public abstract class COSXMLTask {
    interface Call {
        CosXmlResult run() throws CosXmlClientException, CosXmlServiceException;
    }

    private final CountDownLatch listenerSet = new CountDownLatch(1);
    private final CosXmlRequest request;
    private CosXmlResultListener resultListener;

    COSXMLTask(CosXmlRequest request, Call call) {
        this.request = request;
        new Thread(() -> {
            CosXmlResult result = null;
            CosXmlClientException clientException = null;
            CosXmlServiceException serviceException = null;
            try {
                result = call.run();
            } catch (CosXmlClientException e) {
                clientException = e;
            } catch (CosXmlServiceException e) {
                serviceException = e;
            }
            try {
                listenerSet.await();
            } catch (InterruptedException e) {
                return;
            }
            if (result != null) {
                resultListener.onSuccess(request, result);
            } else {
                resultListener.onFail(request, clientException, serviceException);
            }
        }, "cos-transfer").start();
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        request.setProgressListener(listener);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        listenerSet.countDown();
    }
}
