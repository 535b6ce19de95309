package com.fendavel.tools.deviceStr;

/**
 * The device-id server's reply {code, msg, data:{server_dev_str}}. A bean that no reply filled has
 * code -1, so it never counts as success.
 */
public class DeviceIdBean {
    private int code = -1;
    private String msg;
    private Data data;

    public static class Data {
        private String server_dev_str;

        public String getServer_dev_str() {
            return server_dev_str;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DeviceIdBean{code=" + code + ", msg=" + msg + ", server_dev_str="
                + (data == null ? null : data.server_dev_str) + "}";
    }
}
