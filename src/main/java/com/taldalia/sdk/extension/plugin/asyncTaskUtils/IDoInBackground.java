package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

public interface IDoInBackground<Params, Progress, Result> {
    Result doInBackground(IPublishProgress<Progress> callback, Params... params);
}
