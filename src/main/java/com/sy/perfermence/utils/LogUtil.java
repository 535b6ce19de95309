package com.sy.perfermence.utils;

/**
 * Same log as Logger.
 */
public class LogUtil extends Logger {
}
