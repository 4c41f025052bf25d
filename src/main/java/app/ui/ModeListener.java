/*
 * Handles clicks in the map settings dialog. Each button gets its own listener, and the action
 * code given at construction picks the branch in onClick. Actions 1 to 12 work as three radio-like
 * groups of four toggles: a click marks its own toggle selected, clears the other three in its
 * group, then calls saveToggles on the dialog. Action 0 clears the map fragment's selected item
 * and refreshes the fragment when one exists, then dismisses the dialog. Action 13 and any other
 * value pass the clicked toggle to refreshToggle before saving.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ModeListener implements View.OnClickListener {
    /**
     * Fixed at construction and picks the onClick branch, so a listener keeps one button's
     * behaviour for its whole lifetime.
     */
    public final int action;
    /**
     * Dialog whose app, toggle fields and helper methods every branch reads and updates.
     */
    public final MapSettingsDialog controller;

    public ModeListener(MapSettingsDialog mapSettingsDialog, int action) {
        this.action = action;
        this.controller = mapSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        MapSettingsDialog mapSettingsDialog;
        Lev_ThisApplication app;
        ToggleButton button;
        // Every branch except 0 ends with saveToggles, called only after all toggle states of the
        // branch are set, so saving sees the final selection rather than a partial one.
        switch (this.action) {
            case 0:
                mapSettingsDialog = this.controller;
                // The fragment comes from the dialog's app; when it is null the selection reset is
                // skipped, but the dialog is still dismissed.
                LevActivityFrag_Map mapFragment = mapSettingsDialog.app.mapFragment;
                if (mapFragment != null) {
                    // The fragment that gets reset is read again through the first fragment's
                    // application reference. selectedItem is cleared before refresh is called, so
                    // the refresh runs with no selection.
                    mapFragment = mapFragment.application.mapFragment;
                    mapFragment.selectedItem = null;
                    mapFragment.refresh();
                }
                mapSettingsDialog.dialog.dismissDialog();
                return;
            case 1:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                // First group is all, nearest, small and large, and exactly one of the four is set
                // true. Cases 2 to 4 repeat this with the true value moved to their own toggle;
                // for example, case 3 selects small and clears all, nearest and large.
                app.setToggleSelected(mapSettingsDialog.toggleAll, true);
                app.setToggleSelected(mapSettingsDialog.toggleNearest, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleSmall, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleLarge, false);
                mapSettingsDialog.saveToggles();
                return;
            case 2:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected(mapSettingsDialog.toggleAll, false);
                app.setToggleSelected(mapSettingsDialog.toggleNearest, true);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleSmall, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleLarge, false);
                mapSettingsDialog.saveToggles();
                return;
            case 3:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected(mapSettingsDialog.toggleAll, false);
                app.setToggleSelected(mapSettingsDialog.toggleNearest, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleSmall, true);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleLarge, false);
                mapSettingsDialog.saveToggles();
                return;
            case 4:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected(mapSettingsDialog.toggleAll, false);
                app.setToggleSelected(mapSettingsDialog.toggleNearest, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleSmall, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleLarge, true);
                mapSettingsDialog.saveToggles();
                return;
            case 5:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                // Second group is open, hospital, clinic and both, handled the same way by cases 5
                // to 8, each setting its own toggle true and the other three false.
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleOpen, true);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleHospital, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleClinic, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleBoth, false);
                mapSettingsDialog.saveToggles();
                return;
            case 6:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleOpen, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleHospital, true);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleClinic, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleBoth, false);
                mapSettingsDialog.saveToggles();
                return;
            case 7:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleOpen, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleHospital, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleClinic, true);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleBoth, false);
                mapSettingsDialog.saveToggles();
                return;
            case 8:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleOpen, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleHospital, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleClinic, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleBoth, true);
                mapSettingsDialog.saveToggles();
                return;
            case 9:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                // Third group is saved search, search result, parks and all places, handled by
                // cases 9 to 12 with the same one-true, three-false pattern.
                app.setToggleSelected((ToggleButton) mapSettingsDialog.savedSearch, true);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.searchResult, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleParks, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleAllPlaces, false);
                mapSettingsDialog.saveToggles();
                return;
            case 10:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected((ToggleButton) mapSettingsDialog.savedSearch, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.searchResult, true);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleParks, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleAllPlaces, false);
                mapSettingsDialog.saveToggles();
                return;
            case 11:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected((ToggleButton) mapSettingsDialog.savedSearch, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.searchResult, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleParks, true);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleAllPlaces, false);
                mapSettingsDialog.saveToggles();
                return;
            case 12:
                mapSettingsDialog = this.controller;
                app = mapSettingsDialog.app;
                app.setToggleSelected((ToggleButton) mapSettingsDialog.savedSearch, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.searchResult, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleParks, false);
                app.setToggleSelected((ToggleButton) mapSettingsDialog.toggleAllPlaces, true);
                mapSettingsDialog.saveToggles();
                return;
            case 13:
                mapSettingsDialog = this.controller;
                mapSettingsDialog.getClass();
                // The clicked view must be a ToggleButton or the cast throws ClassCastException.
                // That button goes to the app's refreshToggle before the dialog saves.
                button = (ToggleButton) view;
                mapSettingsDialog.app.refreshToggle(button);
                mapSettingsDialog.saveToggles();
                return;
            default:
                // Any action outside 0 to 13, including negative values, behaves exactly like 13,
                // so an independent toggle can use any code not taken by the grouped cases.
                mapSettingsDialog = this.controller;
                mapSettingsDialog.getClass();
                button = (ToggleButton) view;
                mapSettingsDialog.app.refreshToggle(button);
                mapSettingsDialog.saveToggles();
        }
    }
}
