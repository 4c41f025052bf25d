/*
 * Handles clicks on two toggle buttons of a sensor settings dialog, chosen by mode. Mode 0 logs
 * the locale press, unchecks the language button, creates a locale exit dialog and dismisses the
 * screen; any other mode unchecks the sensor scan button, logs the press and asks the main
 * activity to show sensor help.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SettingsClickListener3 implements View.OnClickListener
{
    public final SensorEventConfigDialog screen;
    public final String tag;
    /**
     * 0 selects the language handler; any other value selects the sensor help handler.
     */
    public final int mode;

    public SettingsClickListener3(SensorEventConfigDialog dcb2, String dcb2Tag, int asMode)
    {
        mode = asMode;
        screen = dcb2; tag = dcb2Tag;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0: showLanguageHelpDialog(); break;
            default: showSensorHelpDialog(); break;
        }
    }

    private void showLanguageHelpDialog()
    {
        screen.app.logAction(tag, "pressed tb_locale", Lev_ThisApplication.USER_ACTION, 2131298347);
        screen.languageButton.setChecked(false);
        new LocaleExitDialog(screen.resources.getString(2131886249), screen.app.mainActivity);
        screen.dismissDialog();
    }

    private void showSensorHelpDialog()
    {
        tag.concat(".tbSensorHelp.onClick: ");
        screen.sensorScanButton.setChecked(false);
        screen.app.logAction(tag,
                "pressed tbSensorHelp", Lev_ThisApplication.USER_ACTION, 2131298180);
        screen.app.mainActivity.showSensorHelp();
    }
}
