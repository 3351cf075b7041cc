/*
 * Shows a web page in a WebView chosen by the "type" extra: a condition page or a privacy page in
 * English or Thai, depending on the stored language mode, or a fault help page built from the
 * stored area code, a language and a fault code extra. initTitleBar reads the extras into type and
 * errorCode, and initView then configures the WebView, builds the URL and loads it. Links tapped
 * in the page load in the same view. Both client objects mostly log and keep the default
 * behaviour, and the WebView is destroyed along with the activity.
 */
package com.melrirex.project628x9.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";

    /**
     * These values are compared against the "type" extra. Any other value, including the default
     * 0, leaves the URL empty and loads nothing.
     */
    public static final int WEB_TYPE_CONDITION = 0x01;
    public static final int WEB_TYPE_PRIVACY = 0x02;
    public static final int WEB_TYPE_ERROR = 0x03;

    private int type;
    /**
     * Set only for WEB_TYPE_ERROR from the "code" extra. It is appended to the URL as the fault
     * parameter, and a missing extra becomes the text "null" through string concatenation.
     */
    private String errorCode;

    private WebView webView;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i(TAG, "onPageFinished --- url = " + url);
        }

        // The request-based overload defers to the default, which returns false and lets the
        // WebView load the URL itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.i(TAG, "shouldOverrideUrlLoading111 --- request = " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView on the
            // older string-based callback.
            view.loadUrl(url);
            LogUtil.i(TAG, "shouldOverrideUrlLoading222 --- url = " + url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.i(TAG, "onReceivedError --- request = " + request);
            LogUtil.i(TAG, "onReceivedError --- error = " + error);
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
    public void initTitleBar() {
        super.initTitleBar();
        int titleId = -1;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, titleId stays -1 and type stays 0, so no title is set and initView loads
        // nothing.
        if (bundle != null) {
            titleId = bundle.getInt("title");
            type = bundle.getInt("type");
        }
        if (-1 != titleId) {
            titleBar.setTitleText(titleId);
        }
        titleBar.setBackListener(this);
        // Since type can only equal WEB_TYPE_ERROR when the bundle was read, bundle is non-null
        // here.
        if (type == WEB_TYPE_ERROR) {
            errorCode = bundle.getString("code");
        }
    }

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings settings = webView.getSettings();
        // If the WebView has no settings object, the method returns before any URL is loaded.
        if (settings == null) return;
        // 使用默认缓存策略
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // Zoom gestures stay enabled while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The wide viewport together with overview mode scales pages to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        // 设置应用支持js
        settings.setJavaScriptEnabled(true);

        // The language mode defaults to 0 when unset, which gives English for the two document
        // pages and "zh-cn" for the fault page.
        int languageMode = PreferenceUtil.newInstance().getIntValue("language_mode", 0);

        String url = "";
        switch (type) {
            case WEB_TYPE_CONDITION:
                // Modes 0 to 4 use the English page and mode 5 uses the Thai page. Any other mode,
                // for example 7, leaves the URL empty so nothing loads.
                if (languageMode == 0 || languageMode == 1 || languageMode == 2 || languageMode == 3 || languageMode == 4) {
                    url = "http://tech.vendor.example/condition/thailandService/" + "?key=en-us";
                } else if (languageMode == 5) {
                    url = "http://tech.vendor.example/condition/thailandService/" + "?key=th";
                }
                break;
            case WEB_TYPE_PRIVACY:
                if (languageMode == 0 || languageMode == 1 || languageMode == 2 || languageMode == 3 || languageMode == 4) {
                    url = "http://tech.vendor.example/condition/thailandPrivacy/" + "?key=en-us";
                } else if (languageMode == 5) {
                    url = "http://tech.vendor.example/condition/thailandPrivacy/" + "?key=th";
                }
                break;
            case WEB_TYPE_ERROR:
                String key = PreferenceUtil.newInstance().getStringValue("country_areaCode", "");
                // Only mode 0 maps to "zh-cn" and every other mode maps to "en-us". The area code
                // is sent as the key, and it is empty if never stored.
                String language = languageMode == 0 ? "zh-cn" : "en-us";
                url = "http://manual.vendor.example/help-web/fault/index.html" + "?key=" + key + "&language=" + language + "&fault=" + errorCode;
                break;
        }

        // An empty URL skips the load and leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            LogUtil.i(TAG, "initView --- url = " + url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class's onDestroy and then dropped, so the
        // activity holds no reference to it afterwards.
        webView.destroy();
        webView = null;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_terms_service;
    }
}
