/*
 * Reads hardware details from kernel files and the Android build properties and returns them as
 * plain strings, with each static method working on its own. GetCPU pairs the first cpuinfo line
 * that mentions hardware with the build's hardware name. getGpuFreq reads two integers from a
 * single debug file. getThermalInfo walks the numbered thermal zone directories. Each method
 * catches its own failures and returns an empty or partial string instead of throwing.
 */
package com.obmelor.xianxia;

import android.app.Activity;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class CpuUtils
{
	/**
	 * The private constructor prevents instances, since the class holds only static helpers.
	 */
	private CpuUtils(){}
	/**
	 * Returns the matching cpuinfo line and Build.HARDWARE joined by '&', giving the shape
	 * "line&name". If no line matches, the first part stays empty and the result starts with '&'.
	 * Any read failure returns an empty string.
	 */
	public static String GetCPU(Activity main)
	{
		try
		{
			String[] cpuInfo = {"", ""};
            String str1 ;
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            if((str1 = localBufferedReader.readLine()) != null)
            {
                while(true)
                {
                    // Lower-casing makes the match case-insensitive, so "Hardware" and "HARDWARE"
                    // both count, and the loop stops at the first match.
                    if(str1.toLowerCase().indexOf("hardware") != -1)
                    {
                    	cpuInfo[0] = str1;
                        break;
                    }
                    str1 = localBufferedReader.readLine();
                    if(str1 == null) {
                        break;
                    }
                }
            }
            cpuInfo[1] = Build.HARDWARE;
            localBufferedReader.close();
            return cpuInfo[0]+"&"+cpuInfo[1];
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	public static String getGpuFreq() {
		BufferedReader br = null;
		String result = "";
		try {
			br = new BufferedReader(new FileReader("/d/ged/hal/current_freqency"));
			String lineStr = br.readLine();
			if (lineStr != null) {
				String[] arr = lineStr.split("\\s+");
				// Only the first two whitespace-separated fields are kept, joined by a comma, so
				// "500 800" yields "500,800". A line with one field or a non-integer field throws
				// a RuntimeException, which resets the result to empty even if the first number
				// was already appended.
				result += Integer.parseInt(arr[0]);
				result += "," + Integer.parseInt(arr[1]);
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
			result = "";
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Builds one "type : temp" line for each zone whose temperature is non-negative. An exception
	 * ends the scan, and the lines gathered so far are still returned.
	 */
	public static String getThermalInfo() {
		BufferedReader br = null;
		String result = "";
		try {
			File file = new File("/sys/class/thermal/");
			File[] list = file.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					if (Pattern.matches("thermal_zone[0-9]+", pathname.getName())) {
						return true;
					}
					return false;
				}
			});
			int thermalCnt = list.length;
			String thermalType = null;
			String thermalTemp = null;
			for (int i = 0; i < thermalCnt; i++) {
				br = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone" + i + "/type"));
				String typeStr = br.readLine();
				if (typeStr != null) {
					thermalType = typeStr;
				}
				br.close();
				br = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone" + i + "/temp"));
				String tempStr = br.readLine();
				if (tempStr != null) {
					// The raw reading is divided by 1000 and suffixed with C, so 45000 becomes
					// "45.0C". A negative reading is marked Unknow and left out of the result.
					double temp = Long.parseLong(tempStr);
					if (temp < 0) {
						thermalTemp = "Unknow";
					} else {
						temp /= 1000.0;
						thermalTemp = ((float) temp) + "C";
					}
				}
				if (!thermalTemp.equals("Unknow")) {
					result += thermalType + " : " + thermalTemp + "\n";
				}
				br.close();
			}
			br.close();
		} catch (FileNotFoundException e) {
			// a missing zone file ends the scan silently
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
