package com.aq.sdk.base.model;

/**
 * What a channel SDK's login gives for the server to verify; channels add their own fields.
 */
public class BaseChannelUserVerifyRequestData {
    public String userId;
    public String token;
}
