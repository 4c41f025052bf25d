package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener that never consumes the action.
 */
public final class EditorDoneListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;   // not handled, default behaviour applies
    }
}
