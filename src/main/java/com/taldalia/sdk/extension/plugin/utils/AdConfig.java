/*
 * Finds a JSON entry inside the installed APK archive, keeps its raw text in a static cache, and
 * parses it into the static TaldaLiaExtraConfig values. getChannel does the archive scan and
 * caching. getChannelDataFromJSON and initADConfig both parse that text and write the same four
 * config values. The first returns a value chosen by a selector, while the second always returns
 * the ad channel id. getJsonFromAssets reads an asset file into one string and does not use the
 * other methods.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.extension.plugin.config.TaldaLiaExtraConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON config entry bundled in the installed APK and copies its fields into the static
 * TaldaLiaExtraConfig values.
 */
public class AdConfig {

	/**
	 * Cache of the entry's text, set only when the entry is found; while it is empty every call
	 * rescans the whole archive.
	 */
	public static String channelInfo;

	public static String getChannel(Context context) {
		if (!TextUtils.isEmpty(channelInfo))
			return channelInfo;
		ZipFile zipfile = null;
		try {
			// sourceDir is the path of the installed base APK, which is a zip archive and can be
			// opened as one.
			zipfile = new ZipFile(context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				// Entry names are compared exactly, and the first match ends the scan.
				if (entryName.equals("META-INF/LeLanADConfig.json")) {
					BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry), "utf-8"));
					StringBuffer sb = new StringBuffer();
					String line = "";
					// readLine strips line breaks, so lines are joined with no separator; for JSON
					// this only drops whitespace between tokens.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					channelInfo = sb.toString();
					return channelInfo;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Empty text when the entry is missing or reading fails; new JSONObject("") then throws,
		// so both parsers fall back to "0".
		return "";
	}

	/**
	 * par picks the returned value: 1 app id, 2 project id, 3 sc channel id, 4 ad extension, and
	 * any other number the ad channel id.
	 */
	public static String getChannelDataFromJSON(Context context, int par) {
		try {
			JSONObject jsonObject = new JSONObject(getChannel(context));
			Log.d("TaldaLiaSDK", "jsonObject=" + jsonObject);
			// optInt yields 0 for a missing or non-numeric key, so an absent app_id is stored as
			// "0".
			TaldaLiaExtraConfig.SC_APP_ID = ("" + jsonObject.optInt("app_id"));
			TaldaLiaExtraConfig.SC_PROJECT_ID = ("" + jsonObject.optInt("project_id"));
			TaldaLiaExtraConfig.SC_AD_CHANNEL_ID = ("" + jsonObject.optInt("sc_channel_id"));
			String channelId = ("" + jsonObject.optInt("ad_channel_id"));
			String arrayList = jsonObject.optString("ad_extension");
			Log.d("TaldaLiaSDK", "arrayList=" + arrayList);
			// Only a non-empty ad_extension overwrites; otherwise SC_AD_EXTENSION keeps its
			// previous value, which case 4 then returns.
			if (arrayList != null && !arrayList.equals("")) {
				TaldaLiaExtraConfig.SC_AD_EXTENSION = (arrayList);
			}
			switch (par) {
				case 1:
					return TaldaLiaExtraConfig.SC_APP_ID;
				case 2:
					return TaldaLiaExtraConfig.SC_PROJECT_ID;
				case 3:
					return TaldaLiaExtraConfig.SC_AD_CHANNEL_ID;
				case 4:
					return TaldaLiaExtraConfig.SC_AD_EXTENSION;
			}
			return channelId;
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * On an IOException the text read so far is returned, which is empty if the asset could not be
	 * opened.
	 */
	public static String getJsonFromAssets(Context context, String AssetsName) {
		StringBuilder sb = new StringBuilder();
		AssetManager am = context.getAssets();
		BufferedReader r = null;
		try {
			r = new BufferedReader(new InputStreamReader(am.open(AssetsName), "utf-8"));
			String line = "";
			while ((line = r.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Same parsing as getChannelDataFromJSON but only JSONException is caught and the ad channel
	 * id is always returned.
	 */
	public static String initADConfig(Context context) {
		try {
			JSONObject jsonObject = new JSONObject(getChannel(context));
			Log.d("TaldaLiaSDK", "jsonObject=" + jsonObject);
			TaldaLiaExtraConfig.SC_APP_ID = ("" + jsonObject.optInt("app_id"));
			TaldaLiaExtraConfig.SC_PROJECT_ID = ("" + jsonObject.optInt("project_id"));
			TaldaLiaExtraConfig.SC_AD_CHANNEL_ID = ("" + jsonObject.optInt("sc_channel_id"));
			int int_adid = jsonObject.optInt("ad_channel_id");
			String arrayap = jsonObject.optString("ad_extension");
			Log.d("TaldaLiaSDK", "arrayList=" + arrayap);
			if (arrayap != null && !arrayap.equals("")) {
				TaldaLiaExtraConfig.SC_AD_EXTENSION = (arrayap);
			}
			return ("" + int_adid);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("TaldaLiaSDK TaldaLiaExtra", "Adconfig Exception=" + e);
			return "0";
		}
	}
}
