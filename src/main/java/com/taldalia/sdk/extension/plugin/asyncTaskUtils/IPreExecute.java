package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IPreExecute {
    void onPreExecute();
}
