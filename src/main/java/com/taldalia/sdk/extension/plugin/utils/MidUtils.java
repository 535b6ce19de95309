/*
 * Holds helpers used across the SDK plugin. It builds a signature string from sorted, URL-encoded
 * request parameters plus a key, reads a file from the app's own APK and reads a manifest
 * meta-data flag. It also opens URLs, converts between dp and px, and reads environment and
 * orientation state from the TaldaLiaSDK singleton. The static methods need no instance; the
 * instance methods are reached through getInstance.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.safedk.android.utils.Logger;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.MapKeyComparator;
import com.taldalia.sdk.utils.ShaEncryption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MidUtils {

    private static MidUtils instance;

    private MidUtils(){}

    /**
     * Builds "key=value&key=value" from the map in MapKeyComparator order, URL-encoding each key
     * and value as UTF-8 and skipping empty values. When the last entry is skipped, the previous
     * entry's '&' is left behind and trimmed at the end: {k1:"1", k2:""} gives "k1=1&" and then
     * "k1=1". A null or empty map gives "".
     */
    public static String KeyValueSortForHW(Map<String, String> map) throws UnsupportedEncodingException {
        String result = "";
        StringBuilder builder = new StringBuilder();
        Map<String, String> sortedMap = sortMapByKey(map);
        if (sortedMap == null) {
            return result;
        }
        for (Iterator<Map.Entry<String, String>> it = sortedMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> item = it.next();
            if(it.hasNext()){
                if (!TextUtils.isEmpty(item.getValue())){
                    builder.append(URLEncoder.encode(item.getKey().toString(), "UTF-8") + "=");
                    builder.append(URLEncoder.encode(item.getValue().toString(), "UTF-8"));
                }else {
                    continue;
                }
                builder.append("&");
            }else {
                if (!TextUtils.isEmpty(item.getValue())){
                    builder.append(URLEncoder.encode(item.getKey().toString(), "UTF-8") + "=");
                    builder.append(URLEncoder.encode(item.getValue().toString(), "UTF-8"));
                }else {
                    continue;
                }
            }

        }
        result = builder.toString();
        if (!result.isEmpty() && result.charAt(result.length() - 1) == '&') {
            result = result.substring(0, result.length() - 1);
        }
        Log.d("TaldaLiaSDK_Extra", "generateRsaSign resort str = " + result);
        return result;
    }

    /**
     * The signature is ShaEncryption.encode applied to the sorted parameter string with shaKey
     * appended directly, with no separator. If encoding throws UnsupportedEncodingException, the
     * method returns "".
     */
    public static String generateShaSign(Map<String, String> params, String
            shaKey) {
        try {
            String encoded = KeyValueSortForHW(params);
            TaldaLiaLog.d("encoded = " + encoded);
            String sign = ShaEncryption.encode(encoded + shaKey);
            return sign;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            TaldaLiaLog.e("exception = " + e);
        }
        return "";
    }

    public static MidUtils getInstance(){
        if (instance == null){
            instance = new MidUtils();
        }
        return instance;
    }

    /**
     * Returns null rather than an empty map for null or empty input, which KeyValueSortForHW
     * treats as "no parameters".
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Scans the installed APK, which is a zip, for an entry whose name exactly equals
     * metaFileName. It returns the entry's lines joined with their line breaks removed. If the
     * entry is absent or reading fails, it returns "". The finally block closes the zip on every
     * path, including the early return.
     */
    public static String getMetaInfData(Context ctx, String metaFileName) {
        String sourceDir = ctx.getApplicationInfo().sourceDir;
        ZipFile zf = null;
        String meta_deta = "";
        try {
            zf = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zf.entries();
            ZipEntry ze;
            while (entries.hasMoreElements()) {
                ze = entries.nextElement();
                if (ze.getName().equals(metaFileName)){
                    BufferedReader in = new BufferedReader(new InputStreamReader(zf.getInputStream(ze),StandardCharsets.UTF_8));
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    meta_deta = sb.toString();
                    return meta_deta;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Reads the boolean meta-data "open_ad_pay_report" from the host app's manifest, defaulting to
     * false when it is absent or the package lookup fails.
     */
    public boolean isAdPayReport() {
        boolean isFlag = false;
        try {
            ApplicationInfo appInfo = TaldaLiaSDK.getInstance().getContext().getPackageManager().getApplicationInfo(TaldaLiaSDK.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                isFlag = appInfo.metaData.getBoolean("open_ad_pay_report", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            TaldaLiaLog.e("isAdPayReport getMetaDataFromXML");
        }
        TaldaLiaLog.d("isAdPayReport:" + isFlag);
        return isFlag;
    }

    private void openBrowser(Context context,String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://")){
            url = "https://"+url;
        }

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setData(uri);
            safeStartActivity(context, intent);
        } catch (Exception e) {
            Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "URL异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 记录日志后启动Activity，intent为null时不做任何操作
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Treats the configured server URL as a dev environment when it contains "sdk-test"; the URL
     * must be non-null.
     */
    public boolean isDevEnv() {
        String serverURL = TaldaLiaSDK.getInstance().getTaldaLiaServerURL();
        boolean isDev = serverURL.contains("sdk-test");
        return isDev;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes
     * 28.
     */
    public int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 28 px at density 2.75 gives about 10.18 + 0.5,
     * which becomes 10.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Only an explicit portrait orientation returns true; landscape and undefined orientations
     * both return false.
     */
    public boolean isScreenPortrait() {
        Configuration mConfiguration = TaldaLiaSDK.getInstance().getContext().getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
            return false;
        } else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }
}
