package com.taldalia.sytools;

import android.content.Intent;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.tool.TaldaLiaTools;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Passes every activity result and permission result on to TaldaLiaTools and TaldaLiaSDK, whatever the request code,
 * after the Unity activity has handled it; while the SDK's own pick or photo is pending (it uses the same codes
 * 1001/1002), TaldaLiaTools gets none.
 */
public class MainAct extends UnityPlayerActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!com.taldalia.sdk.toolset.TaldaLiaTools.getInstance().isPending()) {
            TaldaLiaTools.getInstance().onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);
        }
        TaldaLiaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!com.taldalia.sdk.toolset.TaldaLiaTools.getInstance().isPending()) {
            TaldaLiaTools.getInstance().onRequestPermissionsResult(MainAct.this, requestCode, permissions, grantResults);
        }
        TaldaLiaSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
