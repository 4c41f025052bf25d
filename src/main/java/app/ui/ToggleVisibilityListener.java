/*
 * Long-press handler that flips a TextView between GONE and VISIBLE and always consumes the press.
 * Both switch branches do the same thing, so the mode value does not change behaviour.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

public final class ToggleVisibilityListener implements View.OnLongClickListener {
    public final int mode;
    public final TextView target;

    public ToggleVisibilityListener(TextView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0 -> {
                // A target that is INVISIBLE counts as not GONE, so it becomes GONE.
                target.setVisibility(target.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                return true;
            }
            default -> {
                target.setVisibility(target.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                return true;
            }
        }
    }
}
