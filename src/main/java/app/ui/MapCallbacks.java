/*
 * Map listener that forwards marker events to the owning map fragment. Info-window clicks open
 * marker details unless pick mode is on and details are disabled. Marker clicks hide the top and
 * bottom panels, show the info panel and schedule a follow-up task.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_Map;

public final class MapCallbacks implements common.MarkerClickHandler, common.InfoWindowClickHandler {
    public final LevActivityFrag_Map owner;

    public MapCallbacks(LevActivityFrag_Map owner) {
        this.owner = owner;
    }

    @Override
    public final void onInfoWindowClick(model.MapMarker marker) {
        if( !owner.app.mapPickMode || owner.app.mainActivity.mapState.markerDetailsEnabled) {
            owner.showMarkerDetails(marker);
        }
    }

    @Override
    public boolean onMarkerClick(model.MapMarker marker) {
        owner.topPanel.setVisibility(View.GONE);
        owner.bottomPanel.setVisibility(View.GONE);
        owner.infoPanel.setVisibility(View.VISIBLE);
        // Task kind 4 runs on the owner's handler 4000 ms later; returning false does not mark the
        // click as consumed.
        owner.handler.postDelayed(new MapActivityTask(owner, 4), 4000L);
        return false;
    }

    public MapCallbacks(LevActivityFrag_Map map, String label) {
        owner = map;
    }
}
