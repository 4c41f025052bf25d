package app.listeners;

import android.content.DialogInterface;

import app.ui.SensorEventConfigDialog;

/** Button of the sensor settings dialog (kind 11): the dialog closes. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogButtonListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((SensorEventConfigDialog) owner).dismissDialog();
    }
}
