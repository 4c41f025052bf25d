package groups;

import app.ui.PlaceRecord2;

/** The places a group's map centres on: the group's home place and the place picked to show or edit. */
public class PlaceState {
    public PlaceRecord2 centerPlace = null;
    public PlaceRecord2 selectedPlace = null;

    /** Forgets the picked place when the map closes. */
    public void reset() {
        selectedPlace = null;
    }
}
