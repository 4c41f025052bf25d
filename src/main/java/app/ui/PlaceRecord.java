package app.ui;

import java.util.Locale;

import app.ui.TrackSource;
import app.device.BaseRecord;
import net.casper.data.model.CDataRowSet;

public final class PlaceRecord extends BaseRecord {
   public Long rowId;
   public Long parentId;
   public Long createdAt;
   public Long updatedAt;
   public Long ownerId;
   public Long statusCode;
   public Long typeId;
   public Long categoryId;
   public Long regionId;
   public Long zoneId;
   public Long stopId;
   public Long routeId;
   public Long fareId;
   public Long depotId;
   public String label;
   public String notes;
   public Long distance;
   public Long duration;
   public Long priority;
   public String addressLine;
   public String city;
   public String postcode;
   public String country;
   public String phone;
   public Long startTime;
   public String contactName;
   public String website;
   public String description;
   public Long endTime;
   public final GroupLinksTable owner;

   public PlaceRecord(GroupLinksTable owner) {
      this.owner = owner;
      this.startTime = 0L;
      this.endTime = 0L;
   }

   public final void readRow(GroupColumnIndexes columns, TrackSource source) {
      GroupLinksTable table = this.owner;
      Locale locale = table.sqlite.app.dataLocale;

      try {
         CDataRowSet rowSet = (CDataRowSet)source.rowSet;
         this.rowId = rowSet.getLong(columns.rowIdColumn);
         this.parentId = rowSet.getLong(columns.parentIdColumn);
         this.createdAt = rowSet.getLong(columns.createdAtColumn);
         this.updatedAt = rowSet.getLong(columns.updatedAtColumn);
         this.ownerId = rowSet.getLong(columns.ownerIdColumn);
         this.statusCode = rowSet.getLong(columns.statusCodeColumn);
         this.typeId = rowSet.getLong(columns.typeIdColumn);
         this.categoryId = rowSet.getLong(columns.categoryIdColumn);
         this.regionId = rowSet.getLong(columns.regionIdColumn);
         this.zoneId = rowSet.getLong(columns.zoneIdColumn);
         this.stopId = rowSet.getLong(columns.stopIdColumn);
         this.routeId = rowSet.getLong(columns.routeIdColumn);
         this.fareId = rowSet.getLong(columns.fareIdColumn);
         this.depotId = rowSet.getLong(columns.depotIdColumn);
         this.label = rowSet.getString(columns.labelColumn);
         this.notes = rowSet.getString(columns.notesColumn);
         this.distance = rowSet.getLong(columns.distanceColumn);
         this.duration = rowSet.getLong(columns.durationColumn);
         this.priority = rowSet.getLong(columns.priorityColumn);
         this.addressLine = rowSet.getString(columns.addressLineColumn);
         this.city = rowSet.getString(columns.cityColumn);
         this.postcode = rowSet.getString(columns.postcodeColumn);
         this.country = rowSet.getString(columns.countryColumn);
         this.phone = rowSet.getString(columns.phoneColumn);
         this.startTime = rowSet.getLong(columns.startTimeColumn);
         this.contactName = rowSet.getString(columns.contactNameColumn);
         this.website = rowSet.getString(columns.websiteColumn);
         this.description = rowSet.getString(columns.descriptionColumn);
         this.endTime = rowSet.getLong(columns.endTimeColumn);
      } catch (Exception e) {
         table.sqlite.app.logException(e, "Lev_Sqlite.get_rowClass: ", null);
      }
   }
}
