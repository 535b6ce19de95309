package com.fendavel.tools.utils.net;

import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import java.util.Map;

public class DevStrHttpUtils {
    /** Form POST; the reply, or null/"" when the request fails. */
    public static String LeLanHttpPost(String url, Map<String, String> params) {
        return TaldaLiaHttpUtils.httpPost(url, params);
    }
}
