package com.aq.sdk.callback;

import org.json.JSONArray;

public interface IFbFriendsCallBack {
    void fbFriendsSuccess(JSONArray friends);

    void fbFriendsFail(String message);
}
