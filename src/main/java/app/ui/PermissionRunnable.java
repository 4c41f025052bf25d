/*
 * Runnable whose kind selects one of three deferred actions for an event editor. Kinds 0 and 1 ask
 * the current activity for contacts-read or SMS-send permission, each with its own request code,
 * and do nothing when no activity is current. Any other kind posts a populate task to the main
 * layout once the contact picker holds both a name and a number, logging any exception.
 */
package app.ui;

import androidx.core.app.ActivityCompat;
import tasks.PopulateTask;

public final class PermissionRunnable implements Runnable {
    public final int kind;
    public final EventEditorFragment owner;

    public PermissionRunnable(final EventEditorFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final LocaleBaseActivity activity = this.owner.app.currentActivity;
                if (activity != null) {
                    // Request code 150 lets the activity's permission result callback tell this
                    // request apart from the SMS one, which uses 130.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 150);
                    return;
                }
                return;
            }
            case 1: {
                final LocaleBaseActivity activity2 = this.owner.app.currentActivity;
                if (activity2 != null) {
                    ActivityCompat.requestPermissions(activity2, new String[]{"android.permission.SEND_SMS"}, 130);
                    return;
                }
                return;
            }
            default: {
                final EventEditorFragment owner = this.owner;
                try {
                    final ContactPicker picker = owner.app.contactPicker;
                    // Both fields must be non-null; a contact with only a name or only a number is
                    // ignored.
                    if (picker.selectedName != null && picker.selectedNumber != null) {
                        // Posting defers the populate task to the layout's message queue, and the
                        // task receives this runnable.
                        owner.mainLayout.post(new PopulateTask(12, this));
                    }
                }
                catch (Exception ex) {
                    owner.app.logException(ex, "Dialog_GotoPlace.Runnable_ApplySelectedContact.run: ", null);
                }
            }
        }
    }
}
