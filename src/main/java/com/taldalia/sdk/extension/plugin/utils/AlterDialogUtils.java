/*
 * Shows a short message in a dialog pinned to the top of the screen, through one lazily created
 * shared instance. That instance keeps a single Dialog together with the Activity it was built
 * for. showDialog reuses that Dialog while the same Activity is passed and rebuilds its content on
 * each call. dismissDialog dismisses it and drops the reference. Style, layout, view id and colour
 * are all looked up by name through ResourceUtil.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

public class AlterDialogUtils {

	private Dialog dialog;
	private Activity dialogActivity;
	private static AlterDialogUtils dialogUtils = null;

	private AlterDialogUtils() {
	}

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static AlterDialogUtils getInstance() {

		if (dialogUtils == null) {
			synchronized (AlterDialogUtils.class) {
				if (dialogUtils == null) {
					dialogUtils = new AlterDialogUtils();
				}
			}
		}
		return dialogUtils;
	}

	/**
	 * Does nothing when no dialog is held; the next showDialog then builds a new one.
	 */
	public void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
		}
	}

	public void showDialog(Activity context, String message) {
		try {
			if (context == null || context.isFinishing()) {
				return;
			}
			// The Dialog is built with the Activity passed and kept until dismissDialog
			// clears it or another Activity is passed.
			if (dialog != null && dialogActivity != context) {
				dismissDialog();
				dialog = null;
			}
			if (dialog == null) {
				dialog = new Dialog(context, com.fendavel.tools.utils.util.ResourceUtil.getStyleId(context, "Theme_AppCompat_Dialog"));
				dialogActivity = context;
			}
			final Window window = dialog.getWindow();
			// A fresh content view is inflated on every call, replacing whatever the reused dialog
			// showed before.
			final View mlayoutView =
					View.inflate(context, com.fendavel.tools.utils.util.ResourceUtil.getLayoutId(context, "taldalia_alter_dialog"), null);
			((TextView) mlayoutView.findViewById(com.fendavel.tools.utils.util.ResourceUtil.getId(context, "dialog_message"))).setText(message);
			dialog.setContentView(mlayoutView);
			final WindowManager.LayoutParams windowParams = window.getAttributes();
			dialog.getWindow().setBackgroundDrawableResource(com.fendavel.tools.utils.util.ResourceUtil.getColorId(context, "taldalia_whiteBackground"));
			dialog.setCanceledOnTouchOutside(true);
			final DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			final int w = dm.widthPixels;
			final int h = dm.heightPixels;
			windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Height depends on the channel's orientation setting: a landscape screen 1080 px high
			// gets 432 px (40%), and a portrait screen 2400 px high gets 600 px (25%).
			String str = TaldaLiaSDK.getInstance().getChannelInfo().getString("SCREEN_ORIENTATION");

			if (str != null && str.equals("LANDSCAPE")) {
				windowParams.height = (int) (h * 0.4);
			} else {
				windowParams.height = (int) (h * 0.25);
			}
			// With MATCH_PARENT width and top-left gravity, the dialog spans the full width at the
			// top edge.
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			window.setAttributes(windowParams);
			dialog.show();
		} catch (Exception e) {
			// Any failure, including a resource name that cannot be resolved, is logged and the
			// dialog is not shown.
			TaldaLiaLog.e("Alert not show: " + e.getMessage());
		}

	}

}
