/*
 * Shows an information dialog over the main activity, taking the title and message from the host
 * menu controller's resources; kind 0 uses one pair of string resources and every other kind
 * another pair, and both pass false as the last argument.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class InfoDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final GroupSectionMenu host;

    public InfoDialogClickListener(GroupSectionMenu prefsTab_GroupsSection, int n) {
        this.kind = n;
        this.host = prefsTab_GroupsSection;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                Lev_ThisApplication application = host.controller.app;
                LevActivity_Main mainActivity = application.mainActivity;
                Resources resources = host.controller.resources;
                String title = resources.getString(2131886503);
                String message = resources.getString(2131886588);
                application.showInfoDialog(mainActivity, title, message, false);
                return;
            }
            // Kind 0 matches this empty last case and drops out of the switch to the code below,
            // since the default block returns before reaching it.
            case 0:
        }
        Lev_ThisApplication application = host.controller.app;
        LevActivity_Main mainActivity = application.mainActivity;
        Resources resources = host.controller.resources;
        String title = resources.getString(2131886505);
        String message = resources.getString(2131886590);
        application.showInfoDialog(mainActivity, title, message, false);
    }
}
