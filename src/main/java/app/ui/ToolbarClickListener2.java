/*
 * Responds to one of four buttons in a group page header, with the case picked by the action index
 * given at construction. Each case logs the press with its view id and checks or unchecks one
 * toggle on the header. Case 0 unchecks the scan toggle and constructs a SharingTask for the
 * header's group. The other cases close the menu drawer and select the header's group, and case 1
 * then opens the menu view in the drawer.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.R;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ToolbarClickListener2 implements View.OnClickListener {
  /**
   * Values 0 to 2 pick their own case; any other value acts as the other-group button.
   */
  public final int action;
  public final GroupPageMenuHeader holder;

  public ToolbarClickListener2(GroupPageMenuHeader holder, int action) {
    this.action = action;
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    switch(action) {
    case 0:
      holder.mainActivity.app.logViewEvent(holder.logTag, "pressed tbTracking", Lev_ThisApplication.LOG_LEVEL_DIAG_MIN, R.id.tbTracking);
      (holder.btnSensorsScan).setChecked(false);
      new SharingTask(holder.group, holder.mainActivity.app.mainActivity);
      break;
    case 1:
      holder.mainActivity.app.logViewEvent(holder.logTag, "pressed tbMenu", Lev_ThisApplication.LOG_LEVEL_DIAG_MIN, R.id.tbMenu);
      (holder.btnSensorsHelp).setChecked(false);
      holder.mainActivity.menuDrawer.setOpen(false);
      holder.mainActivity.selectGroup(holder.idx);
      holder.mainActivity.menuDrawer.openView(holder.mainActivity.menuView);
      break;
    case 2:
      holder.mainActivity.app.logViewEvent(holder.logTag, "pressed tbMyGroupPage", Lev_ThisApplication.LOG_LEVEL_DIAG_MIN, R.id.tbMyGroupPage);
      (holder.buttonOn).setChecked(true);
      holder.mainActivity.menuDrawer.setOpen(false);
      holder.mainActivity.selectGroup(holder.idx);
      break;
    default:
      holder.mainActivity.app.logViewEvent(holder.logTag, "pressed tbOtherGroupPage", Lev_ThisApplication.LOG_LEVEL_DIAG_MIN, R.id.tbOtherGroupPage);
      (holder.buttonOff).setChecked(true);
      holder.mainActivity.menuDrawer.setOpen(false);
      holder.mainActivity.selectGroup(holder.idx);
      break;
    }
  }
}
