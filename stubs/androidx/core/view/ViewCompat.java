// Stand-in for androidx.core.view.ViewCompat (androidx.core ships only as an AAR): the calls used.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
