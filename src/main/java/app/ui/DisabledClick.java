package app.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Click on a control of the group link detail that is not available (shown dimmed): nothing happens,
 * a toggle stays unchecked. kinds 1: save and schedule buttons; 2: check images; 3, 4: the plan's toggles.
 */
public final class DisabledClick implements View.OnClickListener {
    public final int kind;

    public DisabledClick(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(false);
        }
    }
}
