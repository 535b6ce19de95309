// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String appid;
    final String region;

    CosXmlServiceConfig(Builder builder) {
        this.appid = builder.appid;
        this.region = builder.region;
    }

    public static class Builder {
        private String appid;
        private String region;

        public Builder setAppidAndRegion(String appid, String region) {
            this.appid = appid;
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
