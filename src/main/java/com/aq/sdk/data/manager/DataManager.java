/*
 * Singleton that fans each analytics call out to every IUniversalEvent adapter in mEvents, in list
 * order. The list starts empty, so calls made before onApplicationCreate reach no adapter.
 * onApplicationCreate replaces the list with the adapters built by DataStrategyFactory, then calls
 * onApplicationCreate on each one. Most methods pass their arguments through unchanged. login,
 * register, payFail, paySuccess and the role setEvent log before forwarding. Adapters that keep an
 * interface default ignore that event.
 */
package com.aq.sdk.data.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.data.bean.EventData;
import com.aq.sdk.data.bean.PayEventData;
import com.aq.sdk.data.factory.DataStrategyFactory;
import com.aq.sdk.data.listener.IApplicationOnCreateCallBack;
import com.aq.sdk.data.listener.IUniversalEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DataManager {

    private static final String TAG = DataManager.class.getSimpleName();
    /**
     * Created lazily on the first getInstance call. The null check and assignment have no locking
     * around them.
     */
    private static DataManager sInstance = null;
    /**
     * Starts as an empty list, so forwarding loops simply do nothing until initEvents swaps in the
     * factory's list.
     */
    private List<IUniversalEvent> mEvents = new ArrayList<>();

    private DataManager() {

    }

    public static DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    public void init(Activity act) {
        for (IUniversalEvent event : mEvents) {
            event.init(act);
        }
    }

    public void login(String userId) {
        LogUtil.iT(TAG, "统计 login:userId:" + userId);
        for (IUniversalEvent event : mEvents) {
            event.login(userId);
        }
    }

    public void register(String userId) {
        LogUtil.iT(TAG, "统计 register:userId:" + userId);
        for (IUniversalEvent event : mEvents) {
            event.register(userId);
        }
    }

    public void payFail(PayEventData data) {
        // data must be non-null here, because its price is read for the log line before any
        // adapter sees it.
        LogUtil.iT(TAG, "统计 payFail:" + data.price);
        for (IUniversalEvent event : mEvents) {
            event.payFail(data);
        }
    }

    public void paySuccess(PayEventData data) {
        // The same non-null requirement applies: data.price is read before forwarding.
        LogUtil.iT(TAG, "统计 paySuccess:" + data.price);
        for (IUniversalEvent event : mEvents) {
            event.paySuccess(data);
        }
    }

    public void setEvent(int roleEvent, EventData data) {
        // String concatenation logs a null data as "null", and the null is still forwarded to
        // every adapter.
        LogUtil.iT(TAG, "统计 setEvent:" + data);
        for (IUniversalEvent event : mEvents) {
            event.setEvent(roleEvent, data);
        }
    }

    public void setEvent(String eventName) {
        for (IUniversalEvent event : mEvents) {
            event.setEvent(eventName);
        }
    }

    public void onResume() {
        for (IUniversalEvent event : mEvents) {
            event.onResume();
        }
    }

    public void onPause() {
        for (IUniversalEvent event : mEvents) {
            event.onPause();
        }
    }

    public void onApplicationCreate(Application application, IApplicationOnCreateCallBack callback) {
        // The adapter list must be built before the loop. Otherwise the first onApplicationCreate
        // would reach no adapter. A second call rebuilds the list and repeats onApplicationCreate
        // on the new adapters.
        initEvents(application);
        for (IUniversalEvent event : mEvents) {
            event.onApplicationCreate(application, callback);
        }
    }

    private void initEvents(Context context) {
        // Replaces the list reference as a whole, so adapters from any earlier list no longer
        // receive events.
        mEvents = DataStrategyFactory.getInstance().initEvents(context);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IUniversalEvent event : mEvents) {
            event.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onImpression(String type, JSONObject jsonObject) {
        for (IUniversalEvent event : mEvents) {
            event.onImpression(type, jsonObject);
        }
    }

    public void onAdClick(String type, HashMap<String, Object> map) {
        for (IUniversalEvent event : mEvents) {
            event.onAdClick(type, map);
        }
    }

    public void onAdLoad(String type, HashMap<String, Object> map) {
        for (IUniversalEvent event : mEvents) {
            event.onAdLoad(type, map);
        }
    }

    public void onAdLoadFail(String type, HashMap<String, Object> map) {
        for (IUniversalEvent event : mEvents) {
            event.onAdLoadFail(type, map);
        }
    }

    public void onAdShow(String type, HashMap<String, Object> map) {
        for (IUniversalEvent event : mEvents) {
            event.onAdShow(type, map);
        }
    }

}
