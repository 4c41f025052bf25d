package common;

import android.Manifest;
import android.graphics.drawable.Drawable;

import androidx.core.app.ActivityCompat;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.ui.LocaleBaseActivity;
import app.ui.YesNoCancelDialog;

/**
 * The location consent prompt of the application (PromptForLocationConsent), a yes/no dialog: its grant
 * button records the consent and, when the location is to be checked now, asks for the location permission
 * the app lacks; cancel only closes it.
 */
public final class ConsentDialog {
    public final YesNoCancelDialog dialog;

    public ConsentDialog(String title, Drawable icon, String message, String subtitle, String grantLabel, String label2,
                         String cancelLabel, Runnable onGrant, Runnable onOther, Runnable onCancel,
                         final LocaleBaseActivity activity, final boolean checkLocationNow) {
        final Lev_ThisApplication app = (Lev_ThisApplication) activity.getApplication();
        Runnable grant = () -> {
            app.setLocationConsent("Lev_ThisApplication.PromptForLocationConsent: ", true);
            if (checkLocationNow && !app.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, app.requestCode);
            }
            if (onGrant != null) {
                onGrant.run();
            }
        };
        dialog = new YesNoCancelDialog(title, icon, message, subtitle, grantLabel, label2, cancelLabel, grant, onOther, onCancel, activity, null);
    }
}
