package com.aq.sdk.base.model;

import java.util.Properties;

/**
 * The developer settings (assets developer_config.properties).
 */
public class SdkConfig {
    private final Properties properties;

    public SdkConfig(Properties properties) {
        this.properties = properties == null ? new Properties() : properties;
    }

    public String getString(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 = test mode (test login dialog, test servers). */
    public int isTest() {
        return getInt("isTest");
    }
}
