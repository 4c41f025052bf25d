package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Location consent dialog: kinds 0 (the dialog's positive button) and 1 (the button in the panel) go on
 * as the consent stands; kind 2 is the consent toggle: giving or taking back the consent.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final LocationConsentDialog dialog;
    public final int kind;

    public PanelClickListener(LocationConsentDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final String tag = "Dialog_LocationConsent2.showDialog: ";
        LocationConsentDialog d = dialog;
        Lev_ThisApplication app = d.app;
        try {
            if (kind != 2) {
                d.onSaveClick();
                return;
            }
            boolean consent = ((ToggleButton) view).isChecked();
            app.onToggleClicked((ToggleButton) view);
            app.setLocationConsent(tag, consent);
            d.dialog.positiveButton.setEnabled(true);
            d.positiveButton.setEnabled(true);
        } catch (Exception e) {
            app.logError(e, tag, null);
        }
    }
}
