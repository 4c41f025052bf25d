/*
 * Handles taps on a contact-info toggle. When the current tab page is editable, mode 0 opens the
 * member editor with argument 3 and any other mode with argument 2. Otherwise it shows a dialog
 * built from resource strings. The toggle is unchecked on every tap, so it never stays checked.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

// Click listener for the contact-info edit toggle buttons
public final class ContactToggleClickListener implements View.OnClickListener {
    public final int mode; // (0) Web, otherwise Phone
    public final ToggleButton toggleButton;
    public final boolean disabled;
    public final MainController owner;

    public ContactToggleClickListener(MainController owner,
                               final ToggleButton toggleButton,
                               int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.toggleButton = toggleButton;
        this.disabled = false;
    }

    @Override
    public final void onClick(View source) {
        switch (this.mode) {
            case (0): // Web


                // Unchecking first undoes the state change the toggle makes on its own when
                // tapped.
                toggleButton.setChecked(false);

                // The editable flag of the currently shown tab page decides between opening the
                // editor and showing the dialog.
                if (owner.tabPages.current.editable) {
                    if (!this.disabled) {
                        owner.app.logEvent("MemberIconsGrid.renderMemberContactIcon_FromLocal: ",
                                "pressed tbEditWeb", Lev_ThisApplication.infoLevel, 2131297951);
                        // The button's tag must hold a ReportState, or this cast throws.
                        ReportState reportState = (ReportState) this.toggleButton.getTag();
                        new EditMemberDialog(owner.tabPages, reportState, 3);
                    }
                } else {
                    String message = owner.resources.getString(2131887915);
                    // Only the title, message and one button label are given; every callback and
                    // the id argument are null.
                    new YesNoCancelDialog(
                            owner.resources.getString(2131887914),
                            (android.graphics.drawable.Drawable) null,
                            message,
                            (String) null,
                            (String) null,
                            (String) null,
                            owner.resources.getString(2131886148),
                            null,
                            null,
                            null,
                            owner.app.mainActivity,
                            (Long) null
                    );
                }


                break;
            default: // Phone


                // Same flow as the web branch, with the phone resource strings and editor argument
                // 2.
                toggleButton.setChecked(false);

                if (owner.tabPages.current.editable) {
                    if (!this.disabled) {
                        owner.app.logEvent("MemberIconsGrid.renderMemberContactIcon_FromLocal: ",
                                "pressed tbEditPhone", Lev_ThisApplication.infoLevel, 2131297950);
                        ReportState reportState = (ReportState) this.toggleButton.getTag();
                        new EditMemberDialog(owner.tabPages, reportState, 2);
                    }
                } else {
                    String message = owner.resources.getString(2131887900);
                    new YesNoCancelDialog(
                            owner.resources.getString(2131887899),
                            (android.graphics.drawable.Drawable) null,
                            message,
                            (String) null,
                            (String) null,
                            (String) null,
                            owner.resources.getString(2131886148),
                            null,
                            null,
                            null,
                            owner.app.mainActivity,
                            (Long) null
                    );
                }


                break;


        }

    }
}
