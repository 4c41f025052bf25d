package com.torrenia.mobility.levmobility;

/**
 * After a zoom, shows the places whose radius is between minSize and halfSize metres (a circle too small
 * to see or larger than half the map is hidden); while one place is shown, only that place.
 */
public class ShowHidePlacesRunnable implements Runnable {
    public final LevActivityFrag_Map map;
    public final int count;
    public final int minSize;
    public final int halfSize;
    public final String tag;

    public ShowHidePlacesRunnable(LevActivityFrag_Map map, int count, int minSize, int halfSize, String tag) {
        this.map = map;
        this.count = count;
        this.minSize = minSize;
        this.halfSize = halfSize;
        this.tag = tag;
    }

    @Override
    public void run() {
        LevActivityFrag_Map m = map;
        try {
            for (int i = 0; i < count; i++) {
                LevActivityFrag_Map.MapPlace place = m.placeMarkers[i];
                boolean visible;
                if (m.showPlaceRecord != null) {
                    visible = place.record.placeId.longValue() == m.showPlaceRecord.placeId.longValue();
                    if (visible) {
                        place.marker.showInfoWindow();
                    }
                } else {
                    visible = place.record.radius > minSize && place.record.radius < halfSize;
                }
                place.marker.setVisible(visible);
                place.circle.setVisible(visible);
            }
            m.mapView.invalidate();
        } catch (Exception e) {
            m.app.logError(tag, e, null);
        }
    }
}
