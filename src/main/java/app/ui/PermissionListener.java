package app.ui;

import android.view.View;
import android.widget.ToggleButton;
import androidx.core.app.ActivityCompat;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class PermissionListener implements View.OnClickListener {
   public final InfoDialog state;
   public final int mode;

   public PermissionListener(InfoDialog state, int mode) {
      this.mode = mode;
      this.state = state;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0: {
            ((ToggleButton) view).setChecked(false);
            InfoDialog dialog = this.state;
            Lev_ThisApplication app = dialog.app;
            if (!dialog.notificationsGranted && !dialog.notificationsRationale) {
               DialogHost host = app.dialogHost;
               if (host != null) {
                  ActivityCompat.requestPermissions(host, new String[]{"android.permission.POST_NOTIFICATIONS"}, 170);
               }
            } else {
               app.showDialog("Dialog_ExitAsk", dialog.host);
            }
            dialog.dialogHolder.dismiss();
            return;
         }
         default: {
            ((ToggleButton) view).setChecked(false);
            InfoDialog dialog = this.state;
            Lev_ThisApplication app = dialog.app;
            if (!dialog.notificationsGranted && !dialog.notificationsRationale) {
               DialogHost host = app.dialogHost;
               if (host != null) {
                  ActivityCompat.requestPermissions(host, new String[]{"android.permission.POST_NOTIFICATIONS"}, 170);
               }
            } else {
               app.showDialog("Dialog_ExitAsk", dialog.host);
            }
            dialog.dialogHolder.dismiss();
            return;
         }
      }
   }
}
