package com.sy.perfermence.utils;

/**
 * Same log as Logger.
 */
public class LogUtils extends Logger {
}
