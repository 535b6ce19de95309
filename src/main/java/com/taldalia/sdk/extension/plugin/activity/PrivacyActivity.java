/*
 * Decides whether a blocking privacy-consent screen must be shown, shows it, and records the
 * user's choice. checkAndShowAgreement asks checkAgreement, which reads cached agreement JSON or
 * fetches it, and praseData then fills the static URLs, content and version. praseData compares
 * that version with the one stored in the "privacy_agreement" preferences, sets showState, and
 * takes the listener's fail path when a screen is needed. The fail path launches this activity for
 * a result; onCreate then picks a layout, initView wires the buttons and initData renders the text
 * for showState. Agreeing stores the version, and onAppAttach can switch the popup off entirely.
 */
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.data.MidData;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.LayoutUtils;
import com.taldalia.sdk.extension.plugin.utils.MidUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.ApplicationInformationUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;

/**
 * One instance is the consent screen; the static members hold the shared agreement state that the
 * static check methods prepare before the activity is launched.
 */
public class PrivacyActivity extends Activity {

    /**
     * Static so that showPrivacyDetail and MyURLSpan can pass the last known orientation as the
     * "markScreen" extra; onCreate updates it.
     */
    private static Boolean isPortrait = true;
    private final Context mContext = this;

    /**
     * Values of showState; initData switches on the literals 1 and 2, which match SHOW_FIRST and
     * SHOW_UPDATE, so NOT_SHOW renders nothing.
     */
    public static final int SHOW_FIRST = 1;
    public static final int SHOW_UPDATE = 2;
    public static final int NOT_SHOW = 0;

    /**
     * Type codes accepted by showPrivacyDetail; any other value makes it return without launching.
     */
    public static final int PRIVACY_AGGREEMENT_DETAIL = 0;
    public static final int USER_AGGREEMENT_DETAIL = 1;
    /**
     * Written by praseData before launch and read by initData in the new instance, which is why it
     * must be static.
     */
    private static int showState;

    public static final int CODE_REQUEST = 9976;
    private static final String DEFAULT_URL_USER_AGGREEMENT = "https://sdk-host.example/agreement.html?is_head=2";//url设置
    private static final String DEFAULT_URL_PRIVACY_AGGREEMENT = "https://sdk-host.example/privacy.html?is_head=2";
    /**
     * Raw agreement JSON as last read from MidData; used only for logging in the shown code.
     */
    private static String agreementData = "";
    /**
     * The URLs keep their defaults until JSON is parsed; optString returns "" for a missing key,
     * so parsed JSON without a URL key blanks that URL.
     */
    private static String urlUser = DEFAULT_URL_USER_AGGREEMENT;
    private static String urlPrivacy = DEFAULT_URL_PRIVACY_AGGREEMENT;
    /**
     * Not final: onCreate swaps in a styled copy for test projects, and praseData falls back to it
     * whenever the JSON has no "agreement_content".
     */
    private static String DEFAULT_AGREENMENT_CONTENT = "感谢您下载本游戏。<br>我们非常重视您的隐私和个人信息保护。请您在使用我们（游戏）的服务前，认真阅读<a href='https://sdk-host.example/agreement.html?is_head=2'>《用户服务协议》</a>和<a href='https://sdk-host.example/privacy.html?is_head=2'>《隐私政策》</a>，以清楚知悉我们申请获取的必要的权限和信息。\n当您点击接受/同意并开始使用产品服务时，即表示您已认真阅读、理解并同意前述协议和政策的条款内容，如您点击拒绝/不同意，将无法进入游戏。";
    private static String agreementContent = DEFAULT_AGREENMENT_CONTENT ;//协议内容
    /**
     * Compared with the stored accepted version in praseData and saved by the agree button; ""
     * means no version was supplied.
     */
    private static String agreementVersion = "";//协议版本号，不一样就重弹
    /**
     * Set by onAppAttach; while true, checkAndShowAgreement reports approval without checking
     * anything.
     */
    private static boolean shutdwonPopup = false;

    private RelativeLayout privacyContentLayout;
    private LinearLayout privacyTitleLayout;
    private TextView privacyTitle;
    private TextView tvAgreementContent;
    private TextView btnAgree;
    private TextView btnDisagree;
    private ImageView privacyHintIcon;

