/*
 * Keeps a label in step with the address a WebView shows and decides where clicked links go.
 * mailto, PDF and intent links are handed to an outside activity through ACTION_VIEW, and every
 * other link is loaded in the same view. shouldOverrideUrlLoading returns true in every branch, so
 * the WebView never loads a link by itself.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public final class WebViewPageClient extends WebViewClient
{
    public final TextView urlLabel;
    public final WebView webView;

    public final TabPageGroup page;

    public WebViewPageClient(TabPageGroup page, WebView webView, TextView urlLabel)
    {
        this.page    = page;
        this.webView = webView;

        this.urlLabel = urlLabel;
    }

    @Override
    public final void onLoadResource(WebView view, String url)
    {
        // Concatenating with an empty string shows a null url as the text null instead of failing.
        String url1 = "" + url;
        this.urlLabel.setText(url1);
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // The label shows the view's current URL rather than the url argument.
        String url1 = this.webView.getUrl();

        this.urlLabel.setText(url1);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        String url1 = this.webView.getUrl();

        this.urlLabel.setText(url1);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        String url1 = request.getUrl().toString();
        String url  = this.webView.getUrl();

        if (url1.startsWith("mailto:")) {
            Uri uri = Uri.parse(url1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                this.page.app.activityContext.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                // With no app to handle the link, the press is dropped and the page stays where it
                // is.
                return true;
            }

            return true;
        }
        else if (url1.endsWith(".pdf")) {
            Uri uri = Uri.parse(url1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                this.page.app.activityContext.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                return true;
            }

            return true;
        }
        else if (url1.startsWith("intent:")) {
            // The intent is built from the view's current URL, falling back to the requested link
            // only when the view has none.
            if (url == null)
                url = url1;

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                this.page.app.activityContext.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                return true;
            }

            return true;
        }
        else {
            view.loadUrl(url1);
            // After loadUrl, the label takes the view's URL as getUrl reports it at that moment.
            url = this.webView.getUrl();

            this.urlLabel.setText(url);
            return true;
        }
    }
}
