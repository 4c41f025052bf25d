/*
 * Handles clicks on the buttons of a group link detail dialog, with the action number fixed at
 * construction choosing one behaviour per listener. Depending on that number, it dials a number,
 * shares the link by email or SMS using text built from a resource template, or refreshes the
 * story section and closes the dialog. The other choices open the image editor or open a message
 * dialog for the selected member. Each path reads shared objects reached through the dialog state:
 * its app, its group and the group's story section.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class GroupLinkDetailClickListener2 implements View.OnClickListener {

    public final ThumbnailCategoryDialog state;
    public final PlaceRecord link;
    /**
     * 0 dials, 1 sends an SMS, 2 sends an email, 3 refreshes the story section and 4 opens the
     * image editor. Any other value opens a message dialog.
     */
    public final int action;

    public GroupLinkDetailClickListener2(ThumbnailCategoryDialog state, PlaceRecord link, int action) {
        this.action = action;
        this.state = state;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Lev_ThisApplication app = state.app;
                try {
                    // The view's tag must be a String. A null tag fails on isEmpty and is logged
                    // by the catch, and an empty tag skips dialing. The number dialed comes from
                    // link.contactName, not from the tag.
                    String linkContact = (String) v.getTag();
                    if (!linkContact.isEmpty()) {
                        Intent composeIntent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        composeIntent.setData(Uri.parse("tel:".concat(link.contactName)));
                        app.activity.startActivity(composeIntent);
                    }
                } catch (Exception e) {
                    app.logException(e, "Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", null);
                }
            } return;

            case 2: {
                state.app.logEvent("Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", "pressed tbLinkPublishEmail", Lev_ThisApplication.defaultLogLevel, R.id.tbLinkPublishEmail );
                ((ToggleButton) v).setChecked(false);
                Lev_ThisApplication groupApp = state.group.app;
                Resources resources = state.group.resources;
                String logTag = "TabPageGroup".concat(".PublishGroupLinkByEmail: ");
                // A link with no title sends nothing, but the toggle has already been reset.
                if (link.title != null) {
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        // ACTION_SENDTO with a bare mailto: URI targets email apps and leaves the
                        // recipient empty.
                        emailIntent.setData(Uri.parse("mailto:"));
                        String subject = resources.getString(2131886125) + ": " + resources.getString(2131886740);
                        // The body template takes three arguments in order: the current member's
                        // name, the link title, and the link time formatted as HH:mm plus zone. A
                        // null timestamp fails on longValue and is logged.
                        String body = String.format(resources.getString(2131886746), state.group.currentMember.name, link.title, state.group.formatter.formatTime("HH:mm z", link.timestamp.longValue()));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                        groupApp.activity.startActivity(emailIntent);
                    } catch (Exception e) {
                        groupApp.logException(e, logTag, null);
                    }
                }
            } return;

            case 1: {
                state.app.logEvent("Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", "pressed tbLinkPublishSMS", Lev_ThisApplication.defaultLogLevel, R.id.tbLinkPublishSMS );
                ((ToggleButton) v).setChecked(false);
                Lev_ThisApplication groupApp = state.group.app;
                String logTag = "TabPageGroup".concat(".PublishGroupLinkBySMS: ");
                if (link.title != null) {
                    try {
                        // This uses the same template and arguments as the email body, so both
                        // channels send identical text.
                        String smsBody = String.format(state.group.resources.getString(2131886746), state.group.currentMember.name, link.title, state.group.formatter.formatTime("HH:mm z", link.timestamp.longValue()));
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        // The smsto: URI carries no number, so no recipient is preset and the text
                        // goes in the sms_body extra.
                        smsIntent.setData(Uri.parse("smsto:".concat("")));
                        smsIntent.putExtra("sms_body", smsBody);
                        groupApp.activity.startActivity(smsIntent);
                    } catch (Exception e) {
                        groupApp.logException(e, logTag, null);
                    }
                }
            } return;

            case 3: {
                state.app.logEvent("Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", "pressed tbGroupLinkStory", Lev_ThisApplication.defaultLogLevel, R.id.tbGroupLinkStory );
                ((ToggleButton) v).setChecked(false);

                // The section is reinitialised before the panel refreshes, so the panel redraws
                // from the newly set-up section. The dialog closes only after both steps finish.
                state.group.storySection.StorySectionInit();
                state.group.storySection.panel.refresh();

                state.dialog.dismissDialog();

            } return;

            case 4: {
                Intent intent = new Intent(state.context, LevActivityFrag_EditImage.class);
                // The image and paint strings reach the editor through the app's shared
                // imageHelper fields, so they must be set before startActivity. The two string
                // extras carry only fixed text naming those fields.
                state.app.imageHelper.imageString64 = link.postcode;
                state.app.imageHelper.paintString64 = link.country;
                intent.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                intent.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                // The dialog's ownerId is passed under the MyThemeColour key.
                intent.putExtra("MyThemeColour", state.ownerId);
                state.app.activity.startActivity(intent);
            } return;

            default: {
                state.app.logEvent("Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", "pressed tbInfoMessage", Lev_ThisApplication.defaultLogLevel, 2131298032 );
                ((ToggleButton) v).setChecked(false);

                ReportState toReport = state.group.storySection.selectedMember;
                // A message dialog opens only when a member is selected and that member has an
                // alertId. Otherwise the click only logs and resets the toggle. The new dialog is
                // constructed and not kept.
                if ((toReport != null) && (toReport.alertId != null)) {
                    new NewMessageDialog(state.group, toReport, null, link);
                }

            } return;

        }
    }
}
