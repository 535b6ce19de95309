package com.aq.sdk.share.bean;

/**
 * Share settings from the developer settings.
 */
public class InitShareParam {
    public String fbAppId;
}
