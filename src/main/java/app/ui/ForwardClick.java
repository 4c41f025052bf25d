package app.ui;

import android.view.View;

/** Passes a click on to another view (kind 0: the group link's image clicks its button). */
public final class ForwardClick implements View.OnClickListener {
    public final View target;
    public final int kind;

    public ForwardClick(View target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        target.performClick();
    }
}
