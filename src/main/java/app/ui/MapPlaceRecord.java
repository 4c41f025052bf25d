package app.ui;

/**
 * The coordinates, the radius and rowId are boxed and can be null. The int fields default to 0.
 */
public final class MapPlaceRecord {
    public Long rowId;
    public String label;
    public Double startLatitude, startLongitude, centerLatitude, centerLongitude;
    public int zoomLevel, widthPx, heightPx, iconIndex, colorIndex, sortIndex;
    public Double endLatitude, endLongitude, radiusMeters;
}
