package app.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Click listener of section backgrounds and dialog fields: the click stops there.
 * kind 0: section layouts and the story map toggle; a clicked toggle goes back to unchecked.
 * kind 1: seek bars and text fields of dialogs; the clicked field takes the focus.
 */
public final class ToggleResetListener implements View.OnClickListener {
    public final int kind;

    public ToggleResetListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                if (view instanceof CompoundButton)
                    ((CompoundButton) view).setChecked(false);
                else
                    view.setPressed(false);
                return;
            default:
                view.requestFocus();
                return;
        }
    }
}
