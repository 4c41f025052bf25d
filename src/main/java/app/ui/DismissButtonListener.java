package app.ui;

import android.content.DialogInterface;

// Dismisses the dialog on click, except for action 0 which does nothing.
public final class DismissButtonListener implements DialogInterface.OnClickListener {

    public final int action;

    public DismissButtonListener(int action) {
        this.action = action;
    }

    private final void ignoreClick(DialogInterface d, int w) { }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: break;
            case 1: dialog.dismiss(); break;
            case 2: dialog.dismiss(); return;
            case 3: dialog.dismiss(); return;
            default: dialog.dismiss(); return;
        }
    }
}
