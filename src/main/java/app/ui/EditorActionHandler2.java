/*
 * Handles editor actions for text fields in two dialogs, choosing the behaviour by the actionId
 * fixed at construction. Ids 0 to 8 treat target as a TaskEditDialog, and most of them only mark
 * its data as changed. Any other id treats target as an EventEditorFragment.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionHandler2 implements TextView.OnEditorActionListener {
    public final int actionId;
    public final Object target;

    public EditorActionHandler2(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Switches on the stored id and ignores the actionId parameter from the keyboard, so every
        // IME action on a field is handled alike.
        switch (this.actionId) {
            case 0: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                dialog.dataChanged = true;
                break;
            }
            case 1: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                dialog.dataChanged = true;
                break;
            }
            case 2: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                dialog.dataChanged = true;
                break;
            }
            case 3: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                dialog.dataChanged = true;
                break;
            }
            case 4: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                dialog.dataChanged = true;
                break;
            }
            case 5: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                dialog.dataChanged = true;
                break;
            }
            // Id 6 copies recipientEdit's text into repeatNote; an empty entry also clears
            // repeatText, and then refreshOptions runs on the updated values.
            case 6: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                String value = dialog.recipientEdit.getText().toString();
                dialog.repeatNote = value;
                if (value.isEmpty()) {
                    dialog.repeatText = "";
                }
                dialog.refreshOptions();
                dialog.dataChanged = true;
                break;
            }
            case 7: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                dialog.dataChanged = true;
                break;
            }
            case 8: {
                TaskEditDialog dialog = (TaskEditDialog) target;
                dialog.dataChanged = true;
                break;
            }
            // Every id outside 0 to 8 lands here, so target must then be an EventEditorFragment or
            // the cast throws ClassCastException; an empty contactEdit also clears contactName
            // before updateVisibility.
            default: {
                EventEditorFragment dialog = (EventEditorFragment) target;
                String value = dialog.contactEdit.getText().toString();
                dialog.destinationName = value;
                if (value.isEmpty()) {
                    dialog.contactName = "";
                }
                dialog.updateVisibility();
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the editor still performs its default
        // action after this handler.
        return false;
    }
}
