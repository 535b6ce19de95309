/*
 * Holds an emulator-check verdict, as one of the three int constants, together with the string
 * that verdict rests on.
 */
package com.taldalia.tool.util;

public class EmulatorCheckResult {
    public static final int RESULT_MAYBE_EMULATOR = 0;

    /**
     * 模拟器
     */
    public static final int RESULT_EMULATOR = 1;

    /**
     * 未知（无法进行判断）
     */
    public static final int RESULT_UNKNOWN = 2;

    /**
     * 结果
     */
    public int result;

    /**
     * 判断结果为模拟器所依赖的字符串
     */
    public String value;

    public EmulatorCheckResult(int result, String value) {
        this.result = result;
        this.value = value;
    }
}
