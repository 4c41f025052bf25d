/*
 * Routes every drawer button press to its action, with one listener instance per button told apart
 * by the index given at construction. onClick switches on that index. Most branches log the press,
 * close the drawer through drawerHelper and uncheck the button's ToggleButton before starting the
 * action, so the toggle behaves like a push button. The actions are reload, exit, gallery, help,
 * settings, report, group editing and consent. Any index without its own case flips debug mode
 * instead.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class DrawerClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 12 each have a case, and any other value reaches
     * the default debug-mode branch.
     */
    public final int index;
    public final LevActivity_Main owner;

    public DrawerClickListener(LevActivity_Main main, int i) {
        index = i;
        owner = main;
    }

    @Override
    public void onClick(View view) {
        LevActivity_Main main = owner;
        switch (index) {
            case 7: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbMuteNotifications", Lev_ThisApplication.UI_LOG_LEVEL, 2131298098);
                ToggleButton muteBtn = (ToggleButton)view;
                // Below API 26 the mute flag simply follows muteToggle. From API 26 on, the
                // pressed button is unchecked before muteToggle is read, and the user is then sent
                // to the system notification settings for this app.
                if (Build.VERSION.SDK_INT < 26) main.app.notifier.setMuted(main.muteToggle.isChecked());
                else {
                    muteBtn.setChecked(false);
                    main.app.notifier.setMuted(main.muteToggle.isChecked());
                    // These are the platform's app notification settings action and its package
                    // extra, so the settings screen opens on this app's own package.
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", main.context.getPackageName());
                    main.app.activity.startActivity(intent);
                }
            } break;
            case 4: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbReload", Lev_ThisApplication.UI_LOG_LEVEL, 2131298161);
                main.drawerHelper.setOpen(false);
                main.reloadToggle.setChecked(false);
                // The request flag is set before reloadAll() runs, with the drawer already closed
                // and the toggle reset.
                main.app.reloadRequested = true;
                main.reloadAll();
            } break;
            case 8: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbExit", Lev_ThisApplication.UI_LOG_LEVEL, 2131297974);
                // Here the exit call comes before the toggle is reset, the reverse of the order
                // used in the other branches.
                main.exitApp();
                main.exitToggle.setChecked(false);
            } break;
            case 5: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbGallery", Lev_ThisApplication.UI_LOG_LEVEL, 2131298013);
                main.drawerHelper.setOpen(false);
                main.galleryToggle.setChecked(false);
                // A view intent on the external images content URI, wrapped in a chooser so the
                // user picks which gallery app handles it.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent chooserIntent = Intent.createChooser(sendIntent, "Choose gallery app");
                main.app.activity.startActivity(chooserIntent);
            } break;
            case 1: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbNewGroupL", Lev_ThisApplication.UI_LOG_LEVEL, 2131298102);
                main.drawerHelper.setOpen(false);
                main.newGroupLeftToggle.setChecked(false);
                // The left and right new-group buttons and the join-group button all open the same
                // newGroupDialog through showGroupEditor.
                main.showGroupEditor(main.newGroupDialog);
            } break;
            case 10: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentRight: ", "pressed tbNewGroupR", Lev_ThisApplication.UI_LOG_LEVEL, 2131298103);
                main.drawerHelper.setOpen(false);
                main.newGroupRightToggle.setChecked(false);
                main.showGroupEditor(main.newGroupDialog);
            } break;
            case 11: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentRight: ", "pressed tbJoinGroupR", Lev_ThisApplication.UI_LOG_LEVEL, 2131298055);
                main.drawerHelper.setOpen(false);
                main.joinGroupToggle.setChecked(false);
                main.showGroupEditor(main.newGroupDialog);
            } break;
            // This index logs nothing; it only unchecks toggleEvents and shows a toast built from
            // a string resource.
            case 0: {
                main.toggleEvents.setChecked(false);
                String toastText = main.resources.getString(2131887826);
                main.app.showToast(toastText);
            } break;
            case 6: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbHelp", Lev_ThisApplication.UI_LOG_LEVEL, 2131298026);
                main.drawerHelper.setOpen(false);
                // The dialog instance is not kept; constructing it with the activity is the whole
                // action.
                new MultiModeDialog(main.app.activity);
                main.helpToggle.setChecked(false);
            } break;
            case 3: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbSettings", Lev_ThisApplication.UI_LOG_LEVEL, 2131298212);
                main.drawerHelper.setOpen(false);
                new ActivationDialog(main.app.activity, false);
                main.settingsToggle.setChecked(false);
            } break;
            case 9: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbTableReport", Lev_ThisApplication.UI_LOG_LEVEL, 2131298241);
                ToggleButton toggle = (ToggleButton)view;
                toggle.setChecked(false);
                // The report screen is constructed with both arguments null.
                new ReportScreen(null, (ReportState) null);
            } break;
            case 2: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentLeft: ", "pressed tbSOS", Lev_ThisApplication.UI_LOG_LEVEL, 2131298164);
                // Unlike the other buttons, the SOS toggle is not reset: its checked state is
                // passed straight to setSos, so it works as an on/off switch.
                main.setSos(main.sosToggle.isChecked());
            } break;
            case 12: {
                main.app.logEvent("LevActivity_Main.setupDrawerContentRight: ", "pressed tbPrivacyConsentALL", Lev_ThisApplication.UI_LOG_LEVEL, 2131298142);
                main.consentToggle.setChecked(false);
                // The consent toggle is unchecked first, then a SharingTask is built with a null
                // first argument and the activity.
                new SharingTask(null, main.app.activity);
            } break;
            default: {
                int fpWidth = LevActivity_Main.fpWidth;
                main.getClass();
                ToggleButton dbgToggle = (ToggleButton)view;
                // Debug mode is set to the opposite of its current value, and the toggle that was
                // clicked is passed along with it.
                if (main.app.isDebugMode()) main.app.setDebugMode(dbgToggle, false);
                else main.app.setDebugMode(dbgToggle, true);
                Lev_ThisApplication app = main.app;
                // The debug state is saved and the drawer redrawn only when isRestricted returns
                // false. Otherwise the change made just above is left unsaved.
                if(!app.isRestricted(main.resources, app.activity, false)) {
                    main.app.saveDebugMode("LevActivity_Main.setupDrawerContentRight: ", dbgToggle.isChecked());
                    main.updateDrawer();
                }
            }
        }
    }
}
