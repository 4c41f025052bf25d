package app.widget;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/** A message shown at the bottom of a screen (Material Snackbar) for a few seconds. */
public final class MessageDialog {
    public final Snackbar snackbar;

    public MessageDialog(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /**
     * @param anchor  a view of the screen that shows the message
     * @param message text of the message
     */
    public static MessageDialog make(View anchor, String message) {
        return new MessageDialog(Snackbar.make(anchor, message, Snackbar.LENGTH_LONG));
    }

    /** Lets the message use up to five lines. */
    public final void prepare() {
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        text.setMaxLines(5);
    }

    public final void show() {
        snackbar.show();
    }
}
