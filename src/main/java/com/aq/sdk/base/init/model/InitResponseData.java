package com.aq.sdk.base.init.model;

import java.util.List;

/**
 * The SDK server's init data: login types, network-check hosts, ads, update info, and whether the
 * game must close (e.g. this version is shut down).
 */
public class InitResponseData {
    public List<LoginType> loginTypeList;
    public List<String> netMonitorConfigs;
    public List<AdData> adList;
    public UpdateInfo update;
    public boolean exitGame;
    public String exitTips;

    public static class UpdateInfo {
        public boolean forceUpdate;
        public String url;
        public String tips;
    }
}
