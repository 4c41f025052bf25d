package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Add-task toggles of a group link's detail: while the group's schedule runs, schedules the group's
 * preset task (kinds 0 to 4 as in DeviceActionListener) for the link's member, now and once.
 */
public final class ScheduleClick implements View.OnClickListener {
    public final ThumbnailCategoryDialog dialog;
    public final Long scheduleEnd;
    public final PlaceRecord link;
    public final int kind;

    public ScheduleClick(ThumbnailCategoryDialog dialog, Long scheduleEnd, PlaceRecord link, int kind) {
        this.dialog = dialog;
        this.scheduleEnd = scheduleEnd;
        this.link = link;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final String tag = "Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ";
        Lev_ThisApplication app = dialog.app;
        app.logEvent(tag, "pressed " + DeviceActionListener.BUTTONS[kind], Lev_ThisApplication.logLevel, view.getId());
        ((ToggleButton) view).setChecked(false);
        if (scheduleEnd != null && scheduleEnd.longValue() < dialog.timeUtil.nowMillis()) {
            return;
        }
        try {
            app.taskFactory.scheduleNowOnce(app.mainActivity.activeConfig, DeviceActionListener.PRESETS[kind], link.assignedMemberId);
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
    }
}
