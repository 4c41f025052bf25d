package app.ui;

import java.sql.Timestamp;
import java.util.Locale;

import app.device.BaseRecord;
import net.casper.data.model.CDataRowSet;
import app.data.CursorReader;
import data.GroupCursor;

/**
 * A place row plus two sets of alias fields. fillAppNames copies the row fields into the aliases;
 * applyAppNames and applyMapNames copy a subset back.
 */
public final class PlaceRecord2 extends BaseRecord {

    public final GroupPlacesTable database;
    // values
    public Long rowId;
    public String label;
    public String description;
    public String notes;        // place type
    public Long groupId;

    // Location Detail fields
    public Double latitude;
    public Double longitude;
    public Double accuracy;
    public Double altitude;
    public Double heading;

    public String iconName;

    public Long categoryId;
    public Timestamp createdAt;
    public Long lastSeen;
    public String status;
    public String statusText;

    public String extra;     // drawable name of the place icon

    public Long sequence;
    public int flags;

    public String shortLabel;
    public Double speed;

    public Long lastUpdate = null;
    public Long parentId = null;
    public Long version = -1L;
    public Long retries = 0L;

    public PlaceRecord2(GroupPlacesTable database) {
        this.database = database;
    }

    /**
     * Reads the cursor's current row. On failure the error is logged, fields read so far keep
     * their new values and the rest keep their old ones.
     */
    public final void readRow(PlaceColumnIndexes columnIndexes, CursorReader sourceRow) {
        Locale loc = this.database.store.app.locale;
        try {
            CDataRowSet crs = sourceRow.rowSet;
            // set values from current row of resultset
            this.rowId = crs.getLong(columnIndexes.placeIdColumn);
            this.label = crs.getString(columnIndexes.placeLabelColumn);
            this.description = crs.getString(columnIndexes.placeNameColumn);
            this.notes = crs.getString(columnIndexes.placeTypeColumn);
            this.groupId = crs.getLong(columnIndexes.regGroupIdColumn);
            this.latitude = crs.getDouble(columnIndexes.latitudeColumn);
            this.longitude = crs.getDouble(columnIndexes.longitudeColumn);
            this.accuracy = crs.getDouble(columnIndexes.innerRadiusColumn);
            this.altitude = crs.getDouble(columnIndexes.outerRadiusColumn);
            this.heading = crs.getDouble(columnIndexes.midRadiusColumn);
            this.iconName = crs.getString(columnIndexes.wifiSsidColumn);
            this.categoryId = crs.getLong(columnIndexes.placeLastUpdateMsColumn);
            this.createdAt = crs.getTimestamp(columnIndexes.placeLastUpdateColumn);
            this.lastSeen = crs.getLong(columnIndexes.placeDisabledColumn);
            this.status = crs.getString(columnIndexes.smsNumberColumn);
            this.statusText = crs.getString(columnIndexes.smsNameColumn);

            // extra = drawable symbol name
            this.extra = crs.getString(columnIndexes.placeIconNameColumn);
            this.shortLabel = crs.getString(columnIndexes.placeColourNameColumn);
            this.sequence = crs.getLong(columnIndexes.placeColourIndexColumn);
            // Colour name and colour index are kept together. If either is missing, both fall back
            // to index 0 and an empty name.
            if ((this.sequence == null) || (this.shortLabel == null)) {
                this.sequence = 0L;     // use index 0
                this.shortLabel = "";
            }
            // Every read resets the retry count.
            this.retries = 0L;
        } catch (Exception ex) {
            this.database.store.app.logException(ex, "Lev_Sqlite.get_rowClass: ", null);
        }
    }

    // The names the application class's place code uses for these values: the table's readRow and
    // fill set them from the columns' values, GroupPlacesTable.update and save write them back.
    public Long placeId;          // PlaceID (rowId)
    public String placeLabel;     // PlaceLabel (label)
    public Long regGroupId;       // RegGroupID (groupId)
    public Double radius;         // MidRadius (heading): the place's radius; Inner/Outer are 75 m either side
    public Long inOutState;       // InStatus (version)
    public Timestamp entryTime;   // InTimestamp_ms (lastUpdate)
    public Timestamp exitTime;    // OutTimestamp_ms (parentId)
    public Double distanceKm;     // ToPlace_km (speed)
    // and the names the story event of a place entry or exit reads (set by fillAppNames only)
    public Long inStatus;         // InStatus
    public Long inTimestampMs;    // InTimestamp_ms
    public Long outTimestampMs;   // OutTimestamp_ms
    public Long deviceId;         // PlaceID
    public String userString;     // PlaceLabel
    public String addressLine;    // PlaceName
    public String locality;       // PlaceType
    public Double priority;       // OuterRadius
    public Long palIds;           // PlaceColourIndex
    public String addrLabel;      // PlaceIconName

    /**
     * Copies only; nothing is read from the cursor. Null times stay null, and millisecond values
     * become Timestamps. A record never given a version has inOutState and inStatus at -1.
     */
    public final void fillAppNames() {
        placeId = rowId;
        placeLabel = label;
        regGroupId = groupId;
        radius = heading;
        inOutState = version;
        entryTime = lastUpdate != null ? new Timestamp(lastUpdate) : null;
        exitTime = parentId != null ? new Timestamp(parentId) : null;
        distanceKm = speed;
        inStatus = version;
        inTimestampMs = lastUpdate;
        outTimestampMs = parentId;
        deviceId = rowId;
        userString = label;
        addressLine = description;
        locality = notes;
        priority = altitude;
        palIds = sequence;
        addrLabel = extra;
        name = description;
        details = notes;
        minRadius = accuracy;
        maxRadius = altitude;
        shape = sequence;
    }

    /**
     * Writes back only the application names; story-event and map names are not copied back.
     * Timestamps become epoch milliseconds, and null stays null.
     */
    public final void applyAppNames() {
        rowId = placeId;
        label = placeLabel;
        groupId = regGroupId;
        heading = radius;
        version = inOutState;
        lastUpdate = entryTime != null ? entryTime.getTime() : null;
        parentId = exitTime != null ? exitTime.getTime() : null;
        speed = distanceKm;
    }

    /** Reads a place of the server's group rows (the group places sync) into this record. */
    public final void fill(PlaceColumnIndexes columnIndexes, GroupCursor groups) {
        // readRow logs rather than throws, so the names are filled even from a partly read row.
        readRow(columnIndexes, groups.reader);
        fillAppNames();
    }

    // The names the map (LevActivityFrag_Map) uses for a place: set by fillAppNames; a place the map makes
    // (callEditPlaceFromMarker) is given them and applyMapNames puts them where Dialog_EditPlace reads them.
    public String name;           // PlaceName (description)
    public String details;        // PlaceType (notes), the address
    public Double minRadius;      // InnerRadius (accuracy)
    public Double maxRadius;      // OuterRadius (altitude)
    public Long shape;            // PlaceColourIndex (sequence): green, blue, orange, red

    /**
     * Each field is copied back even when null, except the colour index, which keeps its read
     * value when shape is null. placeId also overwrites rowId here.
     */
    public final void applyMapNames() {
        rowId = placeId;
        description = name;
        notes = details;
        heading = radius;
        accuracy = minRadius;
        altitude = maxRadius;
        if (shape != null) {
            sequence = shape;
        }
    }
}
