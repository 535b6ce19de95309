package com.aq.sdk.base.pay.model;

/**
 * Channel-specific fields sent with an order request; channels extend it.
 */
public class BaseVerifyInfo {
}
