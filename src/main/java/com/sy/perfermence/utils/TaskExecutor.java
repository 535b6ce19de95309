package com.sy.perfermence.utils;

/**
 * Same pool as ThreadPoolManager.
 */
public class TaskExecutor extends ThreadPoolManager {
    private TaskExecutor() {
    }
}
