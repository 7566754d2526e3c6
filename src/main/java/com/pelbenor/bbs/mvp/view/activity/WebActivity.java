/*
 * Shows a web page described by the WebViewBean passed in the intent under key "bean". The bean's
 * title becomes the screen title and its URL is loaded. initView creates the WebView in code and
 * places it inside the ScrollView. It keeps link clicks inside that WebView, drives the progress
 * bar from load progress, and reloads on pull-to-refresh. onDestroy detaches and destroys the
 * WebView.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import butterknife.Bind;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.data.bean.WebViewBean;
import com.pelbenor.bbs.weight.WebViewProgress;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;

public class WebActivity extends BaseActivity {
    @Bind(R.id.webViewProgress)
    WebViewProgress webProgress;
    @Bind(R.id.refreshLayout)
    DropDownRefreshLayout refreshLayout;
    @Bind(R.id.webParentView)
    ScrollView webParentView;
    private WebView webView;
    private WebViewBean webViewBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the bean is already set if the base class asks for
        // setTitle during creation.
        webViewBean = (WebViewBean) getIntent().getSerializableExtra("bean");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected String setTitle() {
        // Falls back to an empty title when the intent carried no bean.
        return (webViewBean != null) ? webViewBean.getTitle() : "";
    }

    @Override
    protected void initView() {
        // Built with the application context rather than this activity, then added to the
        // ScrollView; the layout itself holds only the container.
        webView = new WebView(MyApp.getAppContext());
        webParentView.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(webViewBean.getUrl());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress can arrive after unbind, so every use of webProgress is null-checked.
                // At 100 the bar is hidden, and onPageStarted shows it again for the next page.
                if (webProgress != null)
                    webProgress.setProgress(newProgress);
                if (newProgress == 100 && webProgress != null)
                    webProgress.setVisibility(View.GONE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView instead of passing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (webProgress != null)
                    webProgress.setVisibility(View.VISIBLE);
            }
        });

        // A refresh reloads the bean's original URL, not the page currently shown, and ends the
        // refresh state at once without waiting for the load.
        refreshLayout.setOnRefresh(() -> {
            webView.loadUrl(webViewBean.getUrl());
            refreshLayout.onFinish();
        });

    }

    @Override
    public void onDestroy() {
        // Skipped when initView never created the WebView. Otherwise the WebView is removed from
        // its parent before destroy is called.
        if (webView != null) {
            webParentView.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();


    }


}
