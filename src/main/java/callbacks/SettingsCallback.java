package callbacks;

import app.ui.ActivationDialog;

/** Confirmation of the settings dialog (kind 13): the dialog's field changes are applied. */
public final class SettingsCallback implements Runnable {
    public final int kind;
    public final Object owner;

    public SettingsCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((ActivationDialog) owner).applyFieldChanges();
    }
}
