/*
 * Launches a contact action from a toggle tap, using one member's details. Mode 0 opens the
 * dialer, mode 1 starts a text message, mode 2 opens an email app, and any other mode opens the
 * member's website. Each branch first unchecks the tapped toggle and then builds an intent from
 * the member's contact fields. It starts that intent on the main activity and logs any exception
 * instead of passing it on.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class MemberContactClick implements View.OnClickListener {

    public final int mode;
    public final MainController owner;
    public final ReportState member;

    // Constructor
    public MemberContactClick(MainController master, ReportState labelItem, int mode)
    {this.mode = mode; this.owner = master; this.member = labelItem;}

    @Override
    public void onClick(View toggle)
    {
        MainController dialog; ReportState m; Lev_ThisApplication app; Intent intent;
        switch (mode)
        {
            // Email for each person
            case 2:
                dialog = owner; m = member; app = dialog.app;
                ((ToggleButton)toggle).setChecked(false);
                try
                {
                    {
                        intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(android.net.Uri.parse("mailto:")); // only email apps should handle this
                        // EXTRA_EMAIL takes an array, so the single address is wrapped in a
                        // one-element array.
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { m.contact.email });

                        app.mainActivity.startActivity(intent);
                    }
                }
                catch (Exception ex)
                {app.logError("MemberIconsGrid.renderMemberContactIcon_FromLocal: ", ex);}
                break;

            // Website for each person
            default:
                m = member; app = owner.app;
                ((ToggleButton)toggle).setChecked(false);
                try
                {
                    String url = m.contact.website;
                    // An empty website skips the launch without a message. A null one throws from
                    // isEmpty, and the catch below logs it.
                    if (!url.isEmpty())
                    {
                        if (!url.contains("://")) { url = "https://" + url; }
                        Uri uri = Uri.parse(url);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        app.mainActivity.startActivity(intent);
                    }
                }
                catch (Exception ex)
                {app.logError("MemberIconsGrid.renderMemberContactIcon_FromLocal: ", ex);}
                break;

            // Call for each person
            case 0:
                m = member; app = owner.app; intent = null;
                ((ToggleButton)toggle).setChecked(false);
                try
                {
                    intent = new Intent(Intent.ACTION_DIAL);
                    // The number goes after tel: unchanged, and ACTION_DIAL only fills in the
                    // dialer without calling. A null phone makes concat throw, and the catch logs
                    // it.
                    intent.setData(Uri.parse("tel:".concat(m.contact.phone)));
                    app.mainActivity.startActivity(intent);
                }
                catch (Exception ex)
                {app.logError("MemberIconsGrid.renderMemberContactIcon_FromLocal: ", ex);}
                break;

            // Text for each person
            case 1:
                m = member; app = owner.app; intent = null;
                ((ToggleButton)toggle).setChecked(false);
                try
                {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // smsto: with ACTION_VIEW asks a messaging app to start a message to the same
                    // phone number used for calls.
                    intent.setData(Uri.parse("smsto:".concat(m.contact.phone)));
                    app.mainActivity.startActivity(intent);
                }
                catch (Exception ex)
                {app.logError("MemberIconsGrid.renderMemberContactIcon_FromLocal: ", ex);}
                break;
        }
    }
}
