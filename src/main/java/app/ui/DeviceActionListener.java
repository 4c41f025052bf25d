package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Add-task toggles of a member's detail: schedules the group's preset task for the member, now and once.
 * kind 0: examine document, 1: prescribe (medicine), 2 to 4: surveys (activities one to three).
 */
public final class DeviceActionListener implements View.OnClickListener {
    public static final int[] PRESETS = {101, 102, 111, 112, 113};
    public static final String[] BUTTONS = {"tbTasksAddTaskPatientDocument", "tbTasksAddTaskPatientPrescribe",
            "tbTasksAddTaskPatientSurvey1", "tbTasksAddTaskPatientSurvey2", "tbTasksAddTaskPatientSurvey3"};

    public final MemberDialog dialog;
    public final Long memberId;
    public final int kind;

    public DeviceActionListener(MemberDialog dialog, Long memberId, int kind) {
        this.dialog = dialog;
        this.memberId = memberId;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final String tag = "Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ";
        Lev_ThisApplication app = dialog.app;
        app.logEvent(tag, "pressed " + BUTTONS[kind], Lev_ThisApplication.logLevel, view.getId());
        ((ToggleButton) view).setChecked(false);
        try {
            app.taskFactory.scheduleNowOnce(app.mainActivity.activeConfig, PRESETS[kind], memberId);
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
    }
}
