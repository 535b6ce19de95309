package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IPublishProgress<Progress> {
    void showProgress(Progress[] values);
}
