// Stand-in for the Tencent Cloud core library used by the COS SDK (AAR only).
package com.tencent.qcloud.core.http;

import java.net.URL;

public class HttpRequest<T> {
    public final URL url;
    public final String method;

    HttpRequest(Builder<T> builder) {
        this.url = builder.url;
        this.method = builder.method;
    }

    public static class Builder<T> {
        private URL url;
        private String method = "GET";

        public Builder<T> url(URL url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<>(this);
        }
    }
}
