/*
 * Handles a tap on a member's email icon. It first unchecks the toggle, then either opens the
 * member editor or shows a notice that editing is not allowed. Permission comes from the
 * controller's TabPageGroup, and the ReportState to edit travels on the toggle's tag, so whoever
 * builds the toggle must set that tag before any click.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class EmailIconClickListener implements View.OnClickListener {

    public final MainController owner;
    public final ToggleButton toggle;
    public final boolean skipSend;
    public final boolean editMode;

    public EmailIconClickListener(MainController owner, ToggleButton toggle, boolean editMode) {
        this.owner = owner;
        this.toggle = toggle;
        this.skipSend = false;
        this.editMode = editMode;
    }

    @Override
    public final void onClick(View v) {
        MainController m = owner;
        ToggleButton button = toggle;
        m.getClass();
        // Unchecked before any test, so the icon does not stay pressed whichever branch follows.
        button.setChecked(false);
        ReportState r;
        TabPageGroup tv = m.tabGroup;
        // Without edit permission, control drops to the notice dialog at the end instead of
        // opening the editor.
        if (tv.permissions.canEdit) {
            if (!skipSend) {
                Lev_ThisApplication app = m.app;
                String tag = "MemberIconsGrid.renderMemberContactIcon_FromLocal: ";
                String msg = "pressed tbEditEmail";
                Integer eventType = Lev_ThisApplication.uiEventType;
                Integer rc = 2131297946;
                app.logUiEvent(tag, msg, eventType, rc);
                // The cast requires the toggle's tag to hold a ReportState; any other tag type
                // throws ClassCastException.
                r = (ReportState) button.getTag();
                // editMode picks editor mode 2, otherwise mode 4; both get the same group and
                // report.
                if (editMode) {
                    new EditMemberDialog(tv, r, 2);
                    return;
                }
                new EditMemberDialog(tv, r, 4);
                return;
            }
            return;
        }
        Resources res = m.resources;
        String message = res.getString(2131887871);
        String heading = res.getString(2131887870);
        String str = res.getString(2131886148);
        // Builds the notice from three resource strings, the heading, the message and a third
        // string, with the remaining slots null.
        new YesNoCancelDialog(heading, null, message, null, null, null, str, null, null, null, m.app.mainActivity, null);
    }
}
