/*
 * Shows the product's instruction manual as a web page inside a WebView and handles back
 * navigation through that page's history. initView builds the address from the stored device type
 * code, the debug flag, the stored area type and the isVoice flag, and initTitleBar must run first
 * because it reads isVoice from the launching intent and fetches dataManager. The page callbacks
 * and every back path share the DataManager voice flag: a finished page whose URL contains "voice"
 * sets it, and each back action clears it.
 */
package com.melrirex.project628x9.ui.setting.instruction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.database.DataManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

public class IntroduceActivity extends BaseActivity {
    private static final String TAG = IntroduceActivity.class.getSimpleName();

    private DataManager dataManager;
    private WebView webView;
    /**
     * Final address built in initView; the WebViewClient callbacks take their own url parameter
     * and do not read this field.
     */
    private String url;
    /**
     * Set from the "isVoice" intent extra; it picks the voice query key, the Border rule and
     * whether title-bar back closes the screen at once.
     */
    private boolean isVoice = false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_terms_service;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Fetched here rather than in initView because onPageFinished and the back handlers use
        // it, so it must be set before the first page finishes loading.
        dataManager = DataManager.getInstance();

        Intent intent = getIntent();
        if (intent != null) {
            isVoice = intent.getBooleanExtra("isVoice", false);
        }

