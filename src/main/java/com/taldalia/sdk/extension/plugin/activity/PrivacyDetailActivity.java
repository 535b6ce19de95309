/*
 * Shows a full-screen page with a WebView that loads a URL and a title taken from the launching
 * Intent, and closes when a button is tapped. onCreate sets up the window first. It then picks a
 * portrait or landscape layout from the "markScreen" extra and calls initViews before
 * initListeners, because the listener is attached to a button that initViews looks up. initViews
 * finds views by resource name, loads the URL and configures the WebView. After every page load it
 * injects a style that forces one background color on all elements. Errors in either setup step
 * are logged, not thrown.
 */
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.utils.LayoutUtils;
import com.taldalia.sdk.log.TaldaLiaLog;

public class PrivacyDetailActivity extends Activity {

    private WebView wvProtocolContent;
    private TextView syBtnProtocol;
    private String protocolUrl;
    private String mTitle;
    /**
     * The field initializer runs when the activity is constructed, so this already refers to the
     * activity itself when onCreate uses it.
     */
    private Context mContext = this;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All window setup happens before setContentView, because requestWindowFeature below only
        // works before content is added; the sticky immersive flags bring hidden bars back only
        // briefly when the user swipes.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        // On API 26 and above the title bar is removed, fullscreen is set and layout extends under
        // the status bar; older versions only add the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window =getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = window.getAttributes();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                //Android 9.0以上适配刘海屏，内容延伸到短边的刘海区域
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // The edited attributes must be written back to take effect; the decor flags that
            // follow are ORed with the current ones so the immersive flags set at the top are
            // kept.
            window.setAttributes(lp);
            //取得Decor view
            View mDecorView = window.getDecorView();
            //布局延伸到状态栏区域
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | mDecorView.getSystemUiVisibility());
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        //禁止点击外部区域关闭
        this.setFinishOnTouchOutside(false);
        try {
            Intent intent = getIntent();
            // markScreen defaults to true when the extra is absent, which selects the portrait
            // layout; false selects landscape. The layout id is resolved by name at runtime, so a
            // name that cannot be found yields 0, setContentView throws, and the catch below logs
            // it.
            Boolean markScreen = intent.getBooleanExtra("markScreen", true);
            protocolUrl = intent.getStringExtra("url");
            mTitle = intent.getStringExtra("title");

            if (markScreen) {
                setContentView(getResources().getIdentifier(LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_portrait_protocol"), "layout", getPackageName()));
            } else {
                setContentView(getResources().getIdentifier(LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_landscape_protocol"), "layout", getPackageName()));
            }
            // initViews must run first because initListeners uses syBtnProtocol, which only
            // initViews assigns; if it is still null, the exception from initListeners is caught
            // and logged here.
            initViews();
            initListeners();
        } catch (Exception e) {
           TaldaLiaLog.e("PrivacyDetailActivity onCreate error: " + e.getMessage());
        }
    }

    private void initListeners() {

        // Tapping the button only finishes the activity and sets no result.
        syBtnProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Ids are resolved by name against the SDK context's resources and package, not the activity's
     * own. The title is replaced only when a non-empty one was passed, and the URL is loaded only
     * when non-empty.
     */
    private void initViews() {

        try {
            View decorView = this.getWindow().getDecorView();
            Resources resources = TaldaLiaSDK.getInstance().getContext().getResources();
            String pkgName = TaldaLiaSDK.getInstance().getContext().getPackageName();
            tvTitle = decorView.findViewById(resources.getIdentifier("privacy_title","id", pkgName));
            if (!TextUtils.isEmpty(mTitle)){
                tvTitle.setText(mTitle);
            }
            wvProtocolContent = decorView.findViewById(resources.getIdentifier("wv_protocol_content","id", pkgName));
            syBtnProtocol = decorView.findViewById(resources.getIdentifier("sy_btn_protocol","id", pkgName));

            if (!TextUtils.isEmpty(protocolUrl)) {
                wvProtocolContent.loadUrl(protocolUrl);
            }
            WebSettings setting = wvProtocolContent.getSettings();
            //支持js交互
            setting.setJavaScriptEnabled(true);
            //设置为true后html缩放生效
            setting.setLoadWithOverviewMode(true);
            //禁止手势缩放
            setting.setSupportZoom(false);
            //禁止缩放控件
            setting.setBuiltInZoomControls(false);
            //禁止访问文件
            setting.setAllowFileAccess(false);
            //开启DOM storage
            setting.setDomStorageEnabled(true);
            // Only the last layout algorithm set stays in effect, so pages are laid out as
            // SINGLE_COLUMN.
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            setting.setBlockNetworkImage(false);
            wvProtocolContent.setHorizontalScrollBarEnabled(false);
            // A transparent WebView background lets the layout behind show through; text zoom 100
            // keeps page fonts at their own size whatever the system font scale.
            wvProtocolContent.setBackgroundColor(0);
            wvProtocolContent.getBackground().setAlpha(0);
            wvProtocolContent.getSettings().setTextZoom(100);
            wvProtocolContent.getSettings().setDefaultTextEncodingName("utf-8");

            wvProtocolContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs inside the page on every page finish. The first time it adds a style
                    // element with a fixed id; later runs rewrite that same element, so repeated
                    // loads never stack duplicate styles. It relies on JavaScript being enabled
                    // above.
                    super.onPageFinished(view, url);
                    // 页面加载完成后注入统一的背景色样式
                    wvProtocolContent.loadUrl("javascript: (function () { if (!document.getElementById('eyeshield_color_css')) { var head = document.getElementsByTagName('HEAD').item(0); var style = document.createElement('style'); style.id = 'eyeshield_color_css'; style.type = 'text/css'; style.innerText = \"*{background-color:#f0f0f0 !important;}\"; head.appendChild(style); }else{ document.getElementById('eyeshield_color_css').innerText = \"*{background-color:#f0f0f0 !important;}\"; } })();");
                }
            });
            wvProtocolContent.setWebChromeClient(new WebChromeClient() {
            });
        } catch (Exception e) {
           TaldaLiaLog.e("initViews error："+e.getMessage());
        }
    }
}
