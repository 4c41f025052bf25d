package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torrenia.mobility.levmobility.LevActivity_Main;

/**
 * A message shown to the user after an action (a result, a missing app or permission, a snackbar text):
 * shown as the app's toast dialog (Dialog_Toast).
 */
public final class ActionDialog {
    public final ToastDialog toast;

    public ActionDialog(String labelText, Drawable icon, Integer scale, String message, String caption, Drawable captionIcon,
                        LevActivity_Main activity, Long colour) {
        toast = new ToastDialog(labelText, icon, scale, message, caption, captionIcon, activity, colour);
    }

    // the snackbar form: title, icon and message on the current dialog host, shown for displayTime
    public ActionDialog(Context context, String title, Drawable icon, String message, String actionLabel, DialogHost host,
                        Long displayTime) {
        toast = new ToastDialog(title, icon, null, message, null, (LocaleBaseActivity) host, displayTime);
    }
}
