// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
// Every call first asks the credential provider for credentials, as the real service signs each
// request; a provider that can't give them fails the call with a CosXmlClientException.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.object.DeleteObjectResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.GetObjectResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.cos.xml.model.tag.ListBucket;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CosXmlService {
    private final File root;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.credentialProvider = credentialProvider;
    }

    private File bucketDir(String bucket) throws CosXmlClientException {
        signIn();
        if (bucket == null || bucket.isEmpty()) {
            throw new CosXmlClientException("bucket must not be empty");
        }
        return new File(root, bucket);
    }

    private File objectFile(String bucket, String key) throws CosXmlClientException {
        File dir = bucketDir(bucket);
        String k = key == null ? "" : key.replaceAll("^/+", "");
        if (k.isEmpty() || k.contains("..")) {
            throw new CosXmlClientException("invalid object key: " + key);
        }
        return new File(dir, k);
    }

    private void signIn() throws CosXmlClientException {
        try {
            credentialProvider.getCredentials();
        } catch (Exception e) {
            throw new CosXmlClientException("get credentials failed: " + e.getMessage());
        }
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        File target = objectFile(request.bucket, request.cosPath);
        File src = new File(request.srcPath);
        if (!src.isFile()) {
            throw new CosXmlClientException("upload file does not exist: " + request.srcPath);
        }
        copy(src, target, request);
        return new PutObjectResult(target);
    }

    public GetObjectResult getObject(GetObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        File source = objectFile(request.bucket, request.cosPath);
        if (!source.isFile()) {
            throw new CosXmlServiceException("NoSuchKey", "The specified key does not exist: " + request.cosPath);
        }
        copy(source, new File(request.saveDir, request.saveName), request);
        return new GetObjectResult();
    }

    public GetBucketResult getBucket(GetBucketRequest request) throws CosXmlClientException, CosXmlServiceException {
        File dir = bucketDir(request.bucket);
        if (!dir.isDirectory()) {
            throw new CosXmlServiceException("NoSuchBucket", "The specified bucket does not exist: " + request.bucket);
        }
        List<String> keys = new ArrayList<>();
        collect(dir, "", keys);
        Collections.sort(keys);
        GetBucketResult result = new GetBucketResult();
        result.listBucket = new ListBucket();
        for (String key : keys) {
            if (result.listBucket.contentsList.size() >= request.maxKeys) {
                break;
            }
            if (request.prefix == null || key.startsWith(request.prefix)) {
                result.listBucket.contentsList.add(new ListBucket.Contents(key, new File(dir, key)));
            }
        }
        return result;
    }

    public DeleteObjectResult deleteObject(DeleteObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        File target = objectFile(request.bucket, request.cosPath);
        if (target.isFile() && !target.delete()) {
            throw new CosXmlClientException("delete failed: " + request.cosPath);
        }
        return new DeleteObjectResult();
    }

    private static void collect(File dir, String prefix, List<String> keys) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + "/", keys);
            } else {
                keys.add(prefix + f.getName());
            }
        }
    }

    private static void copy(File from, File to, com.tencent.cos.xml.model.CosXmlRequest request) throws CosXmlClientException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = from.length();
        long done = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (request.progressListener != null) {
                    request.progressListener.onProgress(done, total);
                }
            }
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
    }
}
