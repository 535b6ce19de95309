/*
 * Plain mutable bean that collects ad-related values in one object: numeric ids, device fields,
 * user and role fields, dates, referrer and extension text. Callers fill it through setters and
 * read it back through getters. No method checks or converts anything: each setter stores its
 * argument as given, null included, and each getter returns the stored value. toString renders the
 * fields on one line for logging, quoting the String ones.
 */
package com.taldalia.sdk.extension.plugin.bean;

/**
 * Created empty and filled field by field. Int fields read 0 and String fields read null until
 * their setter runs, so a reader cannot tell an unset int from one set to 0.
 */
public class AdParameter {
    /**
     * The nine int fields up to sdk_ad_channel_id have no unset marker besides 0, and toString
     * prints them without quotes.
     */
    private int action_type;
    private int project_id;
    private int rh_channel_master_id;
    private int rh_app_id;
    private int rh_channel;
    private int rh_sub_channel;

    private int sdk_channel_id;
    private int sdk_app_id;
    private int sdk_ad_channel_id;

    /**
     * Device values are kept as raw Strings. Nothing here parses, trims or normalizes them.
     */
    private String package_name;
    private String imei;
    private String oaid;
    private String android_id;
    private String dev_str;
    private String mac;
    /**
     * network is the only int among the device fields, so it defaults to 0 and is printed
     * unquoted.
     */
    private int network;
    private String model;
    private String manufacturer;
    private String os_ver;

    /**
     * User, order and role identifiers are Strings even where they may hold numbers. They keep any
     * leading zeros and carry no numeric range check.
     */
    private String user_name;
    private String user_id;
    private String rh_user_id;
    private String order_id;
    private String role_id;             //玩家角色Id
    private String role_lev;            //玩家角色等级
    private String role_vip_lev;        //玩家vip等级
    private String role_name;           //玩家昵称
    private String server_id;           //区服
    private String server_name;         //区服名字

    /**
     * Dates are stored as Strings with no format enforced here; whatever text is set is returned
     * and printed unchanged.
     */
    private String click_date;
    private String install_date;
    private String referrer;
    private String ad_extension;
    private String ad_id;

    private String ad_director;
    /**
     * ts is also a String, so no parsing or range check happens on it in this class.
     */
    private String ts;

    /**
     * No-argument constructor leaves every field at its Java default; no constructor takes values.
     */
    public AdParameter() {
    }

    /**
     * Getters, listed alphabetically, return the field directly with no fallback. Any String
     * getter returns null when the matching setter was never called.
     */
    public int getAction_type() {
        return action_type;
    }

    public String getAd_director() {
        return ad_director;
    }

    public String getAd_extension() {
        return ad_extension;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getClick_date() {
        return click_date;
    }

    public String getDev_str() {
        return dev_str;
    }

    public String getImei() {
        return imei;
    }

    public String getInstall_date() {
        return install_date;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public int getNetwork() {
        return network;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getProject_id() {
        return project_id;
    }

    public String getReferrer() {
        return referrer;
    }

    public int getRh_app_id() {
        return rh_app_id;
    }

    public int getRh_channel() {
        return rh_channel;
    }

    public int getRh_channel_master_id() {
        return rh_channel_master_id;
    }

    /**
     * Reads the field declared at the end of the class, the only field that toString does not
     * print.
     */
    public String getRh_channel_master_name() {
        return rh_channel_master_name;
    }

    public int getRh_sub_channel() {
        return rh_sub_channel;
    }

    public String getRh_user_id() {
        return rh_user_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_lev() {
        return role_lev;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRole_vip_lev() {
        return role_vip_lev;
    }

    public int getSdk_ad_channel_id() {
        return sdk_ad_channel_id;
    }

    public int getSdk_app_id() {
        return sdk_app_id;
    }

    public int getSdk_channel_id() {
        return sdk_channel_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getTs() {
        return ts;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Setters, also alphabetical, assign without validation. A second call keeps only the last
     * value, and passing null clears a String field.
     */
    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public void setAd_director(String ad_director) {
        this.ad_director = ad_director;
    }

    public void setAd_extension(String ad_extension) {
        this.ad_extension = ad_extension;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setClick_date(String click_date) {
        this.click_date = click_date;
    }

    public void setDev_str(String dev_str) {
        this.dev_str = dev_str;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInstall_date(String install_date) {
        this.install_date = install_date;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setRh_app_id(int rh_app_id) {
        this.rh_app_id = rh_app_id;
    }

    public void setRh_channel(int rh_channel) {
        this.rh_channel = rh_channel;
    }

    public void setRh_channel_master_id(int rh_channel_master_id) {
        this.rh_channel_master_id = rh_channel_master_id;
    }

    /**
     * Writes the field declared after toString; it is stored like the others but does not show up
     * in the toString output.
     */
    public void setRh_channel_master_name(String rh_channel_master_name) {
        this.rh_channel_master_name = rh_channel_master_name;
    }

    public void setRh_sub_channel(int rh_sub_channel) {
        this.rh_sub_channel = rh_sub_channel;
    }

    public void setRh_user_id(String rh_user_id) {
        this.rh_user_id = rh_user_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_lev(String role_lev) {
        this.role_lev = role_lev;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_vip_lev(String role_vip_lev) {
        this.role_vip_lev = role_vip_lev;
    }

    public void setSdk_ad_channel_id(int sdk_ad_channel_id) {
        this.sdk_ad_channel_id = sdk_ad_channel_id;
    }

    public void setSdk_app_id(int sdk_app_id) {
        this.sdk_app_id = sdk_app_id;
    }

    public void setSdk_channel_id(int sdk_channel_id) {
        this.sdk_channel_id = sdk_channel_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order. Each String value is wrapped in single
        // quotes, so an unset imei prints as imei='null' and an empty one as imei=''. Int fields
        // print as bare numbers, e.g. network=0 when unset.
        return "AdParameter{" +
                "action_type=" + action_type +
                ", project_id=" + project_id +
                ", rh_channel_master_id=" + rh_channel_master_id +
                ", rh_app_id=" + rh_app_id +
                ", rh_channel=" + rh_channel +
                ", rh_sub_channel=" + rh_sub_channel +
                ", sdk_channel_id=" + sdk_channel_id +
                ", sdk_app_id=" + sdk_app_id +
                ", sdk_ad_channel_id=" + sdk_ad_channel_id +
                ", package_name='" + package_name + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", android_id='" + android_id + '\'' +
                ", dev_str='" + dev_str + '\'' +
                ", mac='" + mac + '\'' +
                ", network=" + network +
                ", model='" + model + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", os_ver='" + os_ver + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", rh_user_id='" + rh_user_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_lev='" + role_lev + '\'' +
                ", role_vip_lev='" + role_vip_lev + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", click_date='" + click_date + '\'' +
                ", install_date='" + install_date + '\'' +
                ", referrer='" + referrer + '\'' +
                ", ad_extension='" + ad_extension + '\'' +
                ", ad_id='" + ad_id + '\'' +
                ", ad_director='" + ad_director + '\'' +
                ", ts='" + ts + '\'' +
                '}';
    }

    /**
     * Declared after toString and left out of its output; the getter and setter pair is the only
     * way to read or write it.
     */
    private String rh_channel_master_name;
}
