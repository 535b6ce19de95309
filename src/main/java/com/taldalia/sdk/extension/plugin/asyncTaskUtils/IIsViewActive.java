package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IIsViewActive {
    boolean isViewActive();
}
