/*
 * Handles clicks on the buttons of a YesNoCancelDialog, choosing its behaviour by an integer code
 * fixed at construction. When an action is supplied, it is logged under the given label before it
 * runs. Codes 0 to 2 run the action at once. Code 3 and any other code disable the positive
 * button, show the owner's progress bar and post the action to run 500 ms later on the body
 * layout. Every branch ends by marking the owner initialized and dismissing its dialog.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class DialogButtonClickListener2 implements View.OnClickListener {

    public final YesNoCancelDialog owner;
    public final Runnable action;
    public final String label;
    /**
     * Appended to the log message; a null extra appends nothing.
     */
    public final String extra;
    public final int kind;

    /**
     * The last argument becomes kind. The log texts tie code 0 to neutral, 1 to negative, 2 to
     * negative text, 3 to positive, and any other value to positive text.
     */
    public DialogButtonClickListener2(YesNoCancelDialog owner,Runnable action, String label, String extra, int buttonNo) {
        this.kind = buttonNo;
        this.owner = owner;
        this.action = action;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {

        switch (this.kind) {
            case 0:
                final YesNoCancelDialog owner = this.owner;
                final Runnable action = this.action;
                if (action != null) {
                    final Lev_ThisApplication app = owner.app;
                    final String label = this.label;
                    final String extra = this.extra;
                    // With extra "retry" the message is "action onNeutral retry"; with a null
                    // extra it is "action onNeutral " and ends in the space.
                    final String str = "action onNeutral ".concat(extra != null? extra : "");
                    app.log(label, str, Lev_ThisApplication.DEFAULT_LEVEL);
                    action.run();
                }

                // initialized is set and the dialog dismissed whether or not an action ran.
                owner.initialized = true;
                owner.dialog.dismissDialog();


                break;
            case 1:
                final YesNoCancelDialog owner1 = this.owner;
                final Runnable action1 = this.action;
                int gone = View.GONE;
                // The negative branch hides the third button before running; the other branches
                // hide the fourth, first and second buttons in the same way.
                owner1.thirdButton.setVisibility(gone);
                if (action1 != null) {
                    final Lev_ThisApplication app = owner1.app;
                    final String label = this.label;
                    final String extra = this.extra;
                    final String str = "action onNegative ".concat(extra != null? extra : "");
                    app.log(label, str, Lev_ThisApplication.DEFAULT_LEVEL);
                    action1.run();
                }

                owner1.initialized = true;
                owner1.dialog.dismissDialog();


                break;
            case 2:
                final YesNoCancelDialog owner2 = this.owner;
                final Runnable action2 = this.action;
                int gone1 = View.GONE;
                owner2.fourthButton.setVisibility(gone1);
                if (action2 != null) {
                    final Lev_ThisApplication app = owner2.app;
                    final String label = this.label;
                    final String extra = this.extra;
                    final String str = "action onNegativeText ".concat(extra != null? extra : "");
                    app.log(label, str, Lev_ThisApplication.DEFAULT_LEVEL);
                    action2.run();
                }

                owner2.initialized = true;
                owner2.dialog.dismissDialog();


                break;
            case 3:
                final YesNoCancelDialog owner3 = this.owner;
                final Runnable action3 = this.action;
                int gone2 = View.GONE;
                owner3.firstButton.setVisibility(gone2);
                if (action3 != null) {
                    final Lev_ThisApplication app1 = owner3.app;
                    final String label1 = this.label;
                    final String extra = this.extra;
                    final String message = "action onPositive ".concat(extra != null? extra : "");
                    app1.log(label1, message, Lev_ThisApplication.DEFAULT_LEVEL);
                    // The positive button is disabled and the progress bar shown before the action
                    // is queued; invalidate requests a redraw so the bar can appear.
                    owner3.dialog.positiveButton.setEnabled(false);
                    int visibility = View.VISIBLE;
                    owner3.progressBar.setVisibility(visibility);
                    owner3.bodyLayout.invalidate();
                    // postDelayed runs the action on the body layout's message queue after 500 ms
                    // instead of inside this click.
                    owner3.bodyLayout.postDelayed(action3, 500);

                }

                owner3.initialized = true;
                owner3.dialog.dismissDialog();


                break;
            // The default branch covers code 4 and any other code not listed above.
            default:
                final YesNoCancelDialog owner4 = this.owner;
                final Runnable action4 = this.action;
                int gone3 = View.GONE;
                owner4.secondButton.setVisibility(gone3);
                if (action4 != null) {
                    final Lev_ThisApplication app1 = owner4.app;
                    final String label1 = this.label;
                    final String extra = this.extra;
                    final String message = "action onPositiveText ".concat(extra != null? extra : "");
                    app1.log(label1, message, Lev_ThisApplication.DEFAULT_LEVEL);
                    owner4.dialog.positiveButton.setEnabled(false);
                    int visibility = View.VISIBLE;
                    owner4.progressBar.setVisibility(visibility);
                    owner4.bodyLayout.invalidate();
                    owner4.bodyLayout.postDelayed(action4, 500);

                }

                owner4.initialized = true;
                owner4.dialog.dismissDialog();


                break;
        }
    }
}
