/*
 * Dialog button listener whose mode, fixed by the constructor used, selects positive, negative or
 * neutral handling. In each mode, when a runnable is present, it logs an action message built from
 * the tag and label; then it dismisses the dialog. The positive mode also disables the owner's
 * positive button, shows its progress bar and posts the runnable on a layout with a 500 ms delay.
 * The negative and neutral modes run the runnable at once.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.callbacks.CancelCallback;

public final class DialogButtonListener6 implements DialogInterface.OnClickListener {
    /**
     * 0 from the four-argument constructor, 1 from the two-argument one, 2 from the three-argument
     * one.
     */
    public final int mode;
    /**
     * Only the mode-0 constructor sets a runnable; the other two store null.
     */
    public final Runnable action;
    public final String label;
    public final String tag;
    public final WhysorApi owner;

    public DialogButtonListener6(final WhysorApi owner, final CancelCallback action, final String tag, final String label) {
        this.mode = 0;
        this.owner = owner;
        this.action = action;
        this.tag = tag;
        this.label = label;
    }

    public DialogButtonListener6(final WhysorApi owner, final String tag) {
        this.mode = 1;
        this.owner = owner;
        this.action = null;
        this.tag = tag;
        this.label = null;
    }

    public DialogButtonListener6(final WhysorApi owner, final String tag, final String label) {
        this.mode = 2;
        this.owner = owner;
        this.action = null;
        this.tag = tag;
        this.label = label;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (this.mode) {
            case 0: {
                final WhysorApi owner = this.owner;
                // A null label is logged as an empty string, giving "action onPositive " with
                // nothing after it.
                String actionAction = this.label;
                if (actionAction == null) {
                    actionAction = "";
                }
                final Runnable onPositive = this.action;
                if (onPositive != null) {
                    ((Lev_ThisApplication) owner.app).logAction(this.tag, "action onPositive " + actionAction, Lev_ThisApplication.LOG_ACTION);
                    ((AlertDialogHelper) owner.output).positiveButton.setEnabled(false);
                    ((ProgressBar) owner.lastJson).setVisibility(View.VISIBLE);
                    ((LinearLayout) owner.executor).invalidate();
                    ((LinearLayout) owner.executor).postDelayed(onPositive, 500L);
                }
                // Dismissal happens whether or not a runnable was given, and before the delayed
                // runnable fires.
                dialog.dismiss();
                return;
            }
            case 1: {
                final WhysorApi owner = this.owner;
                String actionAction = this.label;
                if (actionAction == null) {
                    actionAction = "";
                }
                final Runnable onNegative = this.action;
                if (onNegative != null) {
                    ((Lev_ThisApplication) owner.app).logAction(this.tag, "action onNegative " + actionAction, Lev_ThisApplication.LOG_ACTION);
                    // Runs synchronously before dismissal, unlike the delayed positive branch.
                    onNegative.run();
                }
                dialog.dismiss();
                return;
            }
            default: {
                final WhysorApi owner = this.owner;
                String actionAction = this.label;
                if (actionAction == null) {
                    actionAction = "";
                }
                final Runnable onNeutral = this.action;
                if (onNeutral != null) {
                    ((Lev_ThisApplication) owner.app).logAction(this.tag, "action onNeutral " + actionAction, Lev_ThisApplication.LOG_ACTION);
                    onNeutral.run();
                }
                dialog.dismiss();
            }
        }
    }
}
