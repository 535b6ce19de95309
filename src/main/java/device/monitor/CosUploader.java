package device.monitor;

import android.content.Context;

import org.json.JSONObject;

import xcrash.core.CosManager;

/**
 * Object storage for the performance monitor (screenshots, stacks), with the credentials from
 * performance/init; objects go under the session id.
 */
public class CosUploader extends CosManager.CosUploader {

    public static class Holder {
        private static final CosUploader INSTANCE = new CosUploader();

        public static CosUploader getInstance() {
            return INSTANCE;
        }
    }

    public void init(Context context, String cosJson, String sessionId) {
        try {
            JSONObject o = new JSONObject(cosJson);
            if (o.optString("sessionId").isEmpty()) o.put("sessionId", sessionId);
            init(context, o.toString());
        } catch (Exception e) {
            // no usable credentials: nothing is uploaded
        }
    }
}
