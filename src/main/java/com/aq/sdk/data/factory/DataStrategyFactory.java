package com.aq.sdk.data.factory;

import android.content.Context;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.data.constants.DataPlatform;
import com.aq.sdk.data.listener.IUniversalEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the analytics platform list: one instance of each DataPlatform class that is in the build.
 */
public class DataStrategyFactory {
    private static final String TAG = DataStrategyFactory.class.getSimpleName();
    private static DataStrategyFactory sInstance;

    public static DataStrategyFactory getInstance() {
        if (sInstance == null) {
            sInstance = new DataStrategyFactory();
        }
        return sInstance;
    }

    public List<IUniversalEvent> initEvents(Context context) {
        List<IUniversalEvent> events = new ArrayList<>();
        for (DataPlatform platform : DataPlatform.values()) {
            try {
                events.add((IUniversalEvent) Class.forName(platform.getPlatformClass()).newInstance());
            } catch (Exception e) {
                LogUtil.e(TAG, platform.name() + " not available:" + e);
            }
        }
        return events;
    }
}
