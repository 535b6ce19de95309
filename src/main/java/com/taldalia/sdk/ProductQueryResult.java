package com.taldalia.sdk;

/**
 * One product of a channel's product query (passed to the game as is).
 */
public class ProductQueryResult {
}
