package app.ui;

import android.content.DialogInterface;

public final class RunnableDialogListener implements DialogInterface.OnClickListener {
    public final Runnable action;
    public final int kind;
    public RunnableDialogListener(int i) {
        this.kind = i;
        this.action = null;
    }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Runnable runnable = this.action;
                if (runnable != null) {
                    runnable.run();
                }
                dialogInterface.dismiss();
                return;
            case 1:
                Runnable runnable2 = this.action;
                if (runnable2 != null) {
                    runnable2.run();
                }
                dialogInterface.dismiss();
                return;
            case 2:
                Runnable runnable3 = this.action;
                if (runnable3 != null) {
                    runnable3.run();
                }
                dialogInterface.dismiss();
                return;
            default:
                Runnable runnable4 = this.action;
                if (runnable4 != null) {
                    runnable4.run();
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
