package app.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Click listener that keeps clicks from reaching the views below.
 * kind 0: panels, layouts and fields; kind 1: the seek bars of the activation dialog, which take the focus;
 * kinds 5 to 10: the tasks, map, table report, sensor report, info and story toggles of a member's detail
 * while they are not available; kinds 12 to 15: the add-members, add-new, fees and options toggles while
 * the group has expired: these toggles stay unchecked.
 */
public final class ConsumeClickListener implements View.OnClickListener {
    public final int kind;

    public ConsumeClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                view.setPressed(false);
                return;
            case 1:
                view.requestFocus();
                return;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
                ((CompoundButton) view).setChecked(false);
                return;
            default:
                view.setPressed(false);
                return;
        }
    }
}
