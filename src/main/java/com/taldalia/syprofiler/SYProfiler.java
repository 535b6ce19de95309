/*
 * Exposes the PerformanceDataManager singleton to Unity through static methods that pass their
 * arguments straight through. Asynchronous outcomes go back as JSON strings, sent with
 * UnitySendMessage to the "OnMsg" method of the "APMProfiler" object. init and the two monitor
 * calls hand over UnityPlayer.currentActivity, so they need a live Unity activity.
 */
package com.taldalia.syprofiler;

import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.callback.Completion;
import com.sy.perfermence.callback.ResultCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SYProfiler {

	private static String _OnMsg = "OnMsg";
	private static String _SYProfiler = "APMProfiler";
	
	/**
	 * insertGameInfo uses this callback. It reports only failures, as
	 * {"type":"stop","status":false}, and sends nothing when b is true.
	 */
	private static ResultCallback _Cb = new ResultCallback() {
		@Override
		public void callBack(boolean b) {
			if (!b) {
				try{
					JSONObject json=new JSONObject();
					json.put("type","stop");
					json.put("status", false);
					UnityPlayer.UnitySendMessage(_SYProfiler, _OnMsg, json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	public static void init(String key, String name, String channel) {
		PerformanceDataManager.getInstance().initConfig(UnityPlayer.currentActivity, key, name, channel, new Completion() {
			@Override
			public void callBack(boolean b, String tag_name, Object data) {
				try{
					JSONObject json=new JSONObject();
					json.put("type","init");
					json.put("status", b);
					json.put("ts", tag_name);
					json.put("exceptionArg", data);
					UnityPlayer.UnitySendMessage(_SYProfiler, _OnMsg, json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void showLog() {
		PerformanceDataManager.getInstance().setDebug(true);
	}

	public static void setUserId(String user_id) {
		PerformanceDataManager.getInstance().setUserId(user_id);
	}

	public static void setExpand(String expand) {
		PerformanceDataManager.getInstance().setExpand(expand);
	}

	public static void setDomainName(String domain_name) {
		PerformanceDataManager.getInstance().setDomainName(domain_name);
	}

	public static void insertGameInfo(String game_info) {
		PerformanceDataManager.getInstance().insertGameInfo(game_info, _Cb);
	}

	public static void postNetworkLatency(int total_size) {
		PerformanceDataManager.getInstance().postNetworkLatency(total_size);
	}
	
	public static void beginTag(String tag_name) {
		PerformanceDataManager.getInstance().beginWithTag(tag_name);
	}

	public static void endTag(String tag_name) {
		PerformanceDataManager.getInstance().endWithTag(tag_name);
	}

	public static void start() {
		PerformanceDataManager.getInstance().start();
	}

	public static void stop() {
		PerformanceDataManager.getInstance().stop();
	}
	
	
	public static void thresholdMonitorU2N(String message) {
		PerformanceDataManager.getInstance().notifyScreenShot(UnityPlayer.currentActivity, message);
	}

	public static void luaStackMonitorU2N(String message) {
		PerformanceDataManager.getInstance().notifyStack(UnityPlayer.currentActivity, message);
	}
}
