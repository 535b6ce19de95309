package com.taldalia.tool.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-window dialog without background or title (style NoBackgroundDialog) showing the view given
 * to the Builder.
 */
public class WarningDialog extends Dialog {

    public WarningDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public WarningDialog create(View contentView) {
            int theme = activity.getResources().getIdentifier("NoBackgroundDialog", "style", activity.getPackageName());
            WarningDialog dialog = new WarningDialog(activity, theme);
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
