/*
 * Switches the member list between relative and absolute timestamps: kind 0 selects relative, and
 * any other kind selects absolute. Both paths log the press, stop auto refresh and store the
 * choice in the TabPageGroup. They then set three toggles from the application's flag, click the
 * group's refresh button and notify changeCallback.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ShowTimestampsClickListener implements View.OnClickListener {

    public final int kind;
    public final MembersViewStyleScreen owner;
    public final String tag;

    public ShowTimestampsClickListener(MembersViewStyleScreen owner, String tag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MembersViewStyleScreen o = owner;
                o.getClass();
                Integer eventType = Lev_ThisApplication.uiEventType;
                Integer rc = 2131298216;
                o.app.logUiEvent(tag, "pressed tbShowAgoTimestamps", eventType, rc);
                // Auto refresh is deactivated here and is not reactivated anywhere in this
                // handler.
                o.app.mainActivity.autoRefresh.setActive(false);
                Boolean bool = false;
                TabPageGroup tpg = o.tabGroup;
                tpg.setShowAbsoluteTimestamps(bool);
                ToggleButton primary = o.agoToggle;
                Lev_ThisApplication app = o.app;
                boolean chk = app.showAbsoluteTimestamps;
                // The toggles are set from app.showAbsoluteTimestamps, not from bool, so they show
                // whatever value ended up stored; agoToggle always takes the opposite of
                // absToggle.
                primary.setChecked(!chk);
                o.absToggle.setChecked(app.showAbsoluteTimestamps);
                // The group's own absolute toggle is kept in step with this screen's absToggle.
                tpg.viewOptions.timestampControls.absToggle.setChecked(app.showAbsoluteTimestamps);
                // performClick fires the refresh button's click listener as if the user had tapped
                // it.
                tpg.refreshButton.performClick();
                // Only the pressed toggle's hint is cleared.
                o.agoToggle.setHint(null);
                // changeCallback is told last, after the toggles and the refresh are done.
                o.changeCallback.onChanged();
                return;
            }
            default: {
                MembersViewStyleScreen o = owner;
                o.getClass();
                Integer eventType = Lev_ThisApplication.uiEventType;
                Integer rc = 2131298215;
                o.app.logUiEvent(tag, "pressed tbShowAbsTimestamps", eventType, rc);
                o.app.mainActivity.autoRefresh.setActive(false);
                Boolean bool = true;
                TabPageGroup tpg = o.tabGroup;
                tpg.setShowAbsoluteTimestamps(bool);
                ToggleButton primary = o.agoToggle;
                Lev_ThisApplication app = o.app;
                boolean chk = app.showAbsoluteTimestamps;
                // Example: after pressing absolute, if the flag reads true, agoToggle becomes
                // unchecked and both absolute toggles become checked.
                primary.setChecked(!chk);
                o.absToggle.setChecked(app.showAbsoluteTimestamps);
                tpg.viewOptions.timestampControls.absToggle.setChecked(app.showAbsoluteTimestamps);
                tpg.refreshButton.performClick();
                o.absToggle.setHint(null);
                o.changeCallback.onChanged();
                return;
            }
        }
    }
}
