package app.ui;

import android.view.View;

// Long press steps the value by one, staying within -9.9 .. 9.9
public final class AdjustOnLongClick implements View.OnLongClickListener {
    public final int mode;
    public final AdjustDialog owner;

    public AdjustOnLongClick(AdjustDialog dialog, int i) {
        this.mode = i;
        this.owner = dialog;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                AdjustDialog dialog = this.owner;
                double value = dialog.accelData.value + 1.0d;
                if (value <= 9.9d) {
                    dialog.accelData.value = value;
                }
                dialog.refreshTemperature();
                return true;
            default:
                AdjustDialog dialog2 = this.owner;
                double value2 = dialog2.accelData.value - 1.0d;
                if (value2 >= -9.9d) {
                    dialog2.accelData.value = value2;
                }
                dialog2.refreshTemperature();
                return true;
        }
    }
}
