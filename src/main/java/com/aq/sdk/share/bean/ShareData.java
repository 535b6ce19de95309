package com.aq.sdk.share.bean;

/**
 * One share: the chooser title, the text and the local image file.
 */
public class ShareData {
    private String title;
    private String content;
    private String imagePath;

    public ShareData(String title, String content, String imagePath) {
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }
}
