package com.aq.sdk.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "please wait" dialog: spinner and a line of text.
 */
public class ProgressLoadingDialog extends Dialog {
    private final TextView tvLoadContent;

    public ProgressLoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        tvLoadContent = new TextView(context);
        tvLoadContent.setPadding(30, 0, 0, 0);
        layout.addView(tvLoadContent);
        setContentView(layout);
        setCancelable(false);
    }

    public void setTvLoadContent(String text) {
        tvLoadContent.setText(text);
    }
}
