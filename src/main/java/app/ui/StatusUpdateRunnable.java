package app.ui;

public final class StatusUpdateRunnable implements Runnable {
  public final int mode;
  public final ConfirmScreen view;
  public final StringBuilder text;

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
            panel5.spinner.setVisibility(8);
            panel5.iconView.setVisibility(8);
            panel5.buttonRow.setVisibility(0);
            panel5.statusLabel.setVisibility(0);
            panel5.statusLabel.setText(text.toString());
            return;
          case 1:
            load = Boolean.FALSE;
            ConfirmScreen panel4 = this.view;
            panel4.setBusy(load);
            panel4.spinner.setVisibility(0);
            panel4.iconView.setVisibility(8);
            panel4.buttonRow.setVisibility(4);
            panel4.statusLabel.setVisibility(0);
            panel4.statusLabel.setText(text.toString());
            panel4.finishUpdate();
            return;
          case 2:
            load = Boolean.FALSE;
            ConfirmScreen mainActivity1 = this.view;
            mainActivity1.setBusy(load);
            mainActivity1.spinner.setVisibility(8);
            mainActivity1.iconView.setVisibility(8);
            mainActivity1.buttonRow.setVisibility(0);
            mainActivity1.statusLabel.setVisibility(0);
            mainActivity1.statusLabel.setText(text.toString());
            return;
          default:
            load = Boolean.FALSE;
            ConfirmScreen mainActivity = this.view;
            mainActivity.setBusy(load);
            mainActivity.spinner.setVisibility(0);
            mainActivity.iconView.setVisibility(8);
            mainActivity.buttonRow.setVisibility(4);
            mainActivity.statusLabel.setVisibility(0);
            mainActivity.statusLabel.setText(text.toString());
            mainActivity.finishUpdate();
            return;
        }
      }
}
