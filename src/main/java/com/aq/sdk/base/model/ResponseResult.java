package com.aq.sdk.base.model;

/**
 * The SDK server's reply envelope: code 0 is success.
 */
public class ResponseResult<T> {
    public int code = -1;
    public String description;
    public String tips;
    public T data;

    public boolean success() {
        return code == 0;
    }
}
