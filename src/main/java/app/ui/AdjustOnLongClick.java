/*
 * Long-press listener that raises (mode 0) or lowers (any other mode) the owner dialog's
 * accelData.tempAdjust by 1.0 and then calls refreshTemperature. Returning true consumes the long
 * press, so no ordinary click follows it.
 */
package app.ui;

import android.view.View;

// Long press steps the value by one, staying within -9.9 .. 9.9
public final class AdjustOnLongClick implements View.OnLongClickListener {
    public final int mode;
    public final EditMemberDialog owner;

    public AdjustOnLongClick(EditMemberDialog dialog, int i) {
        this.mode = i;
        this.owner = dialog;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                EditMemberDialog dialog = this.owner;
                double value = dialog.accelData.tempAdjust + 1.0d;
                // A step that would pass the bound is dropped, not clamped: from 9.5, 10.5 fails
                // this test, the value stays 9.5, and the refresh still runs.
                if (value <= 9.9d) {
                    dialog.accelData.tempAdjust = value;
                }
                dialog.refreshTemperature();
                return true;
            default:
                EditMemberDialog dialog2 = this.owner;
                double value2 = dialog2.accelData.tempAdjust - 1.0d;
                if (value2 >= -9.9d) {
                    dialog2.accelData.tempAdjust = value2;
                }
                dialog2.refreshTemperature();
                return true;
        }
    }
}
