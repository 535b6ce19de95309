package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IProgressUpdate<Progress> {
    void onProgressUpdate(Progress... values);
}
