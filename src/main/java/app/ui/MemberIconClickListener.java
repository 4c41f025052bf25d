/*
 * Handles taps on member icons for the main controller. Kind 0 logs the press and, unless the icon
 * is marked selected, opens a details dialog for the ReportState stored in the layout's tag,
 * refreshing the main panel first when that report is complete and active. Other kinds pass the
 * layout and selected flag to the controller's icon handler.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/** Member icon clicks: kind 0 opens my member details unless selected, other kinds hand the icon to the controller. */
public record MemberIconClickListener(MainController owner, boolean selected, LinearLayout layout, int kind)
        implements View.OnClickListener {
    /**
     * Defaults selected to false.
     */
    public MemberIconClickListener(
            MainController owner,
            LinearLayout layout,
            int kind) {
        this(owner, false, layout, kind);
    }

    /**
     * Fixes kind at 0, the member-details branch.
     */
    public MemberIconClickListener(
            MainController owner,
            boolean selected,
            LinearLayout layout) {
        this(owner, selected, layout, 0);
    }

    @Override
    public void onClick(View v) {
        MainController o = owner;
        switch (kind) {
            case 0:
                // A selected icon ignores the tap in this branch.
                if (!selected) {
                    // popup my member details
                    o.app.logViewAction("MemberIconsGrid.renderMyMemberIcon_FromLocal: ", "pressed llSelectMemberIcon", Lev_ThisApplication.PRESS_LEVEL, R.id.llSelectMemberIcon);
                    // The layout's tag must be a ReportState, or the cast throws.
                    ReportState k = (ReportState) layout.getTag();
                    Long dt = k.reportTime;
                    // The refresh needs a report time, a location and an active report; any null
                    // or inactive state skips it but still opens the dialog.
                    if (dt != null && k.reportLocation != null && k.active)
                        o.mainPanel.refreshView(true, true, false);
                    new MemberDialog(o.mainPanel, k).bindMember(false);
                }
                break;
            case 1: {
                ToggleButton memberIcon = (ToggleButton) v;
                // Only kind 1 unchecks the toggle first; the default branch leaves the view's
                // checked state unchanged.
                memberIcon.setChecked(false);
                o.handleIconClick(layout, selected);
                break;
            }
            default:
                o.handleIconClick(layout, selected);
                break;
        }
    }
}
