/*
 * Looks up where each place column sits in a cursor, once, when the object is built. It keeps
 * those nineteen positions in final fields so rows can later be read by index without name
 * lookups.
 */
package app.ui;

import app.device.BaseRecord;
import app.data.CursorReader;

/**
 * Precomputed column indexes for place-related projections.
 */
public final class PlaceColumnIndexes extends BaseRecord
{
    public final int placeIdColumn;
    public final int placeLabelColumn;
    public final int placeNameColumn;
    public final int placeTypeColumn;
    public final int regGroupIdColumn;
    public final int latitudeColumn;
    public final int longitudeColumn;
    public final int innerRadiusColumn;
    public final int outerRadiusColumn;
    public final int midRadiusColumn;
    public final int wifiSsidColumn;
    public final int placeLastUpdateMsColumn;
    public final int placeLastUpdateColumn;
    public final int placeDisabledColumn;
    public final int smsNumberColumn;
    public final int smsNameColumn;
    public final int placeIconNameColumn;
    public final int placeColourNameColumn;
    public final int placeColourIndexColumn;

    /**
     * The indexes match the cursor's column layout at construction and never change, so they are
     * only valid for cursors built with that same projection.
     */
    public PlaceColumnIndexes(final CursorReader cursor)
    {
        super();

        // Names are matched exactly as spelled here, underscores and suffixes included.
        placeIdColumn = cursor.getColumnIndex("PlaceID");
        placeLabelColumn = cursor.getColumnIndex("PlaceLabel");
        placeNameColumn = cursor.getColumnIndex("PlaceName");
        placeTypeColumn = cursor.getColumnIndex("PlaceType");
        regGroupIdColumn = cursor.getColumnIndex("RegGroupID");
        latitudeColumn = cursor.getColumnIndex("Latitude");
        longitudeColumn = cursor.getColumnIndex("Longitude");
        innerRadiusColumn = cursor.getColumnIndex("InnerRadius");
        outerRadiusColumn = cursor.getColumnIndex("OuterRadius");
        midRadiusColumn = cursor.getColumnIndex("MidRadius");
        wifiSsidColumn = cursor.getColumnIndex("Wifi_SSID");
        // PlaceLastUpdate_ms and PlaceLastUpdate are looked up separately, so each field holds its
        // own column's position.
        placeLastUpdateMsColumn = cursor.getColumnIndex("PlaceLastUpdate_ms");
        placeLastUpdateColumn = cursor.getColumnIndex("PlaceLastUpdate");
        placeDisabledColumn = cursor.getColumnIndex("PlaceDisabled");
        smsNumberColumn = cursor.getColumnIndex("SMS_number");
        smsNameColumn = cursor.getColumnIndex("SMS_name");
        placeIconNameColumn = cursor.getColumnIndex("PlaceIconName");
        placeColourNameColumn = cursor.getColumnIndex("PlaceColourName");
        // Field declaration order has no effect on the values; each index depends only on its
        // column name.
        placeColourIndexColumn = cursor.getColumnIndex("PlaceColourIndex");
    }

}
