/*
 * Shows a message dialog through the host menu's controller when a view is long-pressed. A nonzero
 * action uses one pair of title and text strings, and zero uses another pair. Either way the click
 * is reported as handled.
 */
package app.ui;

import android.view.View;

public final class ActionLongClickListener implements View.OnLongClickListener {
   public final int action;
   public final GroupSectionMenu host;

   public ActionLongClickListener(GroupSectionMenu host, int action) {
      this.action = action;
      this.host = host;
   }

   @Override
   public final boolean onLongClick(View view) {
      boolean handled;
      if (this.action != 0) {
         MainController hostCtrl = this.host.controller;
         hostCtrl.app.showDialogMessage(hostCtrl.app.mainActivity, hostCtrl.resources.getString(2131886503), hostCtrl.resources.getString(2131886588), true);
         handled = true;
      } else {
         MainController controller = this.host.controller;
         controller.app.showDialogMessage(controller.app.mainActivity, controller.resources.getString(2131886505), controller.resources.getString(2131886590), true);
         handled = true;
      }

      return handled;
   }
}
