package config;

/**
 * The performance server's base URL (ends with "/"): from the settings, or setDomainName.
 */
public class DomainConfig {
    public static String baseUrl;
}
