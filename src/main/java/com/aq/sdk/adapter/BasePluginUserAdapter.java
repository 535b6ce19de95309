/*
 * Gives user plugins a default exit that calls showExit on the given callback, which must be
 * non-null.
 */
package com.aq.sdk.adapter;

import com.aq.sdk.callback.IExitAppCallBack;
import com.aq.sdk.itfaces.IPluginUser;

public abstract class BasePluginUserAdapter implements IPluginUser {

    @Override
    public void exit(IExitAppCallBack exitAppCallBack) {
        exitAppCallBack.showExit();
    }
}
