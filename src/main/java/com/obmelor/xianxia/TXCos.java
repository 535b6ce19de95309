/*
 * Wraps the COS XML SDK as a process-wide singleton for a Unity player. One of the two init
 * methods must run first, because it builds the shared service and transfer manager that every
 * other method uses. InitConfig signs requests with a fixed secret pair, while InitConfigUrl
 * obtains session credentials from a GET endpoint. UploadFile, DownloadFile, GetFileList and
 * DeleteFile block and return either a result string or a prefixed exception message. The two Sync
 * methods start transfer tasks and report back later through UnitySendMessage to the
 * SyncOperaResult method of the COSClientProxy object, using '$'-separated fields.
 */
package com.obmelor.xianxia;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.object.DeleteObjectResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.GetObjectResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.cos.xml.model.tag.ListBucket;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;
import com.unity3d.player.UnityPlayer;

import java.net.MalformedURLException;
import java.net.URL;

public class TXCos{

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static TXCos instance;

    /**
     * Holds the application context taken during init rather than the activity itself, and
     * DownloadFileSync passes it to the transfer manager.
     */
    Context mContext = null;

    public static TXCos getInstance(){
        if (instance == null) {
            instance = new TXCos();
        }
        return instance;
    }

    /**
     * Stays null until an init method runs, and the blocking request methods call it directly.
     */
    private CosXmlService cosXmlService;

    /**
     * Built over cosXmlService in the same init call, and both Sync methods queue their tasks on
     * it.
     */
    private TransferManager transferManager;

    /**
     * Calling this again replaces both the service and the transfer manager, so later requests use
     * the new credentials. Debug mode is switched on in the service config.
     */
    public void InitConfig(Activity unity, String AppId, String Region, String SecretId, String SecretKey) {
        mContext = unity.getApplicationContext();
        String appid = AppId;
        String region =Region;

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appid, region)
                .setDebuggable(true)
                .builder();

        // secretKey 的有效时长为 300 秒
        ShortTimeCredentialProvider credentialProvider =
                new ShortTimeCredentialProvider(SecretId,
                        SecretKey,
                        300);

        cosXmlService = new CosXmlService(mContext, serviceConfig, credentialProvider);

        TransferConfig transferConfig = new TransferConfig.Builder().build();

        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * Builds the same service and transfer manager as InitConfig, but the credential provider gets
     * its session credentials from an HTTP GET to Url.
     */
    public void InitConfigUrl(Activity unity, String AppId, String Region, String Url) {
        mContext = unity.getApplicationContext();
        String appid = AppId;
        String region = Region;

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appid, region)
                .setDebuggable(true)
                .builder();