    /**
     * All three listeners are built in initView; updateView moves disagreeListener or
     * confirmDisagreeListener onto the disagree button depending on the mode.
     */
    private View.OnClickListener disagreeListener;
    private View.OnClickListener confirmDisagreeListener;
    private View.OnClickListener agreeListener;
    /**
     * Templates with ${urlUser} and ${urlPrivacy} placeholders, which initData substitutes;
     * onCreate may first replace them with styled variants.
     */
    private String confirmText = "不授权同意<a href='${urlUser}'>《用户服务协议》</a>和<a href='${urlPrivacy}'>《隐私政策》</a>，将无法进入游戏。请问您是否同意《用户服务协议》和《隐私政策》？";
    private String updateText = "为了更好地向您提供服务，我们更新了<a href='${urlUser}'>《用户服务协议》</a>和<a href='${urlPrivacy}'>《隐私政策》</a>，请您认真阅读，并确认是否接受我们的《用户服务协议》、《隐私政策》和服务。";

    /**
     * Kept in memory only, for the process lifetime; once true, checkAndShowAgreement returns at
     * once, so the check runs at most until approval.
     */
    public static boolean approveCallbacked = false;

    /**
     * Asset read by onAppAttach to decide whether the popup is disabled.
     */
    private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";

    /**
     * Entry point: skip if already approved, auto-approve when the popup is switched off,
     * otherwise let the version check decide whether to launch the screen.
     */
    public static void checkAndShowAgreement() {
        if (approveCallbacked) {
            TaldaLiaLog.d("approveCallbacked! skip");
            return;
        }
        if (shutdwonPopup){
            TaldaLiaLog.d("turn off checkAndShowAgreement");
            // Fires the same event as the agree button, so callers see the same approval signal
            // whether or not the screen was shown.
            EventHandler.getInstance().onEvent(null, 991004, true, null,null);
            approveCallbacked = true;
            return;
        }

        // The listener may be invoked later, after a network fetch, or never if the SDK has no
        // context.
        checkAgreement(new ResultListener() {
            @Override
            public void onFailResult(int code, String msg) {
                // The no-argument Handler uses the calling thread's Looper, so this must run on a
                // thread that has one; the launch is delayed by one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(TaldaLiaSDK.getInstance().getContext(), PrivacyActivity.class);
                        // Launched from the SDK's context activity with CODE_REQUEST, so that
                        // activity receives RESULT_OK or RESULT_CANCELED from the buttons.
                        TaldaLiaSDK.getInstance().getContext().startActivityForResult(intent, CODE_REQUEST);
                    }
                }, 1000);
            }

