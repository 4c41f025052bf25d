/*
 * Handles clicks for the buttons of a places section, with one listener per button and action
 * choosing what the click does. Each action logs the press with its view id, and most then force
 * the pressed ToggleButton back to unchecked so it acts like a push button. Depending on the
 * action, a click folds or unfolds the section through host2, opens a dialog or editor, starts the
 * map activity with intent extras, or posts work to host2's handler. Actions needing
 * owner.selectedPlace only log and uncheck when it is null.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class PlaceActionListener implements View.OnClickListener {
    /**
     * 0 to 13 pick a case below; any other value falls to the default, which opens the event
     * editor for the selected place.
     */
    public final int action;
    public final GroupPlacesSection owner;
    /**
     * Passed to every log and error report this listener makes.
     */
    public final String logTag;

    public PlaceActionListener(GroupPlacesSection owner, String logTag, int action) {
        this.action = action;
        this.owner = owner;
        this.logTag = logTag;
    }

    @Override
    public final void onClick(View view) {
        boolean hiding;
        switch (action) {
            case 0:
                try {
                    // The current state decides the direction: a visible actionsLayout means this
                    // press collapses to the default sections, otherwise the section expands.
                    hiding = owner.actionsLayout.getVisibility() == View.VISIBLE;
                    owner.host2.app.logAction(logTag, "pressed llGroupSectionPlaces" + (hiding ? " HIDE" : " SHOW"), Lev_ThisApplication.logCategory, R.id.llGroupSectionPlaces);
                    if (hiding) {
                        if (owner.host2.app.config.verboseLogging) {
                            owner.host2.app.logAction(logTag, "renderSectionsDefault via llGroupSectionPlaces HIDE", Lev_ThisApplication.logCategory, R.id.llGroupSectionPlaces);
                        }
                        owner.host2.renderDefaultSections();
                    } else {
                        // The order is reset, then refresh, then expand this section.
                        owner.host2.resetSections();
                        owner.host2.refreshSections();
                        owner.expand();
                    }
                } catch (Exception e) {
                    // Failures here go to logException, not reportError as in action 4.
                    owner.host2.app.logException(logTag, e);
                }
                break;

            case 1:
                owner.host2.app.logAction(logTag, "pressed tbPlacesEditPlace", Lev_ThisApplication.logCategory, R.id.tbPlacesEditPlace);
                ((ToggleButton) view).setChecked(false);
                if (owner.selectedPlace != null) {
                    // Built from the selected place and its rowId; the constructed object is not
                    // kept.
                    new EditPlaceDialog(owner.host2.app.mainActivity.activityContext, null, owner.selectedPlace.rowId, owner.selectedPlace, owner.host2.app.mainActivity);
                }
                break;

            case 2:
                // Only logs the press; this action does nothing else.
                owner.host2.app.logAction(logTag, "pressed txtStoryFilterAllPlaces", Lev_ThisApplication.logCategory, R.id.txtStoryFilterAllPlaces);
                break;

            case 3:
                owner.host2.app.logAction(logTag, "pressed tbPlacesAddPlace", Lev_ThisApplication.logCategory, R.id.tbPlacesAddPlace);
                ((ToggleButton) view).setChecked(false);
                Intent intent = new Intent(owner.host2.context, LevActivityFrag_Map.class);
                // Unlike action 8, AddPlace is always set alongside the same MapMode.
                intent.putExtra("MapMode", "MobilityGroup");
                intent.putExtra("AddPlace", "AddPlace");
                owner.host2.app.mainActivity.openActivity(intent);
                break;

            case 4:
                Lev_ThisApplication app = owner.host2.app;
                app.logAction(logTag, "pressed tbPlacesMapMembers", Lev_ThisApplication.logCategory, R.id.tbPlacesMapMembers);
                ((ToggleButton) view).setChecked(false);
                try {
                    // Built with owner.host rather than host2. An exception from the constructor
                    // is reported instead of escaping the click.
                    new MemberDialog(owner.host, app.mainActivity, true, false, false, false, false, null);
                } catch (Exception e) {
                    app.reportError(e, logTag, null);
                }
                break;

            case 5:
                owner.host2.app.logAction(logTag, "pressed tbPlaceBack", Lev_ThisApplication.logCategory, R.id.tbPlaceBack);
                // Actions 5 and 6 differ only in which toggle they uncheck; the default sections
                // are redrawn only when the section is expanded.
                owner.hideToggle.setChecked(false);
                if (owner.expanded) {
                    owner.host2.renderDefaultSections();
                }
                break;

            case 6:
                owner.host2.app.logAction(logTag, "pressed tbPlacesBack", Lev_ThisApplication.logCategory, R.id.tbPlacesBack);
                owner.showToggle.setChecked(false);
                if (owner.expanded) {
                    owner.host2.renderDefaultSections();
                }
                break;

            case 7:
                owner.host2.app.logAction(logTag, "pressed tbPlaceStory", Lev_ThisApplication.logCategory, R.id.tbPlaceStory);
                ((ToggleButton) view).setChecked(false);
                if (owner.selectedPlace == null) {
                    break;
                }
                MainController main = owner.host2;
                // The story panel gets the place's rowId, label and extra before the runnable is
                // posted, so those values are in place when the handler runs it.
                main.storyPanel.placeId = owner.selectedPlace.rowId;
                main.storyPanel.placeName = owner.selectedPlace.label;
                main.storyPanel.placeIconName = owner.selectedPlace.extra;
                // Posting defers action 16 until the handler processes it, after this click has
                // returned.
                main.handler.post(new PostedActionRunnable(owner, 16, logTag));
                break;

            case 8:
                owner.host2.app.logAction(logTag, "pressed tbPlacesMapZZZ", Lev_ThisApplication.logCategory, R.id.tbPlacesMapZZZ);
                ((ToggleButton) view).setChecked(false);
                Intent mapIntent = new Intent(owner.host2.context, LevActivityFrag_Map.class);
                mapIntent.putExtra("MapMode", "MobilityGroup");
                if (owner.selectedPlace != null) {
                    // Added only when a place is selected; the place itself is not put in the
                    // intent.
                    mapIntent.putExtra("ShowPlace", "ShowPlace");
                }
                owner.host2.app.mainActivity.openActivity(mapIntent);
                break;

            case 9:
                owner.host2.app.logAction(logTag, "pressed tbPlacesMapHome", Lev_ThisApplication.logCategory, R.id.tbPlacesMapHome);
                ((ToggleButton) view).setChecked(true);
                break;

            case 10:
                owner.host2.app.logAction(logTag, "pressed tbPlacesNavigation", Lev_ThisApplication.logCategory, R.id.tbPlacesNavigation);
                ((ToggleButton) view).setChecked(false);
                owner.openSatNav();
                break;

            case 11:
                owner.host2.app.logAction(logTag, "pressed tbPlacesJourney", Lev_ThisApplication.logCategory, R.id.tbPlacesJourney);
                ((ToggleButton) view).setChecked(false);
                new JourneyDialog(owner.host2.app.mainActivity.activityContext);
                break;

            case 12:
                owner.host2.app.logAction(logTag, "pressed tbPlacesEditGotoPlace", Lev_ThisApplication.logCategory, R.id.tbPlacesEditGotoPlace);
                ((ToggleButton) view).setChecked(false);
                // Actions 12 and 13 both build the event editor with a null place; only the logged
                // button name differs.
                new EventEditorFragment(null, owner.host2.app.mainActivity.activityContext, owner.host2.app.mainActivity);
                break;

            case 13:
                owner.host2.app.logAction(logTag, "pressed tbPlacesClearGotoPlace", Lev_ThisApplication.logCategory, R.id.tbPlacesClearGotoPlace);
                ((ToggleButton) view).setChecked(false);
                new EventEditorFragment(null, owner.host2.app.mainActivity.activityContext, owner.host2.app.mainActivity);
                break;

            default:
                owner.host2.app.logAction(logTag, "pressed tbPlacesGoto", Lev_ThisApplication.logCategory, R.id.tbPlacesGoto);
                ((ToggleButton) view).setChecked(false);
                if (owner.selectedPlace != null) {
                    // Only the default action passes the selected place to the event editor.
                    new EventEditorFragment(owner.selectedPlace, owner.host2.app.mainActivity.activityContext, owner.host2.app.mainActivity);
                }
                break;
        }
    }
}
