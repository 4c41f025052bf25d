/*
 * Handles the toggle buttons of a SelectedPlaceDialog, with the selector chosen at construction
 * deciding the action. The actions open the event editor, edit the place, fill the holder and post
 * PopulateTask 21, open the map, reselect the group and update the set-default toggle, or start
 * navigation. Every branch logs the press and unchecks the pressed toggle so it acts as a push
 * button. All branches except the map and reselect ones then reset the dialog.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import tasks.PopulateTask;

public final class PlacesToggleClickListener implements View.OnClickListener {
	public final int selector;
	public final SelectedPlaceDialog owner;
	public final String placeTag;

	public PlacesToggleClickListener(SelectedPlaceDialog owner, String placeTag, int selector) {
		this.selector = selector;
		this.owner = owner;
		this.placeTag = placeTag;
	}

	@Override
	public final void onClick(View button) {
		switch (selector) {
			case 0: {
				owner.application.logPress(placeTag, "pressed tbPlacesGoto", Lev_ThisApplication.actionLevel, 2131298126);
				((ToggleButton) button).setChecked(false);
				PlaceRecord2 place = owner.session.selectedPlace;
				if (place != null)
					new EventEditorFragment(place, owner.application.mainActivity.dialogContext, owner.application.mainActivity);
				owner.reset();
				break;
			}
			case 1: {
				owner.application.logPress(placeTag, "pressed tbPlacesEditPlace", Lev_ThisApplication.actionLevel, 2131298125);
				((ToggleButton) button).setChecked(false);
				PlaceRecord2 place = owner.session.selectedPlace;
				if (place != null)
					new EditPlaceDialog(owner.application.mainActivity.dialogContext, null, place.rowId, place, owner.application.mainActivity);
				owner.reset();
				break;
			}
			case 2: {
				owner.application.logPress(placeTag, "pressed tbPlaceStory", Lev_ThisApplication.actionLevel, 2131298119);
				((ToggleButton) button).setChecked(false);
				PlaceRecord2 place = owner.session.selectedPlace;
				if (place != null) {
					// The holder fields are filled before PopulateTask 21 is posted, so they are
					// in place when it runs; without a selected place nothing is posted.
					owner.holder.placeId = place.rowId;
					owner.holder.placeName = place.label;
					owner.holder.placeIconName = place.extra;
					owner.placeDetails.post(new PopulateTask(21, owner));
				}
				owner.reset();
				break;
			}
			case 3: {
				owner.application.logPress(placeTag, "pressed tbPlacesMap", Lev_ThisApplication.actionLevel, 2131298129);
				((ToggleButton) button).setChecked(false);
				Intent gotoMapIntent = new Intent(owner.ctx, LevActivityFrag_Map.class);
				gotoMapIntent.putExtra("MapMode", "MobilityGroup");
				// ShowPlace is added only when a place is selected; MapMode is always
				// MobilityGroup.
				if (owner.session.selectedPlace != null)
					gotoMapIntent.putExtra("ShowPlace", "ShowPlace");
				owner.application.mainActivity.launch(gotoMapIntent);
				break;
			}
			case 4: {
				owner.application.logPress(placeTag, "pressed tbPlacesMapHome", Lev_ThisApplication.actionLevel, 2131298130);
				ToggleButton toggleButton = (ToggleButton) button;
				toggleButton.setChecked(false);
				owner.application.refreshToggle(toggleButton);
				// selectPlace runs only when a place is selected. The set-default toggle is
				// checked when the selected group id equals the home place id, for example 7 and
				// 7; both ids must be non-null because longValue unboxes them.
				if (owner.session.selectedPlace != null)
					owner.session.selectPlace(owner.session.selectedGroupId);
				owner.toggleSetDefault.setChecked(owner.session.selectedGroupId.longValue() == owner.session.homePlaceId.longValue());
				owner.application.refreshToggle(owner.toggleSetDefault);
				break;
			}
			default: {
				owner.application.logPress(placeTag, "pressed tbPlacesNavigation", Lev_ThisApplication.actionLevel, 2131298134);
				((ToggleButton) button).setChecked(false);
				owner.session.openSatNav();
				owner.reset();
				break;
			}
		}
	}

}
