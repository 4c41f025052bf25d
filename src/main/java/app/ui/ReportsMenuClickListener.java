package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import core.BaseApplication;

public final class ReportsMenuClickListener implements View.OnClickListener {

    public final ReportsMenuDialog owner;
    public final int kind;

    public ReportsMenuClickListener(ReportsMenuDialog o, int k) {
        this.owner = o;
        this.kind = k;
    }

    @Override
    public void onClick(View v) {
        ReportsMenuDialog view = owner;

        switch (kind) {
            case 0:
                BaseApplication app = view.app;
                String action = "Dialog_ReportsMenu.CloseClick: ";

                try {
                    app.logAction(action, "action CloseClick", BaseApplication.LOG_ACTION);

                    try {
                        view.menuDialog.dismiss();
                        view.menuDialog = null;
                        BaseApplication.reclaimResources();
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
                view.menuDialog.closeButton.performClick();
                return;
            default:
                InputMethodManager imm;
                Context ctx;
                view.rptTextKey.setChecked(false);
                ctx = view.app;
                imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(1, 2);
                }
                view.inputPanel.setVisibility(View.GONE);
                view.inputPanel.setVisibility(View.GONE);
                return;
        }
    }
}
