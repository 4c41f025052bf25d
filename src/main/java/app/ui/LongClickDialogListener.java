/*
 * Shows a tip dialog when a settings button is long-pressed: kind 0 explains the system-settings
 * button, and every other kind explains the manual-settings button. Both use the owner's
 * application and main activity, with strings from the owner's resources.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/** Long-click listeners: 0 = system-settings button, other = manual-settings button. */
public record LongClickDialogListener(MultiModeDialog owner, int kind) implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 0: {
                Lev_ThisApplication app = owner.app;
                // The owner's resources field is cast to Resources, so it must hold one.
                app.showTipDialog(
                        app.mainActivity,
                        ((Resources) owner.resources).getString(R.string.title_systemSettingsButton),
                        ((Resources) owner.resources).getString(R.string.dialog_tip_goto_sysSettings),
                        true);
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
            default: {
                Lev_ThisApplication app = owner.app;
                // Same call as the system-settings branch; only the title and message strings
                // differ.
                app.showTipDialog(
                        app.mainActivity,
                        ((Resources) owner.resources).getString(R.string.res_settings_title),
                        ((Resources) owner.resources).getString(R.string.dialog_tip_goto_manualSettings),
                        true);
                return true;
            }
        }
    }
}
