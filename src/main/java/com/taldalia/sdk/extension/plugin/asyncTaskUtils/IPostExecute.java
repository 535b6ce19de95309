package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

import org.json.JSONException;

public interface IPostExecute<Result> {
    void onPostExecute(Result result) throws JSONException;
}
