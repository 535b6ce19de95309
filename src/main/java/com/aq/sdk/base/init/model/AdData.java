package com.aq.sdk.base.init.model;

import java.util.Map;

/**
 * One ad platform from the init data: its name (AdPlatform) and parameters (appKey, place ids).
 */
public class AdData {
    public String platform;
    public Map<String, String> param;
}
