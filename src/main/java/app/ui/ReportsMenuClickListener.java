/*
 * Handles three clicks on a report screen, chosen by kind. Kind 0 closes and releases the screen's
 * dialog. Kind 1 hides the input panel and replays a press of the dialog's positive button. Any
 * other kind unchecks the toggle, hides the soft keyboard if it is active, and hides the input
 * panel.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ReportsMenuClickListener implements View.OnClickListener {

    public final ReportScreen owner;
    public final int kind;

    public ReportsMenuClickListener(ReportScreen o, int k) {
        this.owner = o;
        this.kind = k;
    }

    @Override
    public void onClick(View v) {
        ReportScreen view = owner;

        switch (kind) {
            case 0:
                Lev_ThisApplication app = view.app;
                String action = "Dialog_ReportsMenu.CloseClick: ";

                try {
                    app.logAction(action, "action CloseClick", Lev_ThisApplication.LOG_ACTION);

                    // The inner try logs a dismiss failure under its own prefix, so it does not
                    // reach the outer catch. The outer catch only sees a failure from logAction.
                    try {
                        view.dialogHelper.dismissDialog();
                        // After this, dialogHelper is null, so kind 1 on the same owner would
                        // throw.
                        view.dialogHelper = null;
                        Lev_ThisApplication.reclaimResources();
                    } catch (Exception ex) {
                        String prefix = "Dialog_ReportsMenu.DismissAndReclaimResources: ";
                        app.logException(ex, prefix, null);
                    }
                } catch (Exception ex) {
                    String prefix = action;
                    app.logException(ex, prefix, null);
                }
                return;
            case 1:
                view.inputPanel.setVisibility(View.GONE);
                // performClick runs whatever listener the positive button already has, so
                // submitting follows the same path as tapping it.
                view.dialogHelper.positiveButton.performClick();
                return;
            default:
                InputMethodManager imm;
                Context ctx;
                view.toggleButton.setChecked(false);
                ctx = view.app;
                imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                view.inputPanel.setVisibility(View.GONE);
                view.inputPanel.setVisibility(View.GONE);
                return;
        }
    }
}
