/*
 * Click listener for two toggles in an activation dialog, chosen by kind. Kind 0 logs the locale
 * toggle press and unchecks the language button. It then opens a locale exit dialog on the main
 * activity and calls the owner's dismissal handler. Any other kind unchecks the units toggle, logs
 * the sensor help press and shows sensor help on the main activity.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;


public final class LocaleClickListener2 implements View.OnClickListener {
    public final int kind;
    public final ActivationDialog owner;
    public final String tag;

    public LocaleClickListener2(final ActivationDialog owner, final String tag, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final ActivationDialog owner = this.owner;
                final Lev_ThisApplication app = owner.app;
                app.logClick(this.tag, "pressed tb_locale", Lev_ThisApplication.LOG_CLICK, 2131298347);
                owner.languageButton.setChecked(false);
                // The exit dialog is created before the owner's dismissal handler runs.
                new LocaleExitDialog(owner.resources.getString(2131886249), app.mainActivity);
                owner.onDialogDismiss();
                return;
            }
            default: {
                final ActivationDialog owner2 = this.owner;
                this.tag.concat(".tbSensorHelp.onClick: ");
                owner2.unitsToggle.setChecked(false);
                final Lev_ThisApplication app = owner2.app;
                app.logClick(this.tag, "pressed tbSensorHelp", Lev_ThisApplication.LOG_CLICK, 2131298180);
                app.mainActivity.showSensorHelp();
            }
        }
    }
}
