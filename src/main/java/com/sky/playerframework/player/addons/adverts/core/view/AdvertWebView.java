/*
 * Wraps a WebView and a progress bar, inflated from a layout, into one view that follows links
 * inside itself, shows load progress and tells an optional listener whether back and forward
 * navigation are possible. Every constructor runs initView, so the child views and clients are in
 * place however the view is created. Progress is shown when a page starts, advanced by the chrome
 * client and hidden when the page finishes, and the history state is reported at that point.
 */
package com.sky.playerframework.player.addons.adverts.core.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.appdynamics.eumagent.runtime.c_2;
import com.sky.playerframework.player.addons.adverts.core.AdvertResources;

public class AdvertWebView extends FrameLayout {

    public interface NavigationListener {
        void onBackAvailabilityChanged(boolean isBackAvailable);

        void onForwardAvailabilityChanged(boolean isForwardAvailable);
    }

    /**
     * Exposed for tests; the instance comes from the inflated layout, not from a constructor.
     */
    @VisibleForTesting
    protected WebView webView;
    private ProgressBar progressBar;
    /**
     * Optional; state is reported only when a page finishes, so a listener set later hears nothing
     * until the next page finishes.
     */
    private NavigationListener navigationListener;

    public AdvertWebView(final Context context) {
        super(context);
        initView();
    }

    public AdvertWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdvertWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdvertWebView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        inflate(getContext(), AdvertResources.Layout.advert_webview, this);
        webView = (WebView) findViewById(AdvertResources.Id.advert_webview);
        progressBar = (ProgressBar) findViewById(AdvertResources.Id.advert_webview_progressbar);
        // JavaScript is turned on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                c_2.a(view);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                progressBar.setVisibility(GONE);
                if ("about:blank".equals(url)) {
                    // keep the initial about:blank page out of the history
                    view.clearHistory();
                }
                // Read after any history clearing above, so a blank start page never enables the
                // back button.
                if (navigationListener != null) {
                    navigationListener.onBackAvailabilityChanged(webView.canGoBack());
                    navigationListener.onForwardAvailabilityChanged(webView.canGoForward());
                }
                super.onPageFinished(view, url);
                c_2.b(view);
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, matching the progress bar's default maximum.
                progressBar.setProgress(newProgress);
            }
        });
    }

    public void loadUrl(String url) {
        c_2.a(webView);
        webView.loadUrl(url);
    }

    /**
     * goBack and goForward do nothing when there is no history in that direction.
     */
    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public void setButtonCallback(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

}
