package app.ui;

import android.content.DialogInterface;

/** Buttons of the sensor settings dialog (kinds 0 negative, 1 positive, 2 neutral): the settings are kept as set; the dialog closes. */
public final class DialogButtonListener2 implements DialogInterface.OnClickListener {
    public final SensorEventConfigDialog dialog;
    public final int kind;

    public DialogButtonListener2(SensorEventConfigDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismissDialog();
    }
}
