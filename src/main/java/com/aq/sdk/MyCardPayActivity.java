/*
 * Full-screen activity that shows a payment page in a web view and goes back to the game once that
 * page reports it finished or failed. The page address arrives as the "url" intent extra that
 * MyCardSdk.startPayActivity sets. The three ways back (load finished, load error, confirmed back
 * press) each call backGame. backGame closes this screen and asks the MyCardSdk singleton to query
 * the order, so the pay result comes from that query and not from the page. onDestroy empties,
 * detaches and destroys the web view.
 */
package com.aq.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.ResUtil;

/**
 * 仅用于展示支付界面使用。
 */
public class MyCardPayActivity extends Activity {
    protected static final String TAG = MyCardPayActivity.class.getSimpleName();
    /**
     * Container taken from the layout resource; the web view is created in code and added to it.
     */
    private FrameLayout mLayout;
    private MyCardBaseWebView mWebView;
    private String url;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature throws once content has
        // been set.
        setFullScreen(this);
        setContentView(ResUtil.getLayoutId(this, "activity_mycardpay"));
        initView();
        // Runs after initView because it installs the callback on mWebView and loads the page into
        // it.
        getData();
    }
    
    private void initView() {
        // Ids are looked up by name at run time, so the "activity_mycardpay" layout must contain a
        // FrameLayout with the id "web".
        mLayout = (FrameLayout) findViewById(ResUtil.getViewId(this, "web"));
        mWebView = new MyCardBaseWebView(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the window to the display's full width and height in pixels.
        p.width = display.getWidth();
        p.height = display.getHeight();
        getWindow().setAttributes(p);
        mLayout.addView(mWebView);
    }
    
    /**
     * 获取参数，加载url
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        // The caller must supply the "url" extra; trim then removes surrounding whitespace before
        // the address is logged and loaded.
        url = bundle.getString("url");
        url = url.trim();
        // Both outcomes lead to the same exit, so the screen closes the first time the web view
        // reports a finished page or an error.
        mWebView.setLoadResultCallBack(new LoadResultCallBack() {
            @Override
            public void onReceivedError(int errorCode, String description) {
                LogUtil.iT(TAG, "发生错误，即将回到游戏");
                backGame();
            }
            
            @Override
            public void onPageFinished(String finishUrl) {
                backGame();
            }
        });
        LogUtil.iT(TAG, "webview加载的url=" + url);
        mWebView.loadUrl(url);
    }
    
    /**
     * Finishes this activity first and then starts the order check. The check's progress dialog
     * runs on the activity stored in MyCardSdk by initSdk, not on this one.
     */
    private void backGame() {
        onFinish();
        MyCardSdk.getInstance().checkOrder();
    }
    
    private void onFinish() {
        finish();
    }
    
    // 此处控制，用户点击返回时弹出退出确认
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default finish, so the back key only opens the dialog and never
        // leaves the page by itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void exit() {
        String cancel = ResUtil.getStringValue(this, "mycard_tip_cancel");
        String collect = ResUtil.getStringValue(this, "mycard_tip_confirm");
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("退出支付").setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.iT(TAG, "取消退出支付界面");
            }
        }).setPositiveButton(collect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.iT(TAG, "退出支付界面");
                // The dialog is closed before backGame finishes the activity that owns it.
                dialog.cancel();
                backGame();
            }
        }).create();
        // Outside touches don't close the dialog; only its two buttons or the back key do.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        
    }
    
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loads an empty page and drops history so the current page stops before the view is
            // destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            
            // The view must be removed from its parent before destroy is called.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            
            mWebView.destroy();
            // Set to null so a repeated call skips this cleanup.
            mWebView = null;
        }
        super.onDestroy();
        
    }
    
    // 设置全屏显示
    private static void setFullScreen(Activity mActivity) {
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // Asks for immersive mode with a hidden navigation bar through the window attributes. The
        // branch below also sets flags on the decor view.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        mActivity.getWindow().setAttributes(params);
        int sdk = Build.VERSION.SDK_INT;
        // From API 28 the decor view flags include LAYOUT_FULLSCREEN but not HIDE_NAVIGATION, and
        // SHORT_EDGES lets content extend into a display cutout. Older versions set
        // HIDE_NAVIGATION on the decor view instead.
        if (sdk >= Build.VERSION_CODES.P) {
            // P 版本全屏需要适当的适配
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            //支持刘海屏
            WindowManager.LayoutParams lp = mActivity.getWindow()
                    .getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mActivity.getWindow().setAttributes(lp);
        } else {
            mActivity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    
}
