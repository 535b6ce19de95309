package com.taldalia.crash;

import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The process's memory report from "dumpsys meminfo", "" when it can't be read.
 */
public class DumpSysCollector {
    public static String collectMemInfo() {
        StringBuilder meminfo = new StringBuilder();
        try {
            java.lang.Process process = Runtime.getRuntime().exec(
                    new String[]{"dumpsys", "meminfo", Integer.toString(Process.myPid())});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                meminfo.append(line).append("\n");
            }
            reader.close();
        } catch (Exception e) {
            return "";
        }
        return meminfo.toString();
    }
}
