/*
 * Base class for event adapters; it keeps the Application passed to onApplicationCreate in a
 * protected field for subclasses and leaves the callback argument unused.
 */
package com.aq.sdk.data.adapter;

import android.app.Application;

import com.aq.sdk.data.listener.IApplicationOnCreateCallBack;
import com.aq.sdk.data.listener.IUniversalEvent;

public abstract class BaseEventAdapter implements IUniversalEvent {

    protected Application application;

    @Override
    public void onApplicationCreate(Application application, IApplicationOnCreateCallBack iApplicationOnCreateCallBack) {
        this.application = application;
    }

}
