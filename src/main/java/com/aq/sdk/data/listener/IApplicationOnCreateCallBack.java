package com.aq.sdk.data.listener;

/**
 * Told when a platform has finished its application-level setup.
 */
public interface IApplicationOnCreateCallBack {
}
