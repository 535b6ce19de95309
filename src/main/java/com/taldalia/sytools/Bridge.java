/*
 * Gives each device and media query a static entry point that takes one String argument and
 * returns a String. Most of these methods ignore the argument, call the TaldaLiaTools singleton
 * with UnityPlayer.currentActivity and return the answer directly, either as plain text or as
 * JSON. The package list, the picker methods and the device score method return null instead and
 * send their answer through Utils.sendMsgToUnity. Utils.sendMsgToUnity delivers only to the
 * Callback that init stored. If init has not run, those answers are logged but not delivered.
 */
package com.taldalia.sytools;

import com.taldalia.tool.TaldaLiaTools;
import com.taldalia.tool.bean.AlbumOptions;
import com.taldalia.tool.bean.RectangleInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Bridge {

    /**
     * 屏幕方向
     * @do 获取屏幕方向
     * @method {screenOrientation}
     *
     * @return up 屏幕朝上
     * @return down 屏幕朝下
     * @return left 屏幕朝左
     * @return right 屏幕朝右
     */
    public static String screenOrientation(String args) {
        // Turns the integer from getScreenDirection into a word. 2 becomes down, 3 becomes left
        // and 1 becomes right, and every other value, including an unexpected one, falls back to
        // up.
        int dir = TaldaLiaTools.getInstance().getScreenDirection(UnityPlayer.currentActivity);
        if (dir == 2) {
            return "down";
        } else if (dir == 3) {
            return "left";
        } else if (dir == 1) {
            return "right";
        } else {
            return "up";
        }
    }

    /**
     * 屏幕分辨率
     * @do 获取屏幕分辨率
     * @method {screenResolution}
     *
     */
    public static String screenResolution(String args) {
        // getCurrentResolution returns "WxH", for example "1080x2340", which splits into width
        // "1080" and height "2340". It returns "0x0" when no adapter or resolution is available.
        String screenResolution = TaldaLiaTools.getInstance().getCurrentResolution(UnityPlayer.currentActivity);
        String screenResolutionWidth = "";
        String screenResolutionHeight = "";
        // If the text is null, has no "x" or splits into anything other than two parts, both
        // fields stay empty strings instead of failing. "0x0" still yields "0" and "0".
        if (null != screenResolution && screenResolution.contains("x")) {
            String[] splitData = screenResolution.split("x");
            if (splitData.length == 2) {
                screenResolutionWidth = splitData[0].trim();
                screenResolutionHeight = splitData[1].trim();
            }
        }
        // Width and height go out as JSON strings, not numbers, so the receiver has to parse them.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", screenResolutionWidth);
            jsonObject.put("height", screenResolutionHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 判断是否是刘海屏
     * @do 是否是刘海屏
     * @method {isNotchScreen}
     *
     * @return 1 是
     * @return 0 否
     */
    public static String isNotchScreen(String args) {
        // The notch is judged by the adapter's notch height being above zero, and this is false
        // when no adapter can be created.
        if(TaldaLiaTools.getInstance().isNotchScreen( UnityPlayer.currentActivity)) {
            return "1";// 是刘海屏
        }
        return "0";// 不是刘海屏
    }

    /**
     * 获取刘海屏高度
     * @do 获取刘海屏高度
     * @method {notchHeight}
     *
     * @return value
     */
    public static String notchHeight(String args) {
        return String.valueOf(TaldaLiaTools.getInstance().getNotchHeight( UnityPlayer.currentActivity));
    }

    /**
     * 获取刘海屏高度的比率
     * @do 获取刘海屏高度的比率
     * @method {notchHeightRatio}
     *
     * @return value
     */
    public static String notchHeightRatio(String args) {
        // The float is formatted by String.valueOf, so the no-notch case reads "0.0" rather than
        // "0".
        return String.valueOf(TaldaLiaTools.getInstance().getNotchHeightRatio( UnityPlayer.currentActivity));
    }

    /**
     * 获取刘海屏的区域
     * @do 获取刘海屏的区域
     * @method {notchRect}
     *
     * @return json
     */
    public static String notchRect(String args) {
        RectangleInfo rectangleInfo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // A null rectangle comes back when there is no adapter, no notch height or no cutout
            // rectangle. In that case numeric zeros are written, while a found rectangle's values
            // are written as String.valueOf text.
            rectangleInfo = TaldaLiaTools.getInstance().getNotchCutoutRects(UnityPlayer.currentActivity);
            if (null != rectangleInfo) {
                jsonObject.put("x", String.valueOf(rectangleInfo.getX()));
                jsonObject.put("y", String.valueOf(rectangleInfo.getY()));
                jsonObject.put("width", String.valueOf(rectangleInfo.getWidth()));
                jsonObject.put("height", String.valueOf(rectangleInfo.getHeight()));
            } else {
                jsonObject.put("x", 0);
                jsonObject.put("y", 0);
                jsonObject.put("width", 0);
                jsonObject.put("height", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取刘海屏的区域的比率
     * @do 获取刘海屏的区域的比率
     * @method {notchRectRatio}
     *
     * @return json
     */
    public static String notchRectRatio(String args) {
        RectangleInfo rectangleInfo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // Follows the same null and zero rules as notchRect, but the values are the adapter's
            // area ratios, passed on without the mirroring or centring that notchRect's rectangle
            // gets.
            rectangleInfo = TaldaLiaTools.getInstance().getNotchCutoutAreaRatio(UnityPlayer.currentActivity);
            if (null != rectangleInfo) {
                jsonObject.put("x", String.valueOf(rectangleInfo.getX()));
                jsonObject.put("y", String.valueOf(rectangleInfo.getY()));
                jsonObject.put("width", String.valueOf(rectangleInfo.getWidth()));
                jsonObject.put("height", String.valueOf(rectangleInfo.getHeight()));
            } else {
                jsonObject.put("x", 0);
                jsonObject.put("y", 0);
                jsonObject.put("width", 0);
                jsonObject.put("height", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 底部Home键高度
     * @do 底部Home键高度
     * @method {homeIndicatorHeight}
     *
     * @return px
     */
    public static String homeIndicatorHeight(String args) {
        // An int from the device adapter, and 0 when no adapter can be created.
        return String.valueOf(TaldaLiaTools.getInstance().getBottomHomeBarHeight(UnityPlayer.currentActivity));
    }

    /**
     * 底部Home键高度的比率
     * @do 底部Home键高度的比率
     * @method {homeIndicatorHeightRatio}
     *
     * @return value
     */
    public static String homeIndicatorHeightRatio(String args) {
        return String.valueOf(TaldaLiaTools.getInstance().getBottomHomeBarHeightRatio(UnityPlayer.currentActivity));
    }

    /**
     * 获取已安装的包
     * @do 获取已安装的包
     * @method {getInstalledPackages}
     */
    public static String getInstalledPackages(String args) {
        // The list is sent synchronously before this returns null. The receiver reads it from the
        // "data" field of the message whose methodName is "getInstalledPackages".
        Utils.sendMsgToUnity("getInstalledPackages", TaldaLiaTools.getInstance().getInstalledPackages(UnityPlayer.currentActivity));
        return null;
    }

    /**
     * root权限判断
     * @do root权限判断
     * @method {isRoot}
     *
     * @return 1 是
     * @return 0 否
     */
    public static String isRoot(String args) {
        if(TaldaLiaTools.getInstance().checkRoot(UnityPlayer.currentActivity)){
            return "1";// 有
        }
        return "0";// 没有
    }

    /**
     * 拍照-保存-压缩-返回路径
     * @do 拍照-保存-压缩-返回路径
     * @method {pickFromGalleryAndCamera}
     * @param args [json]
     *
     */
    public static String pickFromGalleryAndCamera(String args) {
        Utils.log("pickFromGalleryAndCamera");
        try {
            // args must be JSON object text, and null or malformed text throws and ends in the
            // catch below. Missing keys default to 0 through optInt and to an empty string through
            // optString.
            JSONObject jsonObject = new JSONObject(args);
            AlbumOptions albumOptions = new AlbumOptions();
            albumOptions.mediaType = jsonObject.optInt("mediaType");
            albumOptions.sourceType = jsonObject.optInt("sourceType");
            albumOptions.imgSelectType = jsonObject.optInt("imgSelectType");
            albumOptions.savePath = jsonObject.optString("savePath");
            albumOptions.resizeWidth = jsonObject.optInt("resizeWidth");
            albumOptions.maxSizeValue = jsonObject.optInt("maxSizeValue");

            // The listener fires later and forwards only success and fail. Any other code sends
            // nothing, so the receiver waits indefinitely.
            TaldaLiaTools.getInstance().openAlbum(UnityPlayer.currentActivity, albumOptions, (code, data) -> {
                Utils.log("pickFromGalleryAndCamera code : " + code + "  data : " + data);
                if (code == TaldaLiaTools.CODE_RESULT_SUCCESS) {
                    Utils.sendMsgToUnity("pickFromGalleryAndCamera", true, data);
                } else if (code == TaldaLiaTools.CODE_RESULT_FAIL) {
                    Utils.sendMsgToUnity("pickFromGalleryAndCamera", false, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // This failure report is sent synchronously, before the method returns null, with
            // empty data.
            Utils.sendMsgToUnity("pickFromGalleryAndCamera", false, "");
        }
        return null;
    }

    /**
     * 相册
     * @do 相册
     * @method {pickFromGallery}
     *
     */
    public static String pickFromGallery(String args) {
        Utils.log("pickFromGallery");
        // args is ignored here, and the same rule applies: only the success and fail codes reach
        // the callback.
        TaldaLiaTools.getInstance().pickFromGallery(UnityPlayer.currentActivity, (code, data) -> {
            Utils.log("pickFromGallery code : " + code + "  data : " + data);
            if (code == TaldaLiaTools.CODE_RESULT_SUCCESS) {
                Utils.sendMsgToUnity("pickFromGallery", true, data);
            } else if (code == TaldaLiaTools.CODE_RESULT_FAIL) {
                Utils.sendMsgToUnity("pickFromGallery", false, data);
            }
        });
        return null;
    }

    /**
     * 获取硬件评分等级
     * @do 获取硬件评分等级
     * @method {getDeviceScore}
     *
     */
    public static String getDeviceScore(String args) {
        // Any code other than CODE_RESULT_SUCCESS is reported as result false. Empty args make
        // TaldaLiaTools use its default request.
        TaldaLiaTools.getInstance().getDeviceScore(UnityPlayer.currentActivity, args, (code, data) -> {
            Utils.sendMsgToUnity("getDeviceScore", code == TaldaLiaTools.CODE_RESULT_SUCCESS, data);
        });
        return null;
    }


    //初始化
    public static void init(Callback cb) {
        Utils.log("init");
        // Stores the callback in a shared static field. Messages sent before this call, or after a
        // null is passed, are built and logged but dropped.
        Utils.cb = cb;
    }
}