        URL stsUrl = null;
        // A malformed Url is only logged, so stsUrl stays null and is still handed to the request
        // builder.
        try {
            stsUrl = new URL(Url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpRequest.Builder<String> builder = new
                HttpRequest.Builder<String>()
                .url(stsUrl)
                .method("GET");

        SessionCredentialProvider cosCredentialProvider = new SessionCredentialProvider(builder.build());

        cosXmlService = new CosXmlService(mContext, serviceConfig, cosCredentialProvider);

        TransferConfig transferConfig = new TransferConfig.Builder().build();

        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * Performs a blocking upload and returns the SDK's printed result on success. On failure it
     * returns the exception message prefixed with QCloudException or QCloudServiceException, so
     * callers must check that prefix to tell the two outcomes apart.
     */
    public String UploadFile(String Bucket, String CosPath, String SrcPath) {
        String bucket = Bucket;
        String cosPath = CosPath; //即对象在cos上保存的路径
        String srcPath = SrcPath; //本地文件路径
        // 创建 PutObjectRequest 对象
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, srcPath);
        // The listener ignores progress, so none of it reaches the caller.
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // progress is the uploaded size, while max is the total size of the object to be uploaded.
            }
        });
        try {
            // 执行上传操作
            PutObjectResult putObjectResult = cosXmlService.putObject(putObjectRequest);
            return putObjectResult.printResult();
        } catch (CosXmlClientException e) {
            return "QCloudException ="+e.getMessage();
        } catch (CosXmlServiceException e) {
            return "QCloudServiceException ="+e.getMessage();
        }
    }

    /**
     * Starts a managed upload and returns at once. The outcome later reaches Unity as
     * upload$true$srcPath$result or upload$false$srcPath$error.
     */
    public void UploadFileSync(String bucket, String cosPath, String srcPath){
        Log.d("TEST", bucket+";"+cosPath+";"+srcPath);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, null);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosxmlRequest, CosXmlResult cosxmlResult) {
                UnityPlayer.UnitySendMessage("COSClientProxy","SyncOperaResult","upload$true$"+ srcPath + "$"+cosxmlResult.printResult());
                Log.d("TEST", "Success: "+cosxmlResult.printResult());
            }

            @Override
            public void onFail(CosXmlRequest cosxmlRequest,
                               CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // The client exception's text is preferred, and the service exception is read only
                // when the client one is null.
                UnityPlayer.UnitySendMessage("COSClientProxy","SyncOperaResult","upload$false$"+ srcPath + "$"+(clientException == null ? serviceException.getMessage() : clientException.toString()));
                Log.d("TEST", "Failed: "+(clientException == null ? serviceException.getMessage() : clientException.toString()));
            }
        });
    }
    /**
     * Performs a blocking download of one object into the directory SavePath under the name
     * SaveName. It returns the same result and error shapes as UploadFile.
     */
    public String DownloadFile(String Bucket, String CosPath, String SavePath, String SaveName) {
        String bucket = Bucket; //对象所在的存储桶
        String cosPath = CosPath; //对象在存储桶上的位置标识符, 即对象键

        String savePath = SavePath; //指定文件将下载到的本地目录
        String saveFileName = SaveName;

        GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, cosPath, savePath, saveFileName);
        getObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // progress is the downloaded size, while max is the total size of the object to be downloaded.
            }
        });
        try {
            GetObjectResult getObjectResult = cosXmlService.getObject(getObjectRequest);
            return getObjectResult.printResult();
        } catch (CosXmlClientException e) {
            return "QCloudException ="+e.getMessage();
        } catch (CosXmlServiceException e) {
            return "QCloudServiceException ="+e.getMessage();
        }
    }

    /**
     * Works like UploadFileSync, but its messages start with download and carry savedFileName
     * instead of the source path. It also passes mContext, so an init method must have run first.
     */
    public void DownloadFileSync(String bucket, String cosPath, String savePath, String savedFileName){
        COSXMLDownloadTask cosxmlTask = transferManager.download(mContext, bucket, cosPath, savePath, savedFileName);
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
            }
        });
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosxmlRequest, CosXmlResult cosxmlResult) {
                UnityPlayer.UnitySendMessage("COSClientProxy","SyncOperaResult","download$true$"+ savedFileName + "$"+ cosxmlResult.printResult());
            }

            @Override
            public void onFail(CosXmlRequest cosxmlRequest,
                               CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                UnityPlayer.UnitySendMessage("COSClientProxy","SyncOperaResult","download$false$"+ savedFileName + "$"+(clientException == null ? serviceException.getMessage() : clientException.toString()));
            }
        });
    }

    /**
     * Lists objects whose keys begin with Folder, making a single request capped at 100 keys, so
     * no further page is fetched. With no matches it returns "200 OK" alone. Otherwise each
     * entry's toString follows after a '$', so two entries give "200 OK$first$second".
     */
    public String GetFileList(String Bucket, String Folder) {
        String bucket = Bucket;
        String cosPath = Folder;

        GetBucketRequest getBucketRequest = new GetBucketRequest(bucket);
        getBucketRequest.setPrefix(cosPath);
        getBucketRequest.setMaxKeys(100);
        try {
            GetBucketResult getBucketResult = cosXmlService.getBucket(getBucketRequest);
            if(getBucketResult.listBucket != null && getBucketResult.listBucket.contentsList != null && getBucketResult.listBucket.contentsList.size() > 0) {
                StringBuilder sb = new StringBuilder("200 OK");
                for (ListBucket.Contents file : getBucketResult.listBucket.contentsList){
                    sb.append("$");
                    sb.append(file.toString());
                }
                return sb.toString();
            }
            else {
                return "200 OK";
            }

        } catch (CosXmlClientException e) {
            return "QCloudException ="+e.getMessage();
        } catch (CosXmlServiceException e) {
            // Unlike the client branch, a service failure is reported through toString rather than
            // getMessage.
            return "QCloudServiceException ="+e.toString();
        }
    }

    /**
     * Performs a blocking delete of one object key and returns printResult on success. Errors use
     * the same two prefixes as GetFileList.
     */
    public String DeleteFile(String Bucket, String CosPath) {
        String bucket = Bucket;
        String cosPath = CosPath;

        DeleteObjectRequest deleteObjectRequest = null;
        deleteObjectRequest = new DeleteObjectRequest(bucket, cosPath);
        try {
            DeleteObjectResult deleteObjectResult = cosXmlService.deleteObject(deleteObjectRequest);
            return deleteObjectResult.printResult();
        } catch (CosXmlClientException e) {
            return "QCloudException ="+e.getMessage();
        } catch (CosXmlServiceException e) {
            return "QCloudServiceException ="+e.toString();
        }
    }
}
