/*
 * Routes a WebView's navigation callbacks to one of two screens chosen by mode. Mode 0 means
 * target is a ConfirmScreen; any other value means a LevActivityFrag_Help, and a mismatch throws
 * ClassCastException on the first callback. Page and resource callbacks copy a URL into that
 * screen's urlView. shouldOverrideUrlLoading hands mailto: and .pdf links to another app through
 * the application's current activity and loads every other link in the same view. In help mode it
 * also opens intent: links as the page currently shown.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrenia.mobility.levmobility.LevActivityFrag_Help;

public final class WebPageClient extends WebViewClient {
    public final Object target;
    public final int mode;
    public WebPageClient(int i, Object _target) {
        mode = i;
        target = _target;
    }
    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 0:
                ConfirmScreen iS = (ConfirmScreen) target;
                iS.urlView.setText("" + url);
            break;
            default:
                LevActivityFrag_Help iT = (LevActivityFrag_Help) target;
                iT.urlView.setText("" + url);
            break;
        }
    }
    /**
     * Both page callbacks run the default handling first and then show the WebView's own current
     * URL rather than the url argument.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                ConfirmScreen iS = (ConfirmScreen) target;
                super.onPageFinished(view, url);
                iS.urlView.setText(iS.webView.getUrl());
            break;
            default:
                LevActivityFrag_Help iT = (LevActivityFrag_Help) target;
                super.onPageFinished(view, url);
                iT.urlView.setText(iT.webView.getUrl());
            break;
        }
    }
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 0:
                ConfirmScreen iS = (ConfirmScreen) target;
                super.onPageStarted(view, url, favicon);
                iS.urlView.setText(iS.webView.getUrl());
            break;
            default:
                LevActivityFrag_Help iT = (LevActivityFrag_Help) target;
                super.onPageStarted(view, url, favicon);
                iT.urlView.setText(iT.webView.getUrl());
            break;
        }
    }


    /**
     * Returns true on every path, so the WebView never loads a link by itself; links meant for the
     * view are loaded explicitly with loadUrl.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 0: {
                ConfirmScreen iS = (ConfirmScreen) target;
                Intent internetIntent;
                String url = request.getUrl().toString();
                iS.webView.getUrl();
                // The match is on the whole URL string and is case-sensitive, so ".PDF", or a
                // query string after ".pdf", falls through to loadUrl.
                if (url.startsWith("mailto:")) {
                    internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        iS.app.currentActivity.startActivity(internetIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app available to open this link
                    }
                    // true is returned even when no app could open the link, so the WebView never
                    // tries to load it.
                    return true;
                }
                if (url.endsWith(".pdf")) {
                    internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        iS.app.currentActivity.startActivity(internetIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app available to open this link
                    }
                    return true;
                }
                view.loadUrl(url);
                iS.urlView.setText(iS.webView.getUrl());
                return true;
            }
            default: {
                LevActivityFrag_Help iT = (LevActivityFrag_Help) target;
                Intent internetIntent;
                String url = request.getUrl().toString();
                String currentUrl = iT.webView.getUrl();
                if (url.startsWith("mailto:")) {
                    internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        iT.app.currentActivity.startActivity(internetIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app available to open this link
                    }
                    return true;
                }
                if (url.endsWith(".pdf")) {
                    internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        iT.app.currentActivity.startActivity(internetIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app available to open this link
                    }
                    return true;
                }
                if (url.startsWith("intent:")) {
                    // intent: links open the currently shown page instead
                    if (currentUrl == null) {
                        currentUrl = url;
                    }
                    internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                    try {
                        iT.app.currentActivity.startActivity(internetIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app available to open this link
                    }
                    return true;
                }
                view.loadUrl(url);
                iT.urlView.setText(iT.webView.getUrl());
                return true;
            }
        }
    }

}
