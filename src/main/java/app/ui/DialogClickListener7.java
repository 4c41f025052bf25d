/*
 * Dismisses the dialog held by the given MultiModeDialog when a DialogInterface button is clicked.
 * The action code is stored and switched on, but every value, including ones without a case, ends
 * in the same dismissDialog call.
 */
package app.ui;

import android.content.DialogInterface;

// activated when a user interacts with a confirmation dialog
public final class DialogClickListener7 implements DialogInterface.OnClickListener {
    public final int action;
    public final MultiModeDialog controller;

    public DialogClickListener7(MultiModeDialog controller, int action) {
        this.action = action;
        this.controller = controller;
     }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                controller.dialog.dismissDialog();
                break;
            case 1:
                controller.dialog.dismissDialog();
                break;
            default:
                controller. dialog.dismissDialog();
                break;
        }
    }
}
