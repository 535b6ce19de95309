package device.monitor;

import config.DomainConfig;

/**
 * The performance server's base URL under the names the requests use (the same value as
 * DomainConfig.baseUrl).
 */
public class ApiConfig {
    public static class Host extends DomainConfig {
    }

    public static class Endpoints extends DomainConfig {
    }
}
