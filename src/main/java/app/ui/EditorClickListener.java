/*
 * Click handler for the contact search dialog; its behaviour is fixed by the action code given at
 * construction. Code 0 dismisses the dialog helper, codes 1 and 2 both close the dialog, and code
 * 3 asks for contact read permission and then dismisses. Any other code hides the editing panel,
 * its buttons and the editor layout, and toggles the soft keyboard.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

public final class EditorClickListener implements View.OnClickListener {
    public final int action;
    public final SearchContactsDialog searchDialog;

    public EditorClickListener(SearchContactsDialog searchDialog, int action) {
        this.action = action;
        this.searchDialog = searchDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.searchDialog.dialog.dismissDialog();
                return;
            case 1:
                this.searchDialog.closeDialog();
                return;
            case 2:
                this.searchDialog.closeDialog();
                return;
            case 3:
                {
                    SearchContactsDialog searchDialog = this.searchDialog;
                    LocaleBaseActivity activity = searchDialog.app.currentActivity;
                    if (activity != null) {
                        // Request code 150 is what the activity's permission result callback
                        // receives. With no current activity the request is skipped, but the
                        // dialog still closes.
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 150);
                    }
                    searchDialog.dialog.dismissDialog();
                    return;
                }
            default:
                {
                    SearchContactsDialog searchDialog = this.searchDialog;
                    searchDialog.editPanel.setVisibility(View.GONE);
                    searchDialog.editButtons.setVisibility(View.GONE);
                    InputMethodManager inputManager = (InputMethodManager) searchDialog.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The toggle runs only when an input view is active; toggleSoftInput flips the
                    // keyboard, so when it is showing this closes it.
                    if (inputManager.isActive()) {
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    searchDialog.editorLayout.setVisibility(View.GONE);
                    return;
                }
        }
    }
}
