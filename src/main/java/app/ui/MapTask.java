/*
 * Runs one of three map jobs chosen by the action code: a timed refresh (0), a full redraw (1), or
 * plotting a place-search result (any other value). Each job drives the map fragment the task was
 * built with. Exceptions inside each job's try block are logged rather than passed to the caller.
 */
package app.ui;

import android.location.Address;

import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Locale;

import core.LocationState;

public final class MapTask implements Runnable {
    public final int action;
    public final LevActivityFrag_Map mapFragment;

    public MapTask(LevActivityFrag_Map mapFragment, int action) {
        this.action = action;
        this.mapFragment = mapFragment;
    }

    @Override
    public void run() {
        if (action == 0) {
            final LevActivityFrag_Map fragment = mapFragment;
            final String REPORT = "LevActivityFrag_Map".concat(".tmrRefreshOnTick.run: ");
            // The time is stamped before the skip check, so a skipped tick still updates
            // lastRefreshTime.
            fragment.app.locationState.lastRefreshTime = fragment.timeSource.now();
            try {
                Lev_ThisApplication app = fragment.app;
                // With no main activity the tracking check is bypassed and refreshMap always runs.
                if (app.mainActivity != null) {
                    LocationState state = app.locationState;
                    // skip the refresh while tracking runs and the map is not in front
                    if (state.trackingEnabled && state.serviceBound && state.updatesActive && (app.inBackground || !app.screenVisible)) {
                        return;
                    }
                }
                fragment.refreshMap();
            } catch (Exception er) {
                fragment.app.logException(REPORT, er);
            }
            return;
        } else if (action == 1) {
            final LevActivityFrag_Map fragment = this.mapFragment;
            final String REPORT = "LevActivityFrag_Map.DrawOnMap.run: ";

            Locale locale = fragment.app.locale;
            try {
                if (fragment.mapView != null) {
                    // PostedActionRunnable action 8 is posted with TRUE before the draw and with
                    // FALSE after it. Both run later from the handler's queue, not inline.
                    fragment.handler.post(new PostedActionRunnable(fragment, 8, Boolean.TRUE));

                    // The map is cleared first, then clusterMode chooses between drawing clusters
                    // and drawing single members.
                    fragment.clearMap();
                    if (fragment.clusterMode) {
                        fragment.drawClusters();
                    } else {
                        fragment.drawMembers();
                    }


                    fragment.handler.post(new PostedActionRunnable(fragment, 8, Boolean.FALSE));

                    fragment.finishDraw();
                }
            } catch (Exception er) {
                fragment.app.logError(er, REPORT, null);
            }
            return;
        } else {
            final LevActivityFrag_Map fragment = mapFragment;
            final Lev_ThisApplication app = fragment.app;

             // Both values are read from app.placeSearch and cast before any checks.
             String place = (String) app.placeSearch.savedSearch;
             Address address = (Address) app.placeSearch.searchResult;

            // When the main activity is gone, the fragment is finished instead of plotting.
            if (app.mainActivity == null) { fragment.finish(); }
            else {
                try {
                    if (fragment.mapView != null) {
                        // PostedTask action 3 runs from the map view's queue with the found
                        // address and the search text.
                        fragment.mapView.post(new PostedTask(fragment, address, place, 3));
                    }
                } catch (Exception er) {
                    fragment.app.logError(er, "LevActivityFrag_Map.PlotFoundPlace: ", null);
                }
            }
        }
    }
}