            @Override
            public void onSuccessResult(int code, String msg) {
                TaldaLiaLog.d("已同意且协议版本无更新，直接初始化");
                EventHandler.getInstance().onEvent(null, 991004, true, null,null);
                approveCallbacked = true;
            }
        });
    }

    /**
     * Returns without calling the listener when there is no context; otherwise cached or freshly
     * fetched data is always handed to praseData, which picks the listener path.
     */
    public static void checkAgreement(ResultListener listener) {
        if (TaldaLiaSDK.getInstance().getContext() == null)
            return;
        agreementData = MidData.getPrivacyData();
        if (TextUtils.isEmpty(agreementData)) {
            TaldaLiaExtraPlugin.getPackageInfo(new ResultListener() {
                @Override
                public void onSuccessResult(int code, String msg) {
                    MidData.setPrivacyData(msg.replace("\\/","/"));
                    praseData(MidData.getPrivacyData(),listener);
                }

                @Override
                public void onFailResult(int code, String msg) {
                    // On failure nothing is cached, so the next check asks again; parsing uses "",
                    // so the defaults and the stored-version rules decide the result.
                    praseData("",listener);
                }
            });
        } else {
            praseData(MidData.getPrivacyData(),listener);
        }

        // Logs the value read at the start; when a fetch was needed it is still empty here.
        TaldaLiaLog.d("checkAgreement agreementData: " + agreementData);
    }

    // 仅加载协议数据，不弹窗
    private static void initDataOnly() {
        isPortrait = MidUtils.getInstance().isScreenPortrait();
        agreementData = MidData.getPrivacyData();
        if (TextUtils.isEmpty(agreementData)) {
            TaldaLiaExtraPlugin.getPackageInfo(new ResultListener() {
                @Override
                public void onSuccessResult(int code, String msg) {
                    String data = msg.replace("\\/","/");
                    MidData.setPrivacyData(data);
                    agreementData = data;
                    try {
                        JSONObject jsonObject = new JSONObject(agreementData);
                        urlUser = jsonObject.optString("user_agreement");
                        urlPrivacy = jsonObject.optString("privacy_agreement");
                        agreementContent = jsonObject.optString("agreement_content");
                        if (TextUtils.isEmpty(agreementContent))
                            agreementContent = DEFAULT_AGREENMENT_CONTENT;
                        agreementVersion = jsonObject.optString("version");
                    } catch (Exception e) {
                        TaldaLiaLog.d("praseData error: " + e.getMessage());
                    }
                }

                @Override
                public void onFailResult(int code, String msg) {
                    MidData.setPrivacyData(msg.replace("\\/","/"));
                }
            });
        }
    }

    /**
     * Loads the agreement fields from data, then chooses showState and the listener path by
     * comparing agreementVersion with the stored accepted version.
     */
    private static void praseData(String data,ResultListener listener) {// 更新参数
        TaldaLiaLog.d("PrivacyActivity praseData: " + data);

        // With no data, the fields keep their previous values, which are the defaults on a first
        // run.
        if (TextUtils.isEmpty(data)) {
            TaldaLiaLog.d("后台无数据或接口异常，将使用默认配置");
        } else {
            try {
                // A parse error leaves the fields that were set before it with their new values
                // and the rest unchanged.
                JSONObject jsonObject = new JSONObject(data);
                urlUser = jsonObject.optString("user_agreement");
                urlPrivacy = jsonObject.optString("privacy_agreement");
                agreementContent = jsonObject.optString("agreement_content");
                if (TextUtils.isEmpty(agreementContent))
                    agreementContent = DEFAULT_AGREENMENT_CONTENT;
                agreementVersion = jsonObject.optString("version");//后台返回版本
            } catch (Exception e) {
                TaldaLiaLog.d("praseData error: " + e.getMessage());
            }
        }

        // "notSet" is the sentinel for never accepted; "" means the user accepted while no version
        // was supplied.
        String acceptedVersions = TaldaLiaSDK.getInstance().getContext().getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).getString("acceptedVersions", "notSet");
        TaldaLiaLog.d("acceptedVersions:" + acceptedVersions + ", currVersion:" + agreementVersion);
        String result;
        // Worked cases: stored "notSet" gives SHOW_FIRST and code 1; stored "" and current "3"
        // gives SHOW_UPDATE and code 2; stored "2" and current "2" gives NOT_SHOW; stored "2" and
        // current "3" gives an update; stored "2" and current "" gives NOT_SHOW.
        if (acceptedVersions.equals("notSet")) {//首次显示完整弹窗
            showState = SHOW_FIRST;
            result = "需要展示首次政策弹窗";
            listener.onFailResult(1,result);
        } else if(acceptedVersions.equals("")) {
            if (!agreementVersion.equals("")) {//上次同意，但后台有版本变更
                showState = SHOW_UPDATE;
                result = "接口上次返回空且被同意，但本次有返回版本号，识别为更新";
                listener.onFailResult(2,result);
            } else {//上次同意却后台没有版本号，定义为没有变更
                showState = NOT_SHOW;
                result = "接口上次返回空且被同意，本次也返回空，跳过弹窗";
                listener.onSuccessResult(0,result);
            }
        } else if (acceptedVersions.equals(agreementVersion)) {//版本一致
            showState = NOT_SHOW;
            result = "上次同意版本跟本次接口返回版本一致，无需弹窗";
            listener.onSuccessResult(0,result);
        } else if (!agreementVersion.equals("")) {//更新弹窗，且后台版本不空
            showState = SHOW_UPDATE;
            result = "上次同意版本跟本次接口返回版本不一致，识别为更新";
            listener.onFailResult(2,result);
        } else { //接口返回空却有同意过
            showState = NOT_SHOW;
            result = "接口请求失败，但上次已同意过协议，无需弹窗";
            listener.onSuccessResult(0,result);
        }
        TaldaLiaLog.d("checkCallback: " + result);

    }


    /**
     * Refreshes only the two URLs from cached data; if parsing throws, the exception is printed
     * and the URLs stay unchanged.
     */
    public static void privacyUrlCache(){
        try{
            String data = MidData.getPrivacyData();
            TaldaLiaLog.d("privacyUrlCache，privacyData=" + data);
            JSONObject jsonObject = new JSONObject(data);
            urlUser = jsonObject.optString("user_agreement");
            urlPrivacy = jsonObject.optString("privacy_agreement");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    // 禁止返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * The window is configured before super.onCreate and setContentView, because
     * requestWindowFeature must come before content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无导航栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    
        // Test projects get link-coloured templates; this must precede initData, which substitutes
        // the URLs into confirmText and updateText.
        if(LayoutUtils.getInstance().isTestProject(mContext)){
            confirmText = "不授权同意<a href='${urlUser}' style=\"color: #FFB714\">《用户服务协议》</a>和<a href='${urlPrivacy}'  style=\"color: #FFB714\">《隐私政策》</a>，将无法进入游戏。请问您是否同意《用户服务协议》和《隐私政策》？";
            updateText = "为了更好地向您提供服务，我们更新了<a href='${urlUser}'  style=\"color: #FFB714\">《用户服务协议》</a>和<a href='${urlPrivacy}'  style=\"color: #FFB714\">《隐私政策》</a>，请您认真阅读，并确认是否接受我们的《用户服务协议》、《隐私政策》和服务。";
            DEFAULT_AGREENMENT_CONTENT = "感谢您下载本游戏。<br>我们非常重视您的隐私和个人信息保护。请您在使用我们（游戏）的服务前，认真阅读<a href='https://sdk-host.example/agreement.html?is_head=2' style=\"color: #FFB714\">《用户服务协议》</a>和<a href='https://sdk-host.example/privacy.html?is_head=2' style=\"color: #FFB714\">《隐私政策》</a>，以清楚知悉我们申请获取的必要的权限和信息。\n当您点击接受/同意并开始使用产品服务时，即表示您已认真阅读、理解并同意前述协议和政策的条款内容，如您点击拒绝/不同意，将无法进入游戏。";
        }
    
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = PrivacyActivity.this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
    
            window.setAttributes(lp);
            int i = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(i | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, this leaves the two buttons as the only way to
        // close the screen.
        setFinishOnTouchOutside(false);

        try {
            int layoutId;
            // The layout is found by a name built by LayoutUtils.transLayoutName; any exception
            // from the lookup, initView or initData is logged and the remaining steps are skipped.
            if (!MidUtils.getInstance().isScreenPortrait()) {
                layoutId = getResources().getIdentifier(LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_landscape"), "layout", getPackageName());
                isPortrait = false;
                TaldaLiaLog.d("layoutName is " + LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_landscape"));
            } else {
                layoutId = getResources().getIdentifier(LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_portrait"), "layout", getPackageName());
                isPortrait = true;
                TaldaLiaLog.d("layoutName is " + LayoutUtils.getInstance().transLayoutName(mContext, "taldalia_privacy_landscape"));
            }
            setContentView(layoutId);
            initView();
            initData();
        } catch (Exception e) {
            TaldaLiaLog.e("PrivacyHelper onCreate error: " + e.getMessage());
        }
    }

    /**
     * Finds the views by name in the SDK context's package, not this activity's, and builds the
     * button listeners.
     */
    private void initView() {
        TaldaLiaLog.d("initView");
        try {
            EventHandler.getInstance().onEvent(null, 991007, true, null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            View view = getWindow().getDecorView();
            tvAgreementContent = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("tv_agreement_content", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            //同意协议与不同意按钮
            btnAgree = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("sy_btn_agree", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            btnDisagree = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("sy_btn_disagree", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));

            privacyHintIcon = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_hint_icon", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            privacyTitleLayout = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_title_layout", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            privacyContentLayout = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_content_layout", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));
            privacyTitle = view.findViewById(TaldaLiaSDK.getInstance().getContext().getResources().getIdentifier("privacy_title", "id", TaldaLiaSDK.getInstance().getContext().getPackageName()));

            PrivacyActivity activity = this;
            agreeListener = new View.OnClickListener() {//同意协议
                @Override
                public void onClick(View v) {
                    Intent resultData = new Intent();
                    // -1 is RESULT_OK for the caller of startActivityForResult.
                    activity.setResult(-1, resultData);
                    EventHandler.getInstance().onEvent(null, 991004, true, null,null);
                    approveCallbacked = true;

                    activity.finish();

                    // Persists the version just shown, possibly ""; praseData later treats a
                    // stored "" as accepted with no version.
                    updateAcceptedVersion(agreementVersion);
                }
            };

            disagreeListener = new View.OnClickListener() {//不同意协议二次弹窗
                @Override
                public void onClick(View v) {
                    // The first refusal only switches to the confirm view, which rebinds this
                    // button to confirmDisagreeListener, so a second tap exits.
                    updateView("confirm");
                }
            };

            confirmDisagreeListener = new View.OnClickListener() {//二次弹窗不同意协议，退出游戏
                @Override
                public void onClick(View v) {
                    Intent resultData = new Intent();
                    // 0 is RESULT_CANCELED; the SDK's context activity is finished too, closing
                    // the game.
                    activity.setResult(0, resultData);
                    EventHandler.getInstance().onEvent(null, 991008, true, null,null);
                    activity.finish();
                    TaldaLiaSDK.getInstance().getContext().finish();
                }
            };

            btnDisagree.setOnClickListener(disagreeListener);
            btnAgree.setOnClickListener(agreeListener);

        } catch (Exception e) {
            TaldaLiaLog.e("initView error: " + e.getMessage());
        }
    }


    private void initData() {
        TaldaLiaLog.d("initData");

        // Fills the placeholders with the current static URLs, e.g. ${urlUser} becomes urlUser.
        confirmText = confirmText.replace("${urlUser}",urlUser).replace("${urlPrivacy}",urlPrivacy);
        updateText = updateText.replace("${urlUser}",urlUser).replace("${urlPrivacy}",urlPrivacy);

        // NOT_SHOW matches neither case, so the layout keeps its own text.
        switch (showState) {
            case 1:
                updateView("full");
                break;
            case 2:
                updateView("update");
        }
    }
    
    /**
     * Edits the content layout params in place; each mode sets the title, the text with clickable
     * links, and the disagree button's text and listener.
     */
    private void updateView(String mode) {
        RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) privacyContentLayout.getLayoutParams();
        switch (mode) {
            case "full":
                TaldaLiaLog.d("updateView full");
    
                privacyTitle.setText("用户协议和隐私政策");
                tvAgreementContent.setText(Html.fromHtml(agreementContent), TextView.BufferType.SPANNABLE);
                setLinkClickIntercept(tvAgreementContent);

                btnDisagree.setOnClickListener(disagreeListener);
                btnDisagree.setText("不同意");
                btnAgree.setText("同 意");
                break;
            
            case "update":
                TaldaLiaLog.d("updateView update");
    
                privacyTitle.setText("温馨提示");
                // The update notice uses a content area 215dp high and offers exit directly, with
                // no confirm step.
                paramsContent.height = MidUtils.getInstance().dip2px(TaldaLiaSDK.getInstance().getContext(),215);
                tvAgreementContent.setText(Html.fromHtml(updateText), TextView.BufferType.SPANNABLE);
                setLinkClickIntercept(tvAgreementContent);
                btnDisagree.setOnClickListener(confirmDisagreeListener);
                btnDisagree.setText("退出游戏");
                btnAgree.setText("同 意");
                break;
            
            case "confirm":
                TaldaLiaLog.d("updateView confirm");
                privacyTitle.setText("温馨提示");
                
                privacyTitleLayout.setGravity(Gravity.LEFT);
                // setMargins takes pixels, whereas the height below is converted from 200dp.
                paramsContent.setMargins(60, 80, 60, 80);
                // 12 and 13 are RelativeLayout.ALIGN_PARENT_BOTTOM and CENTER_IN_PARENT, so the
                // content moves from the bottom to the centre.
                paramsContent.removeRule(12);
                paramsContent.addRule(13);
                paramsContent.height = MidUtils.getInstance().dip2px(TaldaLiaSDK.getInstance().getContext(),200);
    
                tvAgreementContent.setText(Html.fromHtml(confirmText), TextView.BufferType.SPANNABLE);
                setLinkClickIntercept(tvAgreementContent);
    
                privacyHintIcon.setVisibility(View.VISIBLE);
    
                btnDisagree.setOnClickListener(confirmDisagreeListener);
                btnDisagree.setText("退出游戏");
                btnAgree.setText("同 意");
                
                break;
            default:
                TaldaLiaLog.d("What are you doin?");
        }
    }


    // 将文本中的网页链接替换为打开协议详情页的链接
    private void setLinkClickIntercept(TextView v) {
        // Html.fromHtml set with BufferType.SPANNABLE yields a Spannable, so the URLSpans from the
        // <a> tags can be read here.
        CharSequence text = v.getText();
        TaldaLiaLog.d("text:" + text);
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = null;
            Spannable s = null;
            try {
                s = (Spannable) v.getText();
            } catch (Exception e) {
            }
            sp = s;
            if (sp == null) {
                TaldaLiaLog.d("sp 为空");
                return;
            }
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Without links, the text is left unchanged and no movement method is set.
            if (urls.length == 0) {
                return;
            }
            // Spans are replaced in a copy at the same start and end offsets, so positions read
            // from s remain valid while the loop edits style.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan url : urls) {
                String link = url.getURL();
                if (link.indexOf("https://") == 0 ||
                        link.indexOf("http://") == 0) {
                    // The title is the link text without the 《 and 》 brackets, e.g. "《隐私政策》"
                    // becomes "隐私政策"; links not starting with http keep their URLSpan.
                    String title = v.getText().toString().substring(
                            s.getSpanStart(url), s.getSpanEnd(url))
                            .replace("《", "").replace("》", "");
                    MyURLSpan myURLSpan = new MyURLSpan(link, title);

                    style.setSpan(myURLSpan, s.getSpanStart(url), s.getSpanEnd(url),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.removeSpan(url);
                }
            }
            v.setText(style);
            // LinkMovementMethod is what delivers taps to ClickableSpan.onClick.
            v.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Replaces a plain URL link so that a tap opens PrivacyDetailActivity inside the app with the
     * url, the title and the orientation flag.
     */
    private class MyURLSpan extends ClickableSpan {
        private final String mUrl;
        private final String mTitle;

        MyURLSpan(String url, String title) {
            mUrl = url;
            mTitle = title;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, PrivacyDetailActivity.class);
            intent.putExtra("markScreen",isPortrait);
            intent.putExtra("url", mUrl);
            intent.putExtra("title", mTitle);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // Draws the link without an underline, using ARGB 0xffffce4b in test projects and
            // 0xff4892ff otherwise.
            ds.setColor(LayoutUtils.getInstance().isTestProject(mContext) ? 0xffffce4b : 0xff4892ff);
        }
    }

    /**
     * Reflects only the in-memory flag, not the stored accepted version.
     */
    public static boolean isApproved(){
        return approveCallbacked;
    }

    /**
     * apply() writes asynchronously; praseData reads this key on the next check.
     */
    public static void updateAcceptedVersion(String version){
        SharedPreferences preferences = TaldaLiaSDK.getInstance().getContext().getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("acceptedVersions",version);
        editor.apply();
    }


    /**
     * A customUrl is used only when it is non-empty and starts with "http"; otherwise the current
     * static URL is used, which may be a default or "" after parsing. Exceptions are swallowed.
     */
    public static void showPrivacyDetail(Context context, int type, String customUrl) {
        TaldaLiaLog.d("showPrivacyDetail agreementData: " + agreementData);
        TaldaLiaLog.d("showPrivacyDetail custom url: " + customUrl);
        try {
            Intent intent = new Intent(context, PrivacyDetailActivity.class);
            intent.putExtra("markScreen",isPortrait);
            switch (type) {
                case PRIVACY_AGGREEMENT_DETAIL:
                    if (!TextUtils.isEmpty(customUrl) && customUrl.startsWith("http")) {
                        intent.putExtra("url", customUrl);
                    } else {
                        intent.putExtra("url", urlPrivacy);
                    }
                    intent.putExtra("title", "隐私协议");
                    break;
                case USER_AGGREEMENT_DETAIL:
                    if (!TextUtils.isEmpty(customUrl) && customUrl.startsWith("http")) {
                        intent.putExtra("url", customUrl);
                    } else {
                        intent.putExtra("url", urlUser);
                    }
                    intent.putExtra("title", "游戏用户服务协议");
                    break;
                default:
                    return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reads PRIVACY_TYPE from the asset: "1" disables the popup and calls ignorePrivacy, "3" only
     * disables the popup, and anything else leaves it on. It must run before checkAndShowAgreement
     * to take effect.
     */
    public static void onAppAttach(Context context){

        if (context == null) {
            return;
        }
        try {
            Properties properties = new Properties();
            try (InputStream is = context.getAssets().open(CONFIG_FILE_NAME);
                 InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            String privacyType = properties.getProperty("PRIVACY_TYPE");
            int resultInt = -1;

            switch (privacyType){
                case "1" : resultInt = 0; break;
                case "2" : resultInt = 1; break;
                case "3" : resultInt = 2; break;
            }

            if (resultInt == 0) {
                shutdwonPopup = true;
                ApplicationInformationUtils.getInstance().ignorePrivacy();
            } else if (resultInt == 2) {
                shutdwonPopup = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
