package com.aq.sdk.base.model;

/**
 * The "header" part of each SDK server request: who asks (game, channel, device) and the API version.
 */
public class RequestHeader {
    public int version = 1;
    public String appId;
    public String channel;
    public String deviceId;
    public String userId;
    public String token;
    public String afId;
    public long timestamp;
}
