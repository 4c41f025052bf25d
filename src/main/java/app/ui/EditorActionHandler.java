/*
 * Marks a TaskEditDialog as edited whenever one of its text fields reports an editor action, such
 * as the keyboard's done or next key. The handler keeps the dialog and an actionCode fixed at
 * construction. onEditorAction writes dataChanged on that dialog and then lets the field carry on
 * with its own handling.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * Chosen for each attached field by whoever builds the handler. Every value, including those
     * outside 0 to 28, takes the same path in onEditorAction.
     */
    public final int actionCode;
    /**
     * The dialog whose dataChanged flag this handler sets. It is held by reference, so the write
     * lands on the dialog object itself.
     */
    public final TaskEditDialog consentState;

    /**
     * dialog is not checked here. A null one fails with NullPointerException on the first editor
     * action.
     */
    public EditorActionHandler(TaskEditDialog dialog, int actionCode) {
        this.consentState = dialog;
        this.actionCode = actionCode;
    }

    /**
     * Returns false on every path, so the event counts as not consumed and the TextView goes on to
     * its default handling for actionId, for example moving focus or closing the keyboard. v,
     * actionId and event are not read.
     */
    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        switch (actionCode) {
            case 0:
                consentState.dataChanged = true;
                return false;
            case 1:
                consentState.dataChanged = true;
                return false;
            case 2:
                consentState.dataChanged = true;
                return false;
            case 3:
                consentState.dataChanged = true;
                return false;
            case 4:
                consentState.dataChanged = true;
                return false;
            case 5:
                consentState.dataChanged = true;
                return false;
            case 6:
                consentState.dataChanged = true;
                return false;
            case 7:
                consentState.dataChanged = true;
                return false;
            case 8:
                consentState.dataChanged = true;
                return false;
            case 9:
                consentState.dataChanged = true;
                return false;
            case 10:
                consentState.dataChanged = true;
                return false;
            case 11:
                consentState.dataChanged = true;
                return false;
            case 12:
                consentState.dataChanged = true;
                return false;
            case 13:
                consentState.dataChanged = true;
                return false;
            case 14:
                consentState.dataChanged = true;
                return false;
            case 15:
                consentState.dataChanged = true;
                return false;
            case 16:
                consentState.dataChanged = true;
                return false;
            case 17:
                consentState.dataChanged = true;
                return false;
            case 18:
                consentState.dataChanged = true;
                return false;
            case 19:
                consentState.dataChanged = true;
                return false;
            case 20:
                consentState.dataChanged = true;
                return false;
            case 21:
                consentState.dataChanged = true;
                return false;
            case 22:
                consentState.dataChanged = true;
                return false;
            case 23:
                consentState.dataChanged = true;
                return false;
            case 24:
                consentState.dataChanged = true;
                return false;
            case 25:
                consentState.dataChanged = true;
                return false;
            case 26:
                consentState.dataChanged = true;
                return false;
            case 27:
                consentState.dataChanged = true;
                return false;
            case 28:
                consentState.dataChanged = true;
                return false;
            // Any actionCode not listed above gets the same effect, so no value leaves dataChanged
            // untouched.
            default:
                consentState.dataChanged = true;
                return false;
        }
    }
}
