package handlers;

import app.ui.ActivationDialog;

/** Cancel of the settings dialog (kind 25): the dialog closes. */
public final class SettingsHandler implements Runnable {
    public final int kind;
    public final Object owner;

    public SettingsHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((ActivationDialog) owner).onDialogDismiss();
    }
}
