package com.aq.sdk.callback;

import org.json.JSONObject;

public interface IFbPictureCallBack {
    void fbPictureSuccess(JSONObject picture);

    void fbPictureFail(String message);
}
