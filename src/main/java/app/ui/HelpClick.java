/*
 * Handles the help screen's buttons, one listener per mode, acting on the help fragment's web
 * view, URL label, image container and close button. Mode 1 toggles the URL label and mode 0 hands
 * the page to an external viewer. Modes 2, 3 and 5 close the screen, hide the label or step back,
 * mode 4 does nothing, and any other mode refreshes the title.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_Help;

public final class HelpClick implements View.OnClickListener
{
    public final int mode;
    public final LevActivityFrag_Help master;

    public HelpClick(LevActivityFrag_Help help, int mode)
    {this.mode = mode; this.master = help;}


    @Override
    public void onClick(View view)
    {
        // Case 1 shows the image container only when four things hold: the URL is non-null, it is
        // not a file: URL, it does not end in .png, and the label has just become visible. For
        // example, a hidden label on an https page ending .html shows both the label and the image
        // container.
        int imageVisibility = View.GONE;
        final LevActivityFrag_Help help = this.master;
        switch (this.mode)
        {

            case 1:
                // Toggle the URL display
                String helpUrl;
                helpUrl = help.webView.getUrl();
                help.urlView.setText(helpUrl);
                help.urlView.setVisibility(help.urlView.getVisibility() == View.GONE
                    ? View.VISIBLE
                    : View.GONE);

                // The image container follows the URL display, except for local files and images
                int visibility = help.urlView.getVisibility();
                if (null != helpUrl)
                {
                    if (helpUrl.startsWith("file:")) visibility = View.GONE;
                    if (!helpUrl.endsWith(".png")) imageVisibility = visibility;
                }
                help.imageContainer.setVisibility(imageVisibility);
            break;

            case 0:
                String url = help.webView.getUrl();
                // This tests the fragment's helpUrl field, while the external intent uses the web
                // view's current URL, so the two need not match.
                if (help.helpUrl.endsWith(".png"))
                {
                    help.imageContainer.setVisibility(View.GONE);
                }
                else
                {
                    help.closeButton.performClick();

                    // Open this page externally
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    help.app.currentActivity.startActivity(intent);
                }
                break;

            case 2:
                help.closeButton.performClick();
                break;

            case 3:
                help.urlView.setVisibility(View.GONE);
                break;

            case 4:
                break;

            case 5:
                final String logTag = "LevActivityFrag_Help" + ".txtBack.onClick: ";
                if (help.webView.canGoBack()) help.webView.goBack();
                else help.refreshTitle();
                break;

            default:
                final String logTag2 = "LevActivityFrag_Help" + ".txtExit.onClick: ";
                help.refreshTitle();
                break;
        }
    }

}
