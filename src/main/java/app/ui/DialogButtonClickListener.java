package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ToggleButton;

/**
 * Serves three buttons of a MultiModeDialog. Mode 0 closes the dialog, mode 1 opens the section,
 * and any other value unchecks the tab toggle, hides the keyboard and hides emptyText.
 */
public final class DialogButtonClickListener implements View.OnClickListener
{
    public final int mode;
    public final MultiModeDialog owner;

    public DialogButtonClickListener(MultiModeDialog owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View arg3)
    {
        switch (this.mode)
        {
            case 0:
                owner.onCloseClick();
                return;
            case 1:
                owner.emptyText.setVisibility(View.GONE);
                // performClick runs the expand button's own listener, so this takes the same path
                // as a user tap on it.
                owner.section.expandButton.performClick();
                return;
            default:
                ((ToggleButton)(owner.tabTextView)).setChecked(false);
                InputMethodManager localInputMethodManager = (InputMethodManager)owner.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so it is only called while an input
                // method is active.
                if (localInputMethodManager.isActive())
                    localInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                owner.emptyText.setVisibility(View.GONE);
                owner.emptyText.setVisibility(View.GONE);
                return;
        }
    }
}
