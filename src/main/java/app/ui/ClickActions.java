/*
 * Handles clicks for a TableReportDialog, with the branch fixed by kind at construction. Kind 0
 * hides the details opener, 1 logs and dismisses the dialog, 2 resets the editor and starts a
 * report task, 3 toggles the edit panel, and 4 shows the photo and opens a confirmation dialog.
 * Any other kind turns off the extra toggle and hides the soft keyboard. Every branch reads and
 * writes the owner's views and flags directly.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;


import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Click/interaction listeners for {@link TableReportDialog}.
 */
public final class ClickActions implements View.OnClickListener {

  /**
   * Values 0 to 4 select their own branch; every other value falls to the default branch.
   */
  public final int kind;
  public final TableReportDialog owner;

  public ClickActions(TableReportDialog owner, int kind) { this.kind = kind; this.owner = owner; }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        owner.openDetailsLabel.setVisibility(View.GONE);
        return;
      case 1: {   // CloseClick
        TableReportDialog dialog = owner;
        Lev_ThisApplication app = dialog.app;
        // A failure while logging or dismissing is logged here instead of escaping the click
        // handler.
        try {
          app.logEvent("Dialog_TableReport.CloseClick: ", "action CloseClick", Lev_ThisApplication.ACTION_LOGGING);
          dialog.dismissAndReclaim();
        } catch (Exception e) { app.logError("Dialog_TableReport.CloseClick: ", e); }
        return;
      }
      case 2: {
        TableReportDialog owner = this.owner;
        owner.hidePanels();

        // post queues the action on the view's message queue, so it runs after this handler and
        // all the steps below have finished.
        owner.dialogContentLayout.post(new PostedActionRunnable(
            owner, 6, true));

        owner.editToggle.setChecked(false);
        owner.editPanel.setVisibility(View.GONE);
        TextView detailLabel = owner.errorDetailLabel;
        detailLabel.setVisibility(View.VISIBLE);
        detailLabel.setText(owner.resources.getString(
            2131887604) + " ...");
        owner.loadingBar.setVisibility(View.GONE);
        ReportTask task = new ReportTask(1, owner);
        task.start();
        // The input receives the label text set just above, the message followed by " ...", before
        // applyFieldChanges is called.
        owner.valueInput.setText(detailLabel.getText().toString());
        owner.applyFieldChanges();
        return;
      }
      case 3: {
        TableReportDialog owner = this.owner;
        // Unless a save is in progress the toggle is forced on, so the else branch is reached only
        // while isSaving is true and the toggle was already off.
        if (!owner.isSaving)
          owner.editToggle.setChecked(true);
        if (owner.editToggle.isChecked()) {
          owner.detailsLayout.setVisibility(
              owner.isVisible ? View.VISIBLE : View.GONE);
          owner.editPanel.setVisibility(View.VISIBLE);
          owner.errorDetailLabel.setVisibility(View.GONE);
          owner.hidePanels();
        } else {
          owner.editPanel.setVisibility(View.GONE);
          owner.extraPanel.setVisibility(View.VISIBLE);
        }
        return;
      }
      case 4: {
        TableReportDialog owner = this.owner;
        owner.photoView.setVisibility(View.VISIBLE);
        String ok = owner.resources.getString(
            2131887901);
        Lev_ThisApplication app = owner.app;
        new YesNoCancelDialog(
            owner.summaryLabel.getText().toString(),
            app.labels.dialogTitle,
            owner.photoView.getDrawable(),
            ok,app.labels.cancelLabel,null,
            new TableReportRunnable(owner, 3),
            app.mainActivity);
        return;
      }
      default: {
        TableReportDialog owner = this.owner;
        owner.extraToggle.setChecked(false);

        InputMethodManager manager = (InputMethodManager)
            owner.app.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it is only called while an input method is
        // active.
        if (manager.isActive()) {
          manager.toggleSoftInput(
              InputMethodManager.SHOW_IMPLICIT,
              InputMethodManager.HIDE_NOT_ALWAYS);
        }

        owner.errorLabel.setVisibility(View.GONE);
        owner.errorLabel.setVisibility(View.GONE);
      }
    }
  }
}
