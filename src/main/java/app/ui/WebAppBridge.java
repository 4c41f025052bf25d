package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript interface of a group page's chart web view (TabPageGroup.WebAppInterface): the page
 * hands over the chart picture, which is decoded and then offered for sharing.
 */
public final class WebAppBridge {
    public final TabPageGroup host;
    public final TabPageGroup tabPage;

    public WebAppBridge(TabPageGroup page) {
        this.host = page;
        this.tabPage = page;
    }

    // base64 is the data URL of the chart picture
    @JavascriptInterface
    public final void CaptureChartImage(String base64) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PostedActionRunnable(this, 25, base64));
        handler.post(new TaskDispatchRunnable(8, this));
    }
}
