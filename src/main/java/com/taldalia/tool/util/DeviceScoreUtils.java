/*
 * Produces a device performance score for a caller-supplied query. getDeviceScore reads the tier
 * and check_simulator options from JSON, then on a background thread downloads two lookup files
 * into app storage when they are absent. It builds a SoC key by normalizing and hashing the
 * hardware name and finds a matching line in those files. The matched text goes to a native
 * routine whose '#'-separated output becomes the JSON result, delivered to the listener on the
 * main thread. The static fields tier, checkSimulator and data carry state between these steps,
 * and checkUpdate deletes cached files older than twelve hours so the next call downloads them
 * again.
 */
package com.taldalia.tool.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fendavel.tools.utils.CheckEmulatorUtils;
import com.taldalia.tool.TaldaLiaTools;
import com.taldalia.tool.listener.ResultListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceScoreUtils {
    private static final String TAG = "DeviceScoreUtils";
    /**
     * Each of these names is used both as the file name under getFilesDir() and as the path
     * appended to the server URL.
     */
    private static final String FILE_NAME_DEVICE_SOC = "b8e6941aece8497da79d01befb33c02a";
    private static final String FILE_NAME_SOC_SCORE = "49f5558636f206ba5cc7fd1cf0236485";
    /**
     * SharedPreferences file that holds last_update_time, which downloadConfig writes and
     * checkUpdate reads.
     */
    private static final String FILE_NAME_SP = "DeviceScoreUtils";
    private static final String SERVER_URL = "https://apks.vendor.example/public/";

    /**
     * The lookup file server: DEVICE_SCORE_SERVER_URL in assets/sytool.properties, else SERVER_URL.
     */
    private static String getServerUrl(Context pContext) {
        java.util.Properties props = new java.util.Properties();
        // A missing or unreadable properties file only logs a warning and leaves props empty, so
        // the default URL is returned.
        try (InputStream in = pContext.getAssets().open("sytool.properties")) {
            props.load(in);
        } catch (Exception e) {
            Log.w(TAG, "no sytool.properties: " + e);
        }
        // The result is joined directly to a file name, so a configured value needs a trailing
        // slash, as SERVER_URL has.
        return props.getProperty("DEVICE_SCORE_SERVER_URL", SERVER_URL);
    }
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in int arithmetic before it widens to long.
     */
    private static final long UPDATE_INTERVAL_MILLIS = 12 * 60 * 60 * 1000;

    /**
     * These defaults apply when the query JSON lacks the keys, and because they are static, a
     * value set by one call persists into later calls that omit the key.
     */
    private static int tier = 3;
    private static boolean checkSimulator = false;
    /**
     * Score line found by getScoreData, written on the worker thread just before getResultJson
     * reads it.
     */
    private static String data;

    /**
     * With no stored timestamp the default 0 makes the elapsed time exceed the interval, so the
     * first run always tries the deletes. Only a download of the soc-score file resets the
     * timestamp.
     */
    private static void checkUpdate(Activity pActivity) {
        long lastUpdateTime = pActivity.getSharedPreferences(FILE_NAME_SP, Context.MODE_PRIVATE).getLong("last_update_time", 0);
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastUpdateTime > UPDATE_INTERVAL_MILLIS) {
            // clean cache
            File file = new File(pActivity.getFilesDir(), FILE_NAME_SOC_SCORE);
            // delete() returns false when the file is absent, so nothing is logged in that case.
            if (file.delete()) {
                Log.d(TAG, "DeviceScoreUtils clean cache success: " + FILE_NAME_SOC_SCORE);
            }

            file = new File(pActivity.getFilesDir(), FILE_NAME_DEVICE_SOC);
            if (file.delete()) {
                Log.d(TAG, "DeviceScoreUtils clean cache success: " + FILE_NAME_DEVICE_SOC);
            }
        }
    }

    /**
     * Removes each matched substring, then trims; a null or empty regex only trims. Each match is
     * removed with a literal replace of all its occurrences, e.g. cleanString("qualcomm
     * technologies, inc sm8150", "^.*qualcomm technologies, inc") leaves " sm8150", which trims to
     * "sm8150".
     */
    private static String cleanString(String input, String regex) {
        if (regex == null || regex.isEmpty()) {
            return input.trim();
        }
        String string = input;
        Matcher matcher = Pattern.compile(regex).matcher(string);
        while (matcher.find()) {
            string = string.replace(matcher.group(), "");
        }
        return string.trim();
    }

    /**
     * Fetches each lookup file only when it is missing from getFilesDir(), copying it in 1 KB
     * chunks. Both downloads share one try block, so an exception in the first also skips the
     * second, and the exception is only printed.
     */
    private static void downloadConfig(Context pContext) {
        try {
            String fileName, downloadUrl;
            URL url;
            InputStream inputStream;

            // 下载 file: 49f5558636f206ba5cc7fd1cf0236485
            fileName = FILE_NAME_SOC_SCORE;
            File socScoreFile = new File(pContext.getFilesDir() + "/" + fileName);
            if (!socScoreFile.exists()) {
                // 网络路径
                downloadUrl = getServerUrl(pContext) + fileName;
                url = new URL(downloadUrl);
                // Firebase Performance's instrument wraps the connection for monitoring, and
                // getInputStream performs the request.
                inputStream = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream();

                FileOutputStream fileOutputStream = new FileOutputStream(socScoreFile);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }

                fileOutputStream.close();
                inputStream.close();

                // 更新最后修改时间
                SharedPreferences.Editor editor = pContext.getSharedPreferences(FILE_NAME_SP, Context.MODE_PRIVATE).edit();
                // The time is stored only after the soc-score file is fully written, and
                // checkUpdate compares it against the 12-hour interval.
                editor.putLong("last_update_time", System.currentTimeMillis());
                editor.apply();

                Log.d(TAG, "49f5 downloaded!");
            } else {
                Log.d(TAG, "49f5 exist!");
            }

            // 下载 file: b8e6941aece8497da79d01befb33c02a
            fileName = FILE_NAME_DEVICE_SOC;
            File devSocScoreFile = new File(pContext.getFilesDir() + "/" + fileName);
            if (!devSocScoreFile.exists()) {
                // 网络路径
                downloadUrl = getServerUrl(pContext) + fileName;
                url = new URL(downloadUrl);
                inputStream = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream();

                FileOutputStream fileOutputStream = new FileOutputStream(devSocScoreFile);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }

                fileOutputStream.close();
                inputStream.close();

                Log.d(TAG, "b8e6 downloaded!");
            } else {
                Log.d(TAG, "b8e6 exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsing, downloading and lookup run on a new thread. The result is reported on the main
     * thread: state 0, state 1 and "" when no score was found, or state 1 and an error text.
     */
    public static void getDeviceScore(final Activity pActivity, String pQueryData, final ResultListener pListener) {
        // Cache expiry is checked synchronously here, so any deletions finish before the worker
        // thread tests whether the files exist.
        checkUpdate(pActivity);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // pQueryData must be a JSON object string. A parse failure reaches the catch
                    // below, which reports state 1 with an error text.
                    JSONObject jsonObject = new JSONObject(pQueryData);

                    if (jsonObject.has("tier")) {
                        // Reading the value as text accepts both "4" and 4. Non-numeric text makes
                        // Integer.parseInt throw, which is reported as the JSON error. An empty
                        // string falls back to optInt with default 3.
                        String tierString = jsonObject.optString("tier");
                        if (!TextUtils.isEmpty(tierString)) {
                            tier = Integer.parseInt(tierString);
                        } else {
                            tier = jsonObject.optInt("tier", 3);
                        }
                    }

                    if (jsonObject.has("check_simulator")) {
                        String checkSimulatorString = jsonObject.optString("check_simulator");
                        if (!TextUtils.isEmpty(checkSimulatorString)) {
                            // Boolean.parseBoolean yields true only for "true" in any letter case;
                            // any other text gives false.
                            checkSimulator = Boolean.parseBoolean(checkSimulatorString);
                        } else {
                            checkSimulator = jsonObject.optBoolean("check_simulator", false);
                        }
                    }

                    // 下载配置文件
                    downloadConfig(pActivity);

                    // data must be set first because getResultJson reads the static field, not a
                    // parameter.
                    data = getScoreData(pActivity, checkSimulator);
                    Log.d(TAG, "data update: " + data);
                    final String result = getResultJson(pActivity, tier);

                    TaldaLiaTools.getInstance().runOnMainThread(pActivity, new Runnable() {
                        @Override
                        public void run() {
                            int state = 0;
                            String result1 = result;
                            // An empty result, from no matching line or an empty native output,
                            // becomes state 1 with an empty string.
                            if (TextUtils.isEmpty(result)) {
                                state = 1;
                                result1 = "";
                            }
                            pListener.onResult(state, result1);
                        }
                    });
                } catch (Throwable e) {
                    // Catching Throwable sends any exception or error on this thread to the same
                    // error callback.
                    e.printStackTrace();
                    TaldaLiaTools.getInstance().runOnMainThread(pActivity, new Runnable() {
                        @Override
                        public void run() {
                            pListener.onResult(1, "query data json error");
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Passes data to NativeApi.weee and expects six '#'-separated fields: total, cpu and gpu
     * scores, then three tier values. Tiers 4 and 5 pick their own field for the "tire" key, and
     * any other number, including the default 3, uses tier0. Example: output "800#500#300#a#b#c"
     * with tier 4 gives score 800, cpu_score 500, gpu_score 300 and tire "b".
     */
    private static String getResultJson(Context pContext, int pDeviceTier) {
        String score_data = NativeApi.weee(pContext, data);

        Log.d(TAG, "data: " + score_data);
        if (TextUtils.isEmpty(score_data)) {
            return "";
        }

        String[] split = score_data.split("#");

        // total score#cpu score#gpu score#tier0#tier4#tier5
        String score = split[0];
        String cpu_score = split[1];
        String gpu_score = split[2];
        String tier0 = split[3];
        String tier4 = split[4];
        String tier5 = split[5];

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("score", score);
            jsonObject.put("cpu_score", cpu_score);
            jsonObject.put("gpu_score", gpu_score);
            switch (pDeviceTier) {
                case 4:
                    jsonObject.put("tire", tier4);
                    break;
                case 5:
                    jsonObject.put("tire", tier5);
                    break;
                case 0:
                default:
                    jsonObject.put("tire", tier0);
                    break;
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Resolves a score line in two stages. First the MD5 of the normalized SoC name is searched in
     * the soc-score file. If it is absent, the device model's MD5 is looked up in the device-soc
     * file to get a SoC key, and that key is searched in the soc-score file again. Missing files
     * yield an empty string.
     */
    private static String getScoreData(Context pContext, boolean pCheckSimulator) {

        String socModel;

        if (pCheckSimulator && CheckEmulatorUtils.isEmulator(pContext)) {
            // With emulator checking on, a detected emulator is looked up under the fixed name
            // "omap4 panda board" instead of its reported hardware.
            socModel = "omap4 panda board";
        } else {
            socModel = handleSubString(SyStemDataUtils.getHardwareModel());
        }

        // Keys are 32-character lowercase hex MD5 strings, matching the fixed key width at the
        // start of each file line.
        String socKey = EncryptUtils.md5(socModel).toLowerCase();
        String deviceModel = SyStemDataUtils.getSystemModel();
        String deviceKey = EncryptUtils.md5(deviceModel).toLowerCase();
        Log.d(TAG, "getScoreData, deviceModel:" + deviceModel + ", socModel:" + socModel + ", checkSimulator:" + pCheckSimulator);
        try {
            // look up the soc score directly
            File fileSocScore = new File(pContext.getFilesDir(), FILE_NAME_SOC_SCORE);
            Scanner scanner1 = new Scanner(fileSocScore);
            while (scanner1.hasNextLine()) {
                String line = scanner1.nextLine();
                if (line.startsWith(socKey)) {
                    // Each line begins with its 32-character key, so substring(32) returns the
                    // payload after it.
                    return line.substring(32);
                }
            }
            scanner1.close();

            // map the device model to a soc key, falling back to the soc key itself
            String result = socKey;
            File fileDeviceSoc = new File(pContext.getFilesDir(), FILE_NAME_DEVICE_SOC);
            Scanner scanner2 = new Scanner(fileDeviceSoc);
            while (scanner2.hasNextLine()) {
                String line = scanner2.nextLine();

                if (line.startsWith(deviceKey)) {
                    result = line.substring(32);
                    break;
                }
            }
            Log.d(TAG, "loadSoc-device result: " + result);
            // A fresh Scanner rereads the soc-score file from its beginning.
            Scanner scanner3 = new Scanner(fileSocScore);
            while (scanner3.hasNextLine()) {
                String line = scanner3.nextLine();
                if (line.startsWith(result)) {
                    return line.substring(32);
                }
            }

            return "";

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Normalizes a hardware string into the form used for lookup keys. It lowercases the text and
     * turns '-' into '_', then applies vendor-specific rewriting for Qualcomm, Exynos, MediaTek,
     * HiSilicon, Unisoc/Spreadtrum and Rockchip names. Any other string is only trimmed.
     */
    private static String handleSubString(String socModel) {
        socModel = socModel.toLowerCase().replace('-', '_');

        if (socModel.contains("(flattened")) {
            socModel = socModel.replace("(flattened device tree)", "");
        }

        if (socModel.contains("qualcomm") || socModel.contains("snapdragon")) {
            String socId = "";

            // Both patterns reduce their match to its digits, and when both match the snapdragon
            // number wins because it is assigned second. Example: "qualcomm technologies, inc
            // snapdragon 865" gives socId 865 and then "qcom_865".
            Pattern pattern = Pattern.compile("qualcomm technologies, inc \\d+");
            Matcher matcher = pattern.matcher(socModel);
            if (matcher.find()) {
                String prefix = matcher.group();
                String regex = "[^\\d]";
                socId = prefix.replaceAll(regex, "");
            }

            Pattern pattern2 = Pattern.compile("snapdragon.?\\d+");
            Matcher matcher2 = pattern2.matcher(socModel);
            if (matcher2.find()) {
                String snapdragon = matcher2.group();
                String regex = "[^\\d]";
                socId = snapdragon.replaceAll(regex, "");
            }

            if (!socId.isEmpty()) {
                socModel = "qcom_" + socId;
            }

            // Strips everything up to the vendor prefix, plus any dots, e.g. "qualcomm
            // technologies, inc sm8150" becomes "sm8150".
            if (socModel.contains("qualcomm technologies, inc")) {
                socModel = cleanString(socModel, "^.*qualcomm technologies, inc");
                if (socModel.contains(".")) {
                    socModel = socModel.replace(".", "");
                }
            } else if (socModel.contains("qualcomm")) {
                socModel = cleanString(socModel, "qualcomm");
            }

            if (socModel.endsWith(" aie")) {
                socModel = socModel.replace(" aie", "");
            }

            if (socModel.endsWith(" 5g")) {
                socModel = socModel.replace(" 5g", "");
            }

            // "_plus" is checked before "plus" so that "x_plus" becomes "xp" rather than "x_p".
            // Both checks use replace, which rewrites every occurrence, not only the ending.
            if (socModel.endsWith("_plus")) {
                socModel = socModel.replace("_plus", "p");
            }

            if (socModel.endsWith("plus")) {
                socModel = socModel.replace("plus", "p");
            }

            // Matches only text with no digits and no whitespace, and such a name gets the qcom_
            // prefix, e.g. "abc" becomes "qcom_abc".
            String pattern3 = "^(?=[^\\d\\s]*$)[^\\s]*$";
            if (Pattern.matches(pattern3, socModel)) {
                socModel = "qcom_" + socModel;
            }
        } else if (socModel.contains("exynos")) {
            // Keeps only the trailing run of digits, so "samsung exynos 9820" becomes
            // "exynos9820". With no trailing digits the result is plain "exynos".
            Pattern pattern = Pattern.compile("\\d+$");
            Matcher matcher = pattern.matcher(socModel);
            String socId = "";
            if (matcher.find()) {
                socId = matcher.group();
            }
            socModel = "exynos" + socId;
        } else if (socModel.startsWith("mt") || socModel.contains("based on mt") || socModel.startsWith("dimensity") || socModel.startsWith("helio") || socModel.contains("mediatek")) {
            if (socModel.contains("(eng)")) {
                socModel = socModel.replace("(eng)", "");
            }
            if (socModel.contains("mediatek")) {
                socModel = socModel.replace("mediatek", "");
            }
            // Spaces become underscores, e.g. "dimensity 1200" becomes "dimensity_1200".
            if (socModel.contains("dimensity")) {
                socModel = socModel.replace(" ", "_");
            }
            if (socModel.contains("helio")) {
                socModel = socModel.replace("helio ", "");
                socModel = socModel.replace("helio_", "");
            }
            // Keeps the last space-separated word, e.g. "xyz based on mt6762" becomes "mt6762".
            if (socModel.contains("based on")) {
                String[] array = socModel.split(" ");
                socModel = array[array.length - 1];
            }
        } else if (socModel.contains("hisilicon") || socModel.contains("kirin") || socModel.contains("hikay")) {
            socModel = socModel.replace("vendor ", "");
            socModel = socModel.replace("hisilicon ", "");
            socModel = socModel.replace(" ", "");
            if (socModel.contains("hikay")) {
                socModel = socModel.replace("hikay", "kirin");
                if (socModel.endsWith("q4")) {
                    socModel = socModel.replace("q4", "");
                }
            }

            // After spaces are removed, a name with no digit gets the hi_ prefix. For example,
            // "hisilicon kirin 980" becomes "kirin980" and keeps no prefix.
            String regex = "\\d+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(socModel);
            boolean matches = matcher.find();
            if (!matches) {
                socModel = "hi_" + socModel;
            }
        } else if (socModel.contains("unisoc") || socModel.contains("spreadtrum")) {
            // "_unisoc" is removed before "unisoc", so an underscore joined to it is removed as
            // well.
            socModel = socModel.replace("_unisoc", "");
            socModel = socModel.replace("unisoc", "");
            if (socModel.contains("spreadtrum")) {
                socModel = socModel.replace("spreadtrum", "");
                socModel = socModel.replace("board", "");
            }
            socModel = socModel.trim();
        } else if (socModel.contains("rockchip")) {
            // Only the first rk-number, such as "rk3399", is kept; without one the whole string
            // stays.
            String pattern = "rk\\d+";
            Pattern pe = Pattern.compile(pattern);
            Matcher match = pe.matcher(socModel);
            if (match.find()) {
                socModel = match.group();
            }
        }

        return socModel.trim();
    }

}
