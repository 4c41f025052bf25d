/*
 * Handles taps on the start screen's three permission buttons, with mode picking location (0), SMS
 * (1) or, for any other value, storage. Each branch logs the press first. If the button's tag says
 * the user chose to stop being asked, it opens the app's system settings. Otherwise it hands the
 * permission list and a branch-specific number to w.h_2.i, using the current foreground activity.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivity_Start;

public final class PermissionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the onClick branch and is fixed by the constructor.
     */
    public final int mode;
    public final LevActivity_Start activity;
    /**
     * Screen name passed as the first argument of every logAction call.
     */
    public final String screenTag;

    public PermissionClickListener2(LevActivity_Start activity, String screenTag, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.screenTag = screenTag;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                this.activity.app.logAction(this.screenTag, "pressed btnPermissionLocation", AppCore.AppContext.CLICK_LEVEL, 2131296443);
                // The tag is compared as a string, so once it holds PERMISSION_DENIED_STOP_ASKING
                // the branch goes to app settings and makes no request.
                if (this.activity.btnPermissionLocation.getTag().equals("PERMISSION_DENIED_STOP_ASKING")) {
                    this.activity.app.openAppSettings(this.activity.app.currentContext);
                    return;
                }
                // With no foreground activity nothing is requested, and the tap only produces the
                // log entry.
                if (this.activity.app.foregroundActivity != null) {
                    // Fine and coarse location are asked for together in one call, with 120.
                    w.h_2.i(
                            this.activity.app.foregroundActivity,
                            new String[]{
                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                            },
                            120
                    );
                }
                break;
            case 1:
                this.activity.app.logAction(this.screenTag, "pressed btnPermissionSMS", AppCore.AppContext.CLICK_LEVEL, 2131296444);
                if (this.activity.btnPermissionSMS.getTag().equals("PERMISSION_DENIED_STOP_ASKING")) {
                    this.activity.app.openAppSettings(this.activity.app.currentContext);
                    return;
                }
                if (this.activity.app.foregroundActivity != null) {
                    w.h_2.i(
                            this.activity.app.foregroundActivity,
                            new String[]{android.Manifest.permission.SEND_SMS},
                            130
                    );
                }
                break;
            default:
                this.activity.app.logAction(this.screenTag, "pressed btnPermissionStorage", AppCore.AppContext.CLICK_LEVEL, 2131296445);
                if (this.activity.btnPermissionStorage.getTag().equals("PERMISSION_DENIED_STOP_ASKING")) {
                    this.activity.app.openAppSettings(this.activity.app.currentContext);
                    return;
                }
                if (this.activity.app.foregroundActivity != null) {
                    // READ_MEDIA_IMAGES exists only from API level 33, so earlier releases get
                    // WRITE_EXTERNAL_STORAGE with 140 and newer ones READ_MEDIA_IMAGES with 142.
                    if (Build.VERSION.SDK_INT < 33) {
                        w.h_2.i(
                                this.activity.app.foregroundActivity,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                140
                        );
                        // Returning here stops the READ_MEDIA_IMAGES request below from also
                        // running on older releases.
                        return;
                    }
                    w.h_2.i(
                            this.activity.app.foregroundActivity,
                            new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                            142
                    );
                }
                break;
        }
    }
}
