package com.aq.sdk.share.bean;

/**
 * Which share targets the game turned on.
 */
public class ShareSwitchConfig {
    public boolean shareLine;
    public boolean shareInstagram;
    public boolean shareKakaoTalk;
    public boolean shareTwitter;
    public boolean shareFacebook;
}
