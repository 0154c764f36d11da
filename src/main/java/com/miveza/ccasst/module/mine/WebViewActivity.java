/*
 * Shows a web page inside the app under a title chosen by the caller. startActivity packs the
 * title and address into the intent; initView reads both back, turns on script and DOM storage,
 * ties the progress bar to the page's load progress and starts loading. Back, from the system or
 * the title bar, steps through page history before leaving. onDestroy detaches and destroys the
 * WebView and clears the field, and the back handler checks that field for null.
 */
package com.miveza.ccasst.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;

/**
 * 网页界面：显示用户协议、隐私政策等网页，标题由打开者给出
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys shared by startActivity and initView, so both sides read and write the
     * same names.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * 打开网页
     *
     * @param context
     * @param title   标题
     * @param url     网页地址
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        WebSettings settings = webView.getSettings();
        // Script and DOM storage are on so that pages relying on JavaScript or local storage
        // behave as they would in a browser.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links inside the page open here rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and is hidden once progress reaches 100: at
                // 40 it shows 40 percent, at 100 it is gone.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Back walks the page history first; only on the first page does it close the screen.
     */
    @Override
    protected void leftClickListener() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives after onDestroy has cleared the field.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detached first, so the page stops drawing before it is destroyed.
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
