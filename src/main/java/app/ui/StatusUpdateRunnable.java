/*
 * Applies a status message to a confirm screen and calls setBusy(false) in every mode. Modes 0 and
 * 2 show a finished state: the spinner and icon are hidden, and the button row and status text are
 * shown. Mode 1 and any other mode keep the spinner visible, make the button row invisible, show
 * the text and then call finishUpdate.
 */
package app.ui;

import android.view.View;

public final class StatusUpdateRunnable implements Runnable {
  public final int mode;
  public final ConfirmScreen view;
  public final StringBuilder text;

      /**
       * The builder is read only when run executes, so text appended to it after construction
       * still appears.
       */
      public StatusUpdateRunnable(ConfirmScreen ui, StringBuilder _text, int _mode) {
        this.mode = _mode;
        this.view = ui;
        this.text = _text;
      }

      @Override
      public final void run() {
        boolean load;
        switch (this.mode) {
          case 0:
            load = Boolean.FALSE;
            ConfirmScreen panel5 = this.view;
            panel5.setBusy(load);
            panel5.spinner.setVisibility(View.GONE);
            panel5.iconView.setVisibility(View.GONE);
            panel5.buttonRow.setVisibility(View.VISIBLE);
            panel5.statusLabel.setVisibility(View.VISIBLE);
            panel5.statusLabel.setText(text.toString());
            return;
          case 1:
            load = Boolean.FALSE;
            ConfirmScreen panel4 = this.view;
            panel4.setBusy(load);
            panel4.spinner.setVisibility(View.VISIBLE);
            panel4.iconView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift while
            // the spinner shows.
            panel4.buttonRow.setVisibility(View.INVISIBLE);
            panel4.statusLabel.setVisibility(View.VISIBLE);
            panel4.statusLabel.setText(text.toString());
            // finishUpdate is called only after the status text has been set.
            panel4.finishUpdate();
            return;
          case 2:
            load = Boolean.FALSE;
            ConfirmScreen mainActivity1 = this.view;
            mainActivity1.setBusy(load);
            mainActivity1.spinner.setVisibility(View.GONE);
            mainActivity1.iconView.setVisibility(View.GONE);
            mainActivity1.buttonRow.setVisibility(View.VISIBLE);
            mainActivity1.statusLabel.setVisibility(View.VISIBLE);
            mainActivity1.statusLabel.setText(text.toString());
            return;
          default:
            load = Boolean.FALSE;
            ConfirmScreen mainActivity = this.view;
            mainActivity.setBusy(load);
            mainActivity.spinner.setVisibility(View.VISIBLE);
            mainActivity.iconView.setVisibility(View.GONE);
            mainActivity.buttonRow.setVisibility(View.INVISIBLE);
            mainActivity.statusLabel.setVisibility(View.VISIBLE);
            mainActivity.statusLabel.setText(text.toString());
            mainActivity.finishUpdate();
            return;
        }
      }
}
