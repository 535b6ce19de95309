/*
 * Holds six album-call parameters as public fields with defaults, and builds them from string
 * arguments. Each numeric field is parsed on its own, so one bad value falls back only to its own
 * default and does not affect the other fields.
 */
package com.taldalia.tool.bean;

/**
 * 相册调用参数 Bean
 *
 * 用于封装相册配置参数
 */
public class AlbumOptions {
    public int mediaType = 0;
    public int sourceType = 1;
    public int imgSelectType = 0;
    public String savePath = null;
    public int resizeWidth = 0;
    public int maxSizeValue = 0;

    /**
     * 从字符串参数构建，每个字段解析失败时保留默认值
     */
    public static AlbumOptions fromStrings(String mediaType, String sourceType,
                                          String imgSelectType, String savePath,
                                          String resizeWidth, String maxSizeValue) {
        // Fields start at their declared defaults (sourceType 1, savePath null, the rest 0); each
        // block below overwrites one field only when its parse succeeds.
        AlbumOptions options = new AlbumOptions();
        if (mediaType != null) {
            try {
                // Example: "3" sets 3, while "abc" or "" throws NumberFormatException, which is
                // caught and leaves 0.
                options.mediaType = Integer.parseInt(mediaType);
            } catch (Exception e) {
                // 解析失败使用默认值
            }
        }
        if (sourceType != null) {
            try {
                options.sourceType = Integer.parseInt(sourceType);
            } catch (Exception e) {
                // 解析失败使用默认值
            }
        }
        if (imgSelectType != null) {
            try {
                options.imgSelectType = Integer.parseInt(imgSelectType);
            } catch (Exception e) {
                // 解析失败使用默认值
            }
        }
        // savePath is stored as given without parsing, so a null argument stays null.
        options.savePath = savePath;
        if (resizeWidth != null) {
            try {
                options.resizeWidth = Integer.parseInt(resizeWidth);
            } catch (Exception e) {
                // 解析失败使用默认值
            }
        }
        if (maxSizeValue != null) {
            try {
                options.maxSizeValue = Integer.parseInt(maxSizeValue);
            } catch (Exception e) {
                // 解析失败使用默认值
            }
        }
        return options;
    }
}
