/*
 * Mutable holder for the values of one share request: a share kind picked from the SHARE_*
 * constants plus optional text, image, video, link and callback fields. Each field is read and
 * written through a plain getter and setter that does no validation or copying, so callers decide
 * which fields a given kind needs.
 */
package com.taldalia.sdk;

public class ShareParams {
    /**
     * The four kinds use distinct values 1 to 4, so an unset shareType, which defaults to 0,
     * matches none of them.
     */
    public final static int SHARE_TEXT = 1;//文本分享
    public final static int SHARE_IMG = 2;//图片分享
    public final static int SHARE_VIDEO = 3;//视频分享
    public final static int SHARE_LINK = 4;//链接分享

    private String title;//分享的文章标题
    private String summary;   //分享的文章详细描述
    private int shareType;  //分享的类型，取值为上面的 SHARE_* 常量
    private String imageUrl;     //分享的图片地址
    private String videoPath;   //视频路径
    private String sourceUrl; //分享的链接的实际网页地址
    private String callBack;

    private String extension;//分享的附加参数
    private String localUrl;   //本地分享path
    private String content;  //分享的文章内容
    private String appName;
    private byte[] imageByte;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title= title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary=summary;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Any int is accepted, including values outside SHARE_TEXT..SHARE_LINK, so callers must check
     * the range.
     */
    public  void setShareType(int shareType) {
        this.shareType=shareType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl=imageUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath=videoPath;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public  void setSourceUrl(String sourceUrl) {
        this.sourceUrl=sourceUrl;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack=callBack;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension=extension;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl=localUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content=content;
    }

    /**
     * Returns the same array object that was stored, so changes made through it affect this
     * instance.
     */
    public byte[] getImageByte() {
        return imageByte;
    }

    /**
     * Keeps a reference to the caller's array rather than a copy, so later writes by the caller
     * show through getImageByte.
     */
    public void setImageByte(byte[] imageByte) {
        this.imageByte=imageByte;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName=appName;
    }
}
