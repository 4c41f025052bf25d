package app.ui;

import android.graphics.drawable.Drawable;

/**
 * Dialog_YesNoCancel without subject and subtitle lines: a message, an icon, up to three buttons
 * (label1 runs controlA, label2 controlB, label3 controlC; a null label shows no button).
 */
public final class ConfirmDialog {
    public final YesNoCancelDialog dialog;

    public ConfirmDialog(String message, Drawable icon, String label1, String label2, String label3, Runnable controlA, Runnable controlB, Runnable controlC, LocaleBaseActivity activity) {
        dialog = new YesNoCancelDialog(message, icon, null, null, label1, label2, label3, controlA, controlB, controlC, activity, null);
    }
}
