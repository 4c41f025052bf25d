/*
 * Routes clicks from the task edit dialog's controls to a handful of actions, picking the branch
 * by the caseId fixed at construction, so one listener class serves many buttons. Most ids hand
 * the clicked ToggleButton, the dialog and the dialog's app to SqlUtils.handleToggle. Two ids
 * uncheck a toggle, toggle the soft keyboard and hide the error label, one applies field edits and
 * redraws, and the rest switch mode. The listener holds no state beyond the dialog and the id, and
 * reads or changes the dialog's fields directly.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ToggleButton;

import app.device.SqlUtils;

public final class InputClickListener implements View.OnClickListener {


    /**
     * Chooses the branch in onClick; any value without its own case, negatives included, falls to
     * the default branch, which calls selectMode.
     */
    public final int caseId;
    public final TaskEditDialog panel;
    public InputClickListener(final TaskEditDialog panel, final int caseId) {
        this.caseId = caseId; this.panel = panel;
    }


    /**
     * Every branch except ids 5, 12 and 20 casts the view to ToggleButton, so those three may be
     * attached to any View while the others throw ClassCastException on a view that is not a
     * ToggleButton.
     */
    @Override public final void onClick(final View v) {
        switch(caseId) {
        case 0: {
            // Shared toggle path: the branch does nothing besides this call, so whatever the press
            // changes comes from handleToggle; the many ids using it differ only in which button
            // they are attached to.
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;        case 1: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;        case 2: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 3: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 4: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 5: {
            // Clears the requirements toggle first, then asks the input method manager to flip the
            // keyboard only when it reports an active input, so nothing is toggled when no field
            // is taking input.
            panel.requirementsToggle.setChecked(false);
            final InputMethodManager imm = (InputMethodManager)panel.app.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            // GONE removes the error label from layout entirely, so it takes no space until
            // something makes it visible again.
            panel.errorLabel.setVisibility(View.GONE);
            panel.errorLabel.setVisibility(View.GONE);
        }   break;
        case 6: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 7: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 8: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 9: {
            SqlUtils.handleToggle(panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 10: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 11: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 12: {
            // Same steps as id 5, but the toggle cleared is the timing toggle.
            panel.timingToggle.setChecked(false);
            final InputMethodManager imm = (InputMethodManager)panel.app.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            panel.errorLabel.setVisibility(View.GONE);
            panel.errorLabel.setVisibility(View.GONE);
        }   break;
        case 13: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 14: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 15: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 16: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 17: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 18: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 19: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 20: {
            // Field changes are applied before refreshUi, so the redraw shows the values just
            // taken from the inputs.
            panel.applyFieldChanges();
            panel.refreshUi();
        }   break;
        case 21: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 22: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 23: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 24: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 25: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 26: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 27: {
            SqlUtils.handleToggle(
                    panel.app, (ToggleButton)v, panel
            );
        }   break;
        case 28: {
            // Hands the pressed toggle to the dialog's selectMode; the default branch does the
            // same, so any unlisted id behaves like 28.
            panel.selectMode((ToggleButton)v);
        }   break;
        default: {
            panel.selectMode((ToggleButton)v);
        }   break;
        }
    }
}
