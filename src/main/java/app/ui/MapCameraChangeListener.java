/*
 * Handles each camera move of the map fragment: stores and displays the new zoom, forwards the
 * position and refreshes overlays, posts a place-visibility pass only when the zoom changed,
 * refreshes markers when flagged, and, once the target zoom is reached with a route waiting,
 * stores the route point as map center and computes the next target zoom.
 */
package app.ui;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;

import app.map.CameraChangeListener;
import app.place.DbPlace;

import java.util.Locale;

public final class MapCameraChangeListener implements CameraChangeListener {
  public final LevActivityFrag_Map map;

  public MapCameraChangeListener(LevActivityFrag_Map map) {
    this.map = map;
  }

  @Override
  public final void onCameraChange(CameraPosition position) {
		int i;
		int j;
		// i records whether the zoom differs from the stored one; it must be taken before the
		// assignment below overwrites zoomLevel.
		if (this.map.zoomLevel != position.zoom) {
			i = 1;
		} else { i = 0; }
		this.map.zoomLevel = position.zoom;
		this.map.zoomLabel.setText(String.format(
				this.map.app.numberLocale,
		    "%s = %.1f", this.map.resources.getString(2131886855), this.map.zoomLevel
		));
		this.map.cameraChangeListener.onCameraChange(position);
		this.map.refreshOverlays();
		if (i != 0) {
			Locale locale = this.map.app.locale;
			// These are the thresholds for the posted runnable: k is half the scale, and m is the
			// scale counted in 1000-metre units with kilometres or 200-metre units otherwise; with
			// scaleMeters 5000, k is 2500 and m is 5 or 25.
			int k = (int)(this.map.scaleMeters / 2.0D);
			if (this.map.app.useKilometers) {
				j = 1000;
			} else {
				j = 200;
			}
			int m = (int)(this.map.scaleMeters / j);
			try {
				if (this.map.overlayView != null) {
					j = this.map.dbPlaces.length;
					if (j < 1) {
						this.map.dbPlaces = new DbPlace[0];
					} else {
						this.map.overlayView.post(new DbPlacesVisibilityRunnable(this.map, j, m, k));
					}
				}
			} catch (Exception e) {
				this.map.app.logError(e,
						"LevActivityFrag_Map.ShowHideDBPlaces: ", null);
			}
		}
		if (this.map.needsUpdate) {
			this.map.refreshMarkers();
		}
		if (this.map.zoomLevel == this.map.targetZoom) {
			// pendingCenter is cleared first so the route centering runs once per request, and
			// later camera changes that land on the target zoom do not repeat it.
			if (this.map.pendingCenter) {
				this.map.pendingCenter = false;
				ActorRoute actorRoute = this.map.pendingRoute;
				if (actorRoute != null) {
					this.map.mapCenter = new LatLng(actorRoute.latitude, this.map.pendingRoute.longitude);
					Double normal = this.map.pendingRoute.heading;
					Locale locale = this.map.app.locale;
					float f = this.map.mapController.getCamera().zoom;
					// step the zoom until twice the distance fits the map scale, clamped to 3..21
					if (normal != null) {
						int k = ((normal * 2) > this.map.scaleMeters) ? 1 : 0;
						double d = this.map.scaleMeters;
						if (k != 0) {
				      do {
				        if (normal * 2 <= d) { break; }
				        d *= 2;
				        f -= 1.0f;
				        if (f <= 2.0f) { f = 3.0f; break; }
				      } while (true);
				    } else {
				      while (normal * 2 < d) {
				        d /= 2;
				        f += 1.0f;
				        if (f >= 21.0f) { f = 21.0f; break; }
				      }
				      f -= 1.0f;
				    }
			    }
	  			this.map.targetZoom = f;
		  		this.map.applyZoom();
				}
			}
		}
  }
}
