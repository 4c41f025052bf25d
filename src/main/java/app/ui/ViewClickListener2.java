/*
 * Click listener for an owner dialog, with kind choosing the action. Kind 0 closes it, and kind 1
 * hides the organization id text and clicks the dialog's positive button. Any other kind unchecks
 * the sensors toggle, toggles the soft keyboard when the input method is active and hides the
 * organization id text.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ViewClickListener2 implements View.OnClickListener {
    public final int kind;
    public final WhysorDevice owner;

    public ViewClickListener2(final WhysorDevice owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                this.owner.onCloseClick();
                break;
            }
            case 1: {
                final WhysorDevice owner = this.owner;
                ((TextView) owner.organizationId).setVisibility( View.GONE);
                ((AlertDialogHelper)owner.dialog).positiveButton.performClick();
                break;
            }
            default: {
                final WhysorDevice owner2 = this.owner;
                ((ToggleButton) owner2.sensors).setChecked(false);
                final InputMethodManager inputMethodManager = (InputMethodManager)((Lev_ThisApplication)owner2.app).getSystemService(Context.INPUT_METHOD_SERVICE);
                // isActive is true only while some view is active in the input method;
                // toggleSoftInput then flips the keyboard, shown implicitly or hidden unless it
                // was forced.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                ((TextView) owner2.organizationId).setVisibility( View.GONE);
                ((TextView) owner2.organizationId).setVisibility( View.GONE);
            }
        }
    }
}
