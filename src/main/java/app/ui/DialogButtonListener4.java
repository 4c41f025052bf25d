/*
 * Handles a click on one dialog button. Each branch logs and runs the optional action, then
 * dismisses the dialog. The positive branch first disables the owner's positive button, shows its
 * progress view and delays the action on the content view.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class DialogButtonListener4 implements DialogInterface.OnClickListener {
  public final int which;

  public final ToastDialog owner;

  public final Runnable action;
  public final String logTag;
  public final String actionName;

  public DialogButtonListener4(ToastDialog owner, String logTag, int which) {
    this.which = which;

    this.owner = owner;

    this.action = null;
    this.logTag = logTag;
    this.actionName = null;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The index stored at construction picks the branch, not the onClick argument: 0 is positive,
    // 1 is negative, and any other value is neutral.
    switch(this.which){
    case 0: // positive
      if(this.action != null) {
        owner.app.logEvent(logTag, "action onPositive " + (actionName == null ? "" : actionName), Lev_ThisApplication.LOG_LEVEL_DEFAULT);

        owner.dialog.positiveButton.setEnabled(false);
        owner.progressView.setVisibility(View.VISIBLE);
        owner.contentView.invalidate();

        // The action runs 500 ms later on the view's thread, after the button is disabled and the
        // progress view is shown; dismiss below still runs at once.
        owner.contentView.postDelayed(action, 500L);
      }
      dialog.dismiss();
      break;
    case 1: // negative
      if(this.action != null) {
        owner.app.logEvent(logTag, "action onNegative " + (actionName == null ? "" : actionName), Lev_ThisApplication.LOG_LEVEL_DEFAULT);

        action.run();
      }
      dialog.dismiss();
      break;
    default: // neutral
      if(this.action != null) {
        owner.app.logEvent(logTag, "action onNeutral " + (actionName == null ? "" : actionName), Lev_ThisApplication.LOG_LEVEL_DEFAULT);

        action.run();
      }
      dialog.dismiss();
     break;
    }
  }
}
