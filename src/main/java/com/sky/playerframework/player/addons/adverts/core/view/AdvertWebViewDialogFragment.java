/*
 * A dialog that shows a single URL in the web view, with close, back and forward buttons. The URL
 * comes from the arguments at creation, the page load starts as the view is built, and the web
 * view's navigation callbacks enable or disable the back and forward buttons. Dismissal is passed
 * on to a listener when one is set.
 */
package com.sky.playerframework.player.addons.adverts.core.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.appdynamics.eumagent.runtime.c_2;
import com.sky.playerframework.player.addons.adverts.core.AdvertResources;

public class AdvertWebViewDialogFragment extends AdvertFullScreenDialogFragment {
    private String url;
    private AdvertWebView webView;
    private DismissListener dismissListener;
    private Button closeButton;
    private Button backButton;
    private Button forwardButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present; a missing url key falls back to about:blank, which the
        // web view keeps out of its history.
        url = getArguments().getString("url", "about:blank");
        setStyle(STYLE_NO_TITLE, getActivity().getApplicationInfo().theme);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View layout = inflater.inflate(AdvertResources.Layout.advert_webview_dialog, container, false);
        webView = (AdvertWebView) layout.findViewById(AdvertResources.Id.advert_webview_layout);
        closeButton = (Button) layout.findViewById(AdvertResources.Id.advert_webview_close_button);
        backButton = (Button) layout.findViewById(AdvertResources.Id.advert_webview_back_button);
        forwardButton = (Button) layout.findViewById(AdvertResources.Id.advert_webview_forward_button);
        // The load finishes asynchronously, so the listener set just below still receives the
        // first page's finish callback.
        webView.loadUrl(url);
        webView.setButtonCallback(new AdvertWebView.NavigationListener() {
            @Override
            public void onBackAvailabilityChanged(boolean isBackAvailable) {
                backButton.setEnabled(isBackAvailable);
            }

            @Override
            public void onForwardAvailabilityChanged(boolean isForwardAvailable) {
                forwardButton.setEnabled(isForwardAvailable);
            }
        });
        bindButtons();
        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Back and forward delegate to the web view, which ignores them when there is nothing to go
     * to; close dismisses the fragment, which then triggers onDismiss and any set listener.
     */
    private void bindButtons() {
        c_2.a(closeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        c_2.a(backButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        c_2.a(forwardButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });
    }
}
