/*
 * Wraps the optional plugin that PluginFactory returns for id 7 as an IADUser. It forwards report
 * calls, game data, permission results and activity lifecycle callbacks to that plugin. init
 * fetches the plugin and, when one exists, runs its initADConfig right away; a missing plugin is
 * only logged. Every forwarding method checks the field first, so before init or without a plugin
 * each call does nothing and isSupport returns false.
 */
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.IADUser;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.log.TaldaLiaLog;

public class TaldaLiaExtraADUser {
    /**
     * Public and mutable, so outside code can replace the shared instance; getInstance creates one
     * only while this is null. The implicit constructor is public too, so separate instances can
     * exist beside it.
     */
    public static TaldaLiaExtraADUser instrance;
    /**
     * Null until init finds a plugin. It is public, so outside code can swap or clear it, and
     * every method here follows whatever it holds.
     */
    public IADUser extraADPlugin = null;

    public static TaldaLiaExtraADUser getInstance() {
        if (instrance == null) {
            instrance = new TaldaLiaExtraADUser();
        }
        return instrance;
    }

    /**
     * Both branches log at error level. Only the non-null branch goes on to configure the plugin,
     * so callers need not call initADConfig after init finds a plugin.
     */
    public void init() {
        this.extraADPlugin = (IADUser) PluginFactory.getInstance().initPlugin(7);
        if (this.extraADPlugin == null) {
            TaldaLiaLog.e("TaldaLiaExtraADUser init extraADPlugin=null extraADPlugin=" + extraADPlugin);
        }
        if (extraADPlugin != null) {
            TaldaLiaLog.e("TaldaLiaExtraADUser init extraADPlugin!=null extraADPlugin=" + extraADPlugin);
            initADConfig();
        }
    }

    /**
     * Public, so it can be run again later; it logs the current field before the null check.
     */
    public void initADConfig() {
        TaldaLiaLog.d("TaldaLiaExtraADUser initADConfig extraADPlugin==" + this.extraADPlugin);
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.initADConfig();
    }

    public void registerDataReport(String repToken) {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.registerDataReport(repToken);
    }

    public void loginDataReport(String repToken) {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.loginDataReport(repToken);
    }

    public void payStartReport(String payToken) {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.payStartReport(payToken);
    }

    public void payDataReoprt(String repToken) {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.payDataReoprt(repToken);
    }

    public void submitGameData(UserExtraData extraData) {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.submitGameData(extraData);
    }

    public boolean isSupport(String methodName) {
        if (this.extraADPlugin == null) {
            return false;
        }
        return this.extraADPlugin.isSupportMethod(methodName);
    }

    /**
     * Unlike the other forwards, this one also drops a null params, so the plugin never receives
     * null from this method.
     */
    public void extendedFunctionInterface(int type, String params) {
        if (params == null || this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.extendedFunctionInterface(type, params);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void exit() {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.exit();
    }

    public void onResume() {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.onResume();
    }

    public void onPause() {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.onPause();
    }

    public void onStop() {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.onStop();
    }

    public void onDestroy() {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.onDestroy();
    }

    public void onRestart() {
        if (this.extraADPlugin == null) {
            return;
        }
        this.extraADPlugin.onRestart();
    }
}
