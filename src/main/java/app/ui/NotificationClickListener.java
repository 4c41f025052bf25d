package app.ui;

import android.view.View;
import android.widget.ToggleButton;
import androidx.core.app.ActivityCompat;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class NotificationClickListener implements View.OnClickListener {
   public final LocaleExitDialog state;
   public final int mode;

   public NotificationClickListener(LocaleExitDialog state, int mode) {
      this.mode = mode;
      this.state = state;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0: {
            ((ToggleButton) view).setChecked(false);
            LocaleExitDialog dialog = this.state;
            Lev_ThisApplication app = dialog.app;
            if (!dialog.showCountries && dialog.showLanguages) {
               DialogHost host = app.dialogHost;
               if (host != null) {
                  ActivityCompat.requestPermissions(host, new String[]{"android.permission.POST_NOTIFICATIONS"}, 170);
               }
            } else {
               app.showDialog("Dialog_ExitAsk", dialog.ownerActivity);
            }
            dialog.dialogHolder.dismiss();
            return;
         }
         default: {
            ((ToggleButton) view).setChecked(false);
            LocaleExitDialog dialog = this.state;
            Lev_ThisApplication app = dialog.app;
            if (!dialog.showCountries && dialog.showLanguages) {
               DialogHost host = app.dialogHost;
               if (host != null) {
                  ActivityCompat.requestPermissions(host, new String[]{"android.permission.POST_NOTIFICATIONS"}, 170);
               }
            } else {
               app.showDialog("Dialog_ExitAsk", dialog.ownerActivity);
            }
            dialog.dialogHolder.dismiss();
            return;
         }
      }
   }
}
