/*
 * Reacts to edits in several dialogs' text fields, with the kind choosing which dialog the target
 * is cast to. Kinds 0 and 1 act after each edit, showing or hiding buttons by whether the field is
 * empty, and kind 1 also retitles the dialog and marks its data changed. Every other kind re-runs
 * a filter on each text change.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Text watcher: kinds 0 and 1 toggle views by whether text is present, other kinds re-apply a filter on each change. */
public record FieldTextWatcher(int kind, Object target) implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* not used */
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The target must be the dialog type its kind expects, or the cast throws a
        // ClassCastException.
        switch (kind) {
        case 0:
        case 1:
            break;
        case 2: {
            SensorEventConfigDialog h = (SensorEventConfigDialog) target;
            h.applyFilterText();
            break;
        }
        // Every kind other than 0, 1 and 2 is treated as an activation dialog.
        default: {
            ActivationDialog h = (ActivationDialog) target;
            h.applyFilterText();
            break;
        }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
        case 0: {
            EditMemberDialog h = (EditMemberDialog) target;
            // An empty field hides both the clear control and the positive button, so an empty
            // value cannot be confirmed.
            int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
            h.clearView.setVisibility(visibility);
            h.dialog.positiveButton.setVisibility(visibility);
            break;
        }
        case 1: {
            TaskEditDialog h = (TaskEditDialog) target;
            int visibility;
            if (s.length() > 0) {
                visibility = View.VISIBLE;
                h.dialogWrapper.positiveButton.setVisibility(View.VISIBLE);
            } else {
                visibility = View.GONE;
                h.dialogWrapper.positiveButton.setVisibility(View.GONE);
            }
            h.okButton.setVisibility(visibility);
            h.setDialogTitle(s.toString());
            // Set on every edit, even when the text ends up as it started.
            h.dataChanged = true;
            break;
        }
        default:
            break;
        }
    }
}
