package com.aq.sdk.ad.applovin;

/**
 * Wrapper class for accessing resource fields in a library project.
 * <p>
 */
public final class R {

    /**
     * Enforces the non-instantiability of the class.
     */
    private R() {}
}
