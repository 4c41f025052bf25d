package app.ui;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import android.view.View;
import androidx.core.app.ActivityCompat;

public final class ConsentButtonClick implements View.OnClickListener {
    public final LocationConsentDialog host;
    public final String label;
    public final int mode;

    public ConsentButtonClick(LocationConsentDialog host, String label, int mode) {
        this.mode = mode;
        this.host = host;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0 -> {
                LocationConsentDialog locationConsentDialog = this.host;
                locationConsentDialog.app.logClick(this.label, "pressed tvAppSettings2", Lev_ThisApplication.clickEventType, 2131298553);
                locationConsentDialog.app.openAppSettings("Dialog_LocationConsent2", locationConsentDialog.callback);
                locationConsentDialog.dialog.dismissDialog();
            }
            case 1 -> {
                LocationConsentDialog locationConsentDialog2 = this.host;
                locationConsentDialog2.app.logClick(this.label, "pressed btnAppSettings2", Lev_ThisApplication.clickEventType, 2131296392);
                locationConsentDialog2.app.openAppSettings("Dialog_LocationConsent2", locationConsentDialog2.callback);
                locationConsentDialog2.dialog.dismissDialog();
            }
            case 2 -> {
                LocationConsentDialog locationConsentDialog3 = this.host;
                locationConsentDialog3.app.logClick(this.label, "pressed tvRequestFineLocation", Lev_ThisApplication.clickEventType, 2131298722);
                ActivityCompat.requestPermissions(locationConsentDialog3.app.currentActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 120);
                locationConsentDialog3.dialog.dismissDialog();
            }
            default -> {
                LocationConsentDialog locationConsentDialog4 = this.host;
                locationConsentDialog4.app.logClick(this.label, "pressed tvRequestBackgroundLocation", Lev_ThisApplication.clickEventType, 2131298721);
                ActivityCompat.requestPermissions(locationConsentDialog4.app.currentActivity, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 125);
                locationConsentDialog4.dialog.dismissDialog();
            }
        }
    }
}
