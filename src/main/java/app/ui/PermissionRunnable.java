package app.ui;

import Permissions.ThemeHelper;
import tasks.PopulateTask;

public final class PermissionRunnable implements Runnable {
    public final int kind;
    public final GotoPlaceDialog owner;

    public PermissionRunnable(final GotoPlaceDialog owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final HostActivity activity = this.owner.app.currentActivity;
                if (activity != null) {
                    ThemeHelper.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 150);
                    return;
                }
                return;
            }
            case 1: {
                final HostActivity activity2 = this.owner.app.currentActivity;
                if (activity2 != null) {
                    ThemeHelper.requestPermissions(activity2, new String[]{"android.permission.SEND_SMS"}, 130);
                    return;
                }
                return;
            }
            default: {
                final GotoPlaceDialog owner = this.owner;
                try {
                    final ContactPicker picker = owner.app.contactPicker;
                    if (picker.selectedName != null && picker.selectedNumber != null) {
                        owner.handler.post(new PopulateTask(12, this));
                    }
                }
                catch (Exception ex) {
                    owner.app.logException(ex, "Dialog_GotoPlace.Runnable_ApplySelectedContact.run: ", null);
                }
            }
        }
    }
}
