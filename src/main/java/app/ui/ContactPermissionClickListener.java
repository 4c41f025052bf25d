/*
 * Handles the contact-search dialog's permission button. When requestPermission is set, it asks
 * the current activity for the contacts-read permission and dismisses the dialog. Otherwise it
 * enters contact search on the owning dialog. The kind value decides whether the dialog's search
 * toggle is unchecked and its message text hidden first.
 */
package app.ui;

import android.view.View;
import androidx.core.app.ActivityCompat;

public final class ContactPermissionClickListener
        implements View.OnClickListener {
    /**
     * Zero runs the plain branch; any other value first unchecks the search toggle and hides the
     * message text, then follows the same permission-or-search choice.
     */
    public final int kind;
    public final SearchContactsDialog owner;
    public final boolean requestPermission;

    public ContactPermissionClickListener(SearchContactsDialog searchContactsDialog, boolean requestPermission, int kind) {
        this.kind = kind;
        this.owner = searchContactsDialog;
        this.requestPermission = requestPermission;
    }

    @Override
    public final void onClick(View view) {
        SearchContactsDialog dialog;
        switch (this.kind) {
            case 0:
                if (this.requestPermission) {
                    dialog = this.owner;
                    LocaleBaseActivity host = dialog.app.currentActivity;
                    if (host != null) {
                        // Request code 150 is what the activity's permission-result callback
                        // receives. With no current activity the request is skipped, but the
                        // dialog is still dismissed.
                        ActivityCompat.requestPermissions(host, new String[]{"android.permission.READ_CONTACTS"}, 150);
                    }
                    dialog.dialog.dismissDialog();
                    return;
                }
                this.owner.onEnterSearch();
                return;
            default:
                dialog = this.owner;
                dialog.searchToggle.setChecked(false);
                dialog.messageText.setVisibility(View.GONE);
                if (this.requestPermission) {
                    LocaleBaseActivity host = dialog.app.currentActivity;
                    if (host != null) {
                        ActivityCompat.requestPermissions(host, new String[]{"android.permission.READ_CONTACTS"}, 150);
                    }
                    dialog.dialog.dismissDialog();
                    return;
                }
                this.owner.onEnterSearch();
        }
    }
}
