package com.taldalia.sdk.extension.plugin.bean;

/**
 * One report kept for a later retry (stored as JSON in the "RedialCache" preferences).
 */
public class RedialCache {
    private String params;
    private boolean redialResult;
    private int type;
    private int redialTimes;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isRedialResult() {
        return redialResult;
    }

    public void setRedialResult(boolean redialResult) {
        this.redialResult = redialResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRedialTimes() {
        return redialTimes;
    }

    public void setRedialTimes(int redialTimes) {
        this.redialTimes = redialTimes;
    }

    @Override
    public String toString() {
        return "RedialCache{params=" + params + ", redialResult=" + redialResult + ", type=" + type + ", redialTimes=" + redialTimes + "}";
    }
}
