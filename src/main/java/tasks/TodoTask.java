package tasks;

import app.ui.ToastDialog;

/** Deferred work posted by a dialog: kind 15 closes a toast dialog once its time has passed (Dialog_Toast.delayedClose). */
public final class TodoTask implements Runnable {
    public final int kind;
    public final Object owner;

    public TodoTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15:
                ((ToastDialog) owner).close();
                return;
        }
    }
}