        titleBar.setTitleText(getResources().getString(R.string.title_instruction));
        titleBar.setBackOnListener(v -> {

            LogUtil.i(TAG, "initTitleBar --- isVoice = " + isVoice);
            LogUtil.i(TAG, "initTitleBar --- webView.canGoBack() = " + webView.canGoBack());
            LogUtil.i(TAG, "initTitleBar --- webView.getUrl() = " + webView.getUrl());

            // Cleared before either leaving or stepping back, so the flag set by onPageFinished
            // for a voice page does not outlive that page.
            dataManager.setVoice(false);

            // A voice launch closes the screen straight away instead of walking the WebView
            // history.
            if (isVoice) {
                finish();
                return;
            }

            String currentUrl = webView.getUrl();
            // A URL containing "index" is treated as the manual's start page, so back closes the
            // screen there even when the WebView still has history behind it.
            if (currentUrl != null && currentUrl.contains("index")) {
                finish();
                return;
            }

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    @Override
    public void initView(int resId) {
        super.initView(resId);

        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        String deviceTypeCode = preferenceUtil.getStringValue("device_type_code", "");

        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // A colour value of 0 is fully transparent, so the layout background shows behind the page
        // until it draws.
        webView.setBackgroundColor(0);

        final WebSettings settings = webView.getSettings();
        // With no settings object, no URL is loaded and the screen stays blank.
        if (settings == null) return;

        int languageMode = preferenceUtil.getIntValue("language_mode", 0);

        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持缩放
        settings.setSupportZoom(true);
        //设置此属性，可任意比例缩放
        settings.setBuiltInZoomControls(true);
        //不显示webView缩放按钮
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //大视图模式
        settings.setUseWideViewPort(true);
        //适合内容扩充到整个屏幕大小
        settings.setLoadWithOverviewMode(true);
        //表单数据保存
        settings.setSaveFormData(true);
        //启动javascript功能
        settings.setJavaScriptEnabled(true);

        //选择了地区为国内就是true，港澳台海外为false
        boolean isDomesticArea = preferenceUtil.getIntValue("country_areaType", 0) == 0x1;
        // the domestic border only applies to the non-8602C manual
        boolean isChina = false;
        String baseUrl;
        // The device type "EI-8602C-OGA-01" gets its own manual, and debug builds point at a local
        // server instead of the public host.
        if (!TextUtils.isEmpty(deviceTypeCode) && deviceTypeCode.equals("EI-8602C-OGA-01")) {
            baseUrl = LogUtil.IS_DEBUG ? "http://203.0.113.10:8020/pages/8602/cellphone/index.html" :
                    "http://help.example/help_web/8602/cellphone/index.html";
        } else {
            baseUrl = LogUtil.IS_DEBUG ? "http://203.0.113.10:8020/cellphone/index.html" :
                    "https://manual.example/pages/family/help_web/628X9/cellphone/index.html";
            isChina = isDomesticArea;
        }

        // Example: a non-8602C device with area type 1 gives "?key=en-us&Border=domestic", and the
        // same device opened for voice gives "?key=voice-en-us&Border=domestic", because isChina
        // is tested before isVoice; outside the domestic area without voice the suffix is
        // "?key=en-us&Border=abroad".
        url = baseUrl + (isVoice ? "?key=voice-en-us" : "?key=en-us");
        if (isChina) {
            url += "&Border=domestic";
        } else if (isVoice) {
            // Only values 0, 1 and 2 add a Border parameter. Any other value leaves the URL with
            // the key alone. The chair's current voice language is read here, because this
            // screen's own copy is filled only by later status reports.
            languageIndex = MassageArmchair.getInstance().getLanguageIndex();
            switch (languageIndex) {
                case 0:
                    url += "&Border=abroadCn";
                    break;
                case 1:
                    url += "&Border=abroadEn";
                    break;
                case 2:
                    url += "&Border=abroadTw";
                    break;
                default:
                    break;
            }
        } else {
            url += "&Border=abroad";
        }

        // url always holds a non-empty base at this point, so the page always loads; the logged
        // languageMode does not change the address.
        if (!TextUtils.isEmpty(url)) {
            LogUtil.i(TAG, "initView ---服务器环境--- IS_DEBUG = " + LogUtil.IS_DEBUG);
            LogUtil.i(TAG, "initView ---是否选择了国内--- isChina = " + isChina);
            LogUtil.i(TAG, "initView ---是否是语音唤醒--- isVoice = " + isVoice);
            LogUtil.i(TAG, "initView ---语言模式--- languageMode = " + languageMode);
            LogUtil.i(TAG, "initView ---最终链接地址--- url = " + url);
            webView.loadUrl(url);
        }
    }

    /**
     * Shows a loading indicator while a page loads and hides it when the page finishes or an error
     * is reported.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            LogUtil.i(TAG, "onPageFinished --- url = " + url);

            // The shared voice flag follows each finished page, for example true for a start page
            // loaded with "?key=voice-en-us" and false once a link leads to a URL without "voice".
            dataManager.setVoice(url.contains("voice"));

            cancelLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.i(TAG, "shouldOverrideUrlLoading111 --- request = " + request);
            // The default request overload forwards to the String overload below, so on newer
            // platforms links also end up there.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            LogUtil.i(TAG, "shouldOverrideUrlLoading222 --- url = " + url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            LogUtil.i(TAG, "onReceivedError --- request = " + request);
            LogUtil.i(TAG, "onReceivedError --- error = " + error);

            // Without this the loading indicator would stay up when a load fails, since
            // onPageFinished may not be the last callback seen.
            cancelLoading();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtil.i(TAG, "onJsAlert --- url = " + url);
            LogUtil.i(TAG, "onJsAlert --- message = " + message);
            LogUtil.i(TAG, "onJsAlert --- result = " + result);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.i(TAG, "onReceivedTitle --- title = " + title);
            // Titles containing "html", such as a file name reported for a page without its own
            // title, are replaced by the fixed instruction title.
            if (title.contains("html")) {
                titleBar.setTitleText(getResources().getString(R.string.title_instruction));
            } else {
                titleBar.setTitleText(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            LogUtil.i(TAG, "onReceivedIcon --- icon = " + icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i(TAG, "onProgressChanged --- newProgress = " + newProgress);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared after the default back handling, which is reached only when
        // onKeyDown passes the back key on.
        dataManager.setVoice(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here only while the WebView has history; otherwise the key falls
        // through to super and ends in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            DataManager.getInstance().setVoice(false);
            webView.goBack();
            LogUtil.i(TAG, "onKeyDown --- webView.getUrl() = " + webView.getUrl());
            // Stepping back onto a URL that contains "index" closes the screen, matching the
            // title-bar rule for the start page.
            if (webView.getUrl().contains("index")) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, and the field is cleared so
        // the finished activity no longer refers to it.
        webView.destroy();
        webView = null;
    }
}
