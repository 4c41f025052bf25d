/*
 * Routes clicks from many controls of one CloseablePanel through a single listener, where the int
 * mode fixed at construction picks the branch that runs. The branches flip toggles and show or
 * hide panel views, then call panel methods such as updateToggleStates, collectEventTypes,
 * onRefresh or acknowledgeAllEvents. All state lives in the panel; this class holds only owner and
 * mode. The member-filter and place-filter branches also start a StoryFilterMember with the
 * panel's activity state, settings store and activity data, passing false for members and true for
 * places.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

public final class PlaceClickListener implements View.OnClickListener {

    /**
     * Panel that every branch reads and changes; none of the branches check it for null.
     */
    public final CloseablePanel owner;

    // selects which control's click this listener handles
    public final int mode;

    /**
     * The mode is not checked here; a value outside 0 to 27 is not an error and runs the default
     * branch on each click.
     */
    public PlaceClickListener(CloseablePanel owner, int mode) {

        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        // Each value from 0 to 27 has its own case, so the default branch below runs only for
        // values outside that range, such as 28 or -1.
        switch (mode) {

            // Unchecks and hides the other-types toggle and brings back the all-types toggle. The
            // filter toggles are read only after updateToggleStates runs, so the member and place
            // buttons follow any change it makes to them.
            case 0: {
                final CloseablePanel n = owner;

                ToggleButton button = n.otherTypesToggle;
                button.setChecked(false);
                button.setVisibility(View.GONE);
                n.allTypesToggle.setVisibility(View.VISIBLE);

                n.hiddenLabel.setVisibility(View.GONE);

                n.updateToggleStates();

                // show the member and place buttons only while their filters are on
                if (n.memberFilterToggle.isChecked()) {
                    n.memberButton.setVisibility(View.VISIBLE);
                } else {
                    n.memberButton.setVisibility(View.GONE);
                }

                if (n.placeFilterToggle.isChecked()) {
                    n.placeButton.setVisibility(View.VISIBLE);
                } else {
                    n.placeButton.setVisibility(View.GONE);
                }


                n.geofenceLabel.setVisibility(View.GONE);
            }
            break;


            // Inverts the member filter and keeps the settings layout visible, then opens the
            // member filter with false, which the default branch passes as true for places.
            case 27: {

                final CloseablePanel n = owner;
                n.memberFilterToggle.setChecked(!n.memberFilterToggle.isChecked());
                n.settingsLayoutA.setVisibility(View.VISIBLE);

                new StoryFilterMember(n.activityState, n.host3.parent.settingsStore, n.host3.activityData, false);
            }
            break;


            // Place-filter counterpart of the mode 27 branch, reached by any mode without its own
            // case.
            default: {

                final CloseablePanel n = owner;
                n.placeFilterToggle.setChecked(!n.placeFilterToggle.isChecked());
                n.settingsLayoutA.setVisibility(View.VISIBLE);

                new StoryFilterMember(n.activityState, n.host3.parent.settingsStore, n.host3.activityData, true);
            }
            break;


            // Unchecks the place toggle before the panel acknowledges all events.
            case 26: {

                final CloseablePanel n = owner;
                n.placeToggle.setChecked(false);
                n.acknowledgeAllEvents();

            }
            break;


            case 24: {

                final CloseablePanel n = owner;
                n.eventsToggle.setChecked(n.eventsToggle.isChecked());
                n.onRefresh();
            }
            break;


            case 25: {

                final CloseablePanel n = owner;
                n.memberToggle.setChecked(n.memberToggle.isChecked());
                n.onRefresh();
            }
            break;


            // Behaviour depends on the current visibility of the settings layout. If it is hidden,
            // it is revealed and the type toggles are swapped without a refresh. Otherwise the
            // event types are collected before onRefresh. Both paths leave the layout visible.
            case 2: {

                final CloseablePanel n = owner;
                n.overrideToggle.setChecked(false);

                if (n.settingsLayoutA.getVisibility() == View.GONE) {
                    n.settingsLayoutA.setVisibility(View.VISIBLE);

                    n.allTypesToggle.setVisibility(View.GONE);
                    n.otherTypesToggle.setVisibility(View.VISIBLE);
                    n.updateToggleStates();

                } else {
                    n.collectEventTypes();

                    n.settingsLayoutA.setVisibility(View.VISIBLE);
                    n.onRefresh();
                }
            }
            break;


            // Clears the archived toggle, then sets every panel toggle off through
            // setAllToggles(false).
            case 22: {

                final CloseablePanel n = owner;
                n.archivedToggle.setChecked(false);
                n.setAllToggles(false);
            }
            break;


            case 20: {

                final CloseablePanel n = owner;
                n.recentToggle.setChecked(false);
                n.selectDefaultToggles();
            }
            break;


            // Sets all toggles to the opposite of the move toggle, so a checked move toggle turns
            // them all off.
            case 21: {

                final CloseablePanel n = owner;
                n.pendingToggle.setChecked(false);
                n.setAllToggles(!n.moveToggle.isChecked());
            }
            break;


            // Resets the panel to event filtering. It checks only the event filter and drops the
            // chosen member and place by nulling their ids, names and icon. All of this happens
            // before onRefresh, so the refresh runs with no member or place selected.
            case 10: {

                final CloseablePanel n = owner;
                n.memberOnlyToggle.setChecked(true);
                n.settingsLayoutA.setVisibility(View.VISIBLE);

                n.memberFilterToggle.setChecked(false);
                n.placeFilterToggle.setChecked(false);
                n.eventFilterToggle.setChecked(true);

                n.selectDefaultToggles();


                n.groupMemberId = null;
                n.groupMemberName = null;

                n.placeId = null;
                n.placeName = null;
                n.placeIconName = null;

                n.allTypesToggle.setVisibility(View.GONE);
                n.otherTypesToggle.setVisibility(View.VISIBLE);

                n.updateToggleStates();
                n.onRefresh();
            }
            break;


            // Like the visible-layout path of mode 2, but it also swaps the type toggles and calls
            // updateToggleStates before refreshing.
            case 23: {

                final CloseablePanel n = owner;
                n.visibleToggle.setChecked(false);

                n.collectEventTypes();

                n.settingsLayoutA.setVisibility(View.VISIBLE);
                n.allTypesToggle.setVisibility(View.GONE);
                n.otherTypesToggle.setVisibility(View.VISIBLE);
                n.updateToggleStates();

                n.onRefresh();
            }
            break;


            // performClick runs the acknowledge button's own click handling, so modes 1 and 9 act
            // exactly like tapping that button.
            case 1: {
                this.owner.ackButton.performClick();
            }
            break;


            case 9: {

                this.owner.ackButton.performClick();
            }
            break;


            // Modes 3 to 8 and 11 to 19 all only recollect the event types, with no refresh or
            // visibility change.
            case 3: {
                this.owner.collectEventTypes();
            }
            break;


            case 4: {
                this.owner.collectEventTypes();
            }
            break;


            case 5: {
                this.owner.collectEventTypes();
            }
            break;


            case 6: {
                this.owner.collectEventTypes();
            }
            break;


            case 7: {
                this.owner.collectEventTypes();
            }
            break;


            case 8: {
                this.owner.collectEventTypes();
            }
            break;


            case 11: {
                this.owner.collectEventTypes();
            }
            break;


            case 12: {
                this.owner.collectEventTypes();
            }
            break;


            case 13: {
                this.owner.collectEventTypes();
            }
            break;


            case 14: {
                this.owner.collectEventTypes();
            }
            break;


            case 15: {

                this.owner.collectEventTypes();
            }
            break;


            case 16: {
                this.owner.collectEventTypes();
            }
            break;


            case 17: {
                this.owner.collectEventTypes();
            }
            break;


            case 18: {
                this.owner.collectEventTypes();
            }
            break;


            case 19: {
                this.owner.collectEventTypes();
            }
            break;
        }
    }
}
