package tasks;

import android.content.Context;
import android.os.Build;
import android.view.View;
import androidx.gridlayout.widget.GridLayout;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import app.device.SensorDialog;
import app.ui.BeaconScanner;
import app.ui.ContactPicker;
import app.ui.ContactSelection;
import app.ui.EventEditorFragment;
import app.ui.JourneyDialog;
import app.ui.JourneyDialogRunnable;
import app.ui.LayoutActionClickListener;
import app.ui.PermissionRunnable;
import app.ui.SelectedPlaceDialog;
import app.ui.SensorReportWebInterface;
import app.ui.StoryEventMenuDialog;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Runnables posted to fill or refresh dialogs, by kind:
 * 12: the place-goto editor takes the picked contact's name and number;
 * 14: the journey dialog shows the state of the update just sent;
 * 15: the journey dialog takes the selected contact's phone as SMS recipient;
 * 19: fills the icon grid of the place icon dialog;
 * 21: the event filter panel applies the place chosen in the selected-place menu;
 * 24: asks for the storage permission the sensor report needs to save its chart;
 * 26: the event filter panel applies the member and place chosen in the story event menu;
 * 29: the scan stop timer has run out: the scanner stops at its next restart tick.
 */
public final class PopulateTask implements Runnable {
    public final int kind;
    public final Object owner;

    public PopulateTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12: {
                EventEditorFragment editor = ((PermissionRunnable) owner).owner;
                ContactPicker picker = editor.app.contactPicker;
                editor.contactName = picker.selectedName;
                editor.destinationName = picker.selectedNumber;
                editor.updateVisibility();
                return;
            }
            case 14:
                ((JourneyDialogRunnable) owner).task.refreshUi();
                return;
            case 15: {
                JourneyDialog journey = ((JourneyDialogRunnable) owner).task;
                ContactSelection selection = journey.app.contactSelection;
                journey.smsRecipient = selection.phone;
                journey.updateVisibility();
                return;
            }
            case 19: {
                final SensorDialog dialog = (SensorDialog) owner;
                Context context = (Context) dialog.context;
                Lev_ThisApplication app = (Lev_ThisApplication) dialog.app;
                GridLayout grid = (GridLayout) dialog._gridView;
                grid.removeAllViews();
                for (String iconName : app.settings.placeIcons) {
                    // a toggle per place icon, the icon on its left and its name as tag: a tap picks it (LayoutActionClickListener)
                    ToggleButton iconToggle = new ToggleButton(context);
                    Lev_ThisApplication.setToggleText(iconToggle, "", "");
                    iconToggle.setCompoundDrawablesWithIntrinsicBounds(app.images.getDrawableByName(iconName), null, null, null);
                    iconToggle.setTag(iconName);
                    iconToggle.setOnClickListener(new LayoutActionClickListener(dialog, 4));
                    grid.addView(iconToggle);
                }
                grid.setVisibility(View.VISIBLE);
                return;
            }
            case 21:
                ((SelectedPlaceDialog) owner).holder.onRefresh();
                return;
            case 24: {
                Lev_ThisApplication app = ((SensorReportWebInterface) owner).reportDialog.app;
                if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(app.mainActivity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 142);
                } else {
                    ActivityCompat.requestPermissions(app.mainActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 140);
                }
                return;
            }
            case 26:
                ((StoryEventMenuDialog) owner).dataHolder.onRefresh();
                return;
            default: {
                BeaconScanner scanner = (BeaconScanner) owner;
                scanner.stopPending = true;
                if (scanner.scanStopTimer != null)
                    scanner.scanStopTimer.stop();
                return;
            }
        }
    }
}
