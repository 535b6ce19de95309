/*
 * Declares a push plugin that is started with the host Activity.
 */
package com.taldalia.push;

import android.app.Activity;

public interface IPushPlugin {

    void init(Activity context);
}
