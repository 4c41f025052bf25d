/*
 * Holds one group link row read from a CDataRowSet. readRow copies each column named by a
 * GroupColumnIndexes into a generically named field, then fillLinkNames copies a subset of those
 * into the link-named fields. A read failure is logged through the owning table's app rather than
 * thrown. In that case the fields read before the failure keep their new values and the rest keep
 * their old ones.
 */
package app.ui;

import java.util.Locale;

import app.data.CursorReader;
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
   // the link as the group link detail (Dialog_GroupLinkDetail) names it, filled by readRow:
   // the link ids, its label and expiry, the profile's phone, e-mail, web and pictures
   public Long groupId;
   public Long memberLinkId;
   public Long deviceId;
   public Long assignedMemberId;
   public String linkLabel;
   public String title;
   public Long timestamp;
   public String primaryName;
   public String secondaryName;
   public String otherName;
   public String imagePath;
   public String secondImagePath;
   /**
    * Table this record belongs to; readRow reaches the app for locale and logging through
    * owner.owner.app.
    */
   public final GroupLinksTable owner;

   /**
    * startTime and endTime start at 0 rather than null, so both hold a value even before any row
    * is read.
    */
   public PlaceRecord(GroupLinksTable owner) {
      this.owner = owner;
      this.startTime = 0L;
      this.endTime = 0L;
   }

   /**
    * Reads the row by column index. Field and column names do not match, for example rowId comes
    * from myGroupIdColumn and routeId from subscribeKeyColumn. Any change to this list must
    * therefore also keep fillLinkNames reading the intended fields.
    */
   public final void readRow(GroupColumnIndexes columns, CursorReader source) {
      GroupLinksTable table = this.owner;
      Locale locale = table.owner.app.locale;

      try {
         CDataRowSet rowSet = source.rowSet;
         this.rowId = rowSet.getLong(columns.myGroupIdColumn);
         this.parentId = rowSet.getLong(columns.linkIdColumn);
         this.createdAt = rowSet.getLong(columns.linkTimestampColumn);
         this.updatedAt = rowSet.getLong(columns.publisherGroupIdColumn);
         this.ownerId = rowSet.getLong(columns.subscriberGroupIdColumn);
         this.statusCode = rowSet.getLong(columns.blockedByGroupIdColumn);
         this.typeId = rowSet.getLong(columns.blockedByTmmIdColumn);
         this.categoryId = rowSet.getLong(columns.blockedTimestampColumn);
         this.regionId = rowSet.getLong(columns.clearedByGroupIdColumn);
         this.zoneId = rowSet.getLong(columns.clearedByTmmIdColumn);
         this.stopId = rowSet.getLong(columns.clearedTimestampColumn);
         this.routeId = rowSet.getLong(columns.subscribeKeyColumn);
         this.fareId = rowSet.getLong(columns.subscribeKeyExpiresColumn);
         this.depotId = rowSet.getLong(columns.regGroupIdColumn);
         this.label = rowSet.getString(columns.groupLabelColumn);
         this.notes = rowSet.getString(columns.groupNameColumn);
         this.distance = rowSet.getLong(columns.appPackageKeyColumn);
         this.duration = rowSet.getLong(columns.lastUpdateColumn);
         this.priority = rowSet.getLong(columns.groupExpiresColumn);
         this.addressLine = rowSet.getString(columns.groupIconColumn);
         this.city = rowSet.getString(columns.groupIconPhotoColumn);
         this.postcode = rowSet.getString(columns.profileImageColumn);
         this.country = rowSet.getString(columns.profilePaintColumn);
         this.phone = rowSet.getString(columns.profileTextColumn);
         this.startTime = rowSet.getLong(columns.publicModeColumn);
         this.contactName = rowSet.getString(columns.profilePhoneColumn);
         this.website = rowSet.getString(columns.profileEmailColumn);
         this.description = rowSet.getString(columns.profileWebColumn);
         this.endTime = rowSet.getLong(columns.profilePhoneSmsFlagColumn);
         // Reached only when every read above succeeded; an exception skips it, leaving the
         // link-named fields as they were.
         fillLinkNames();
      } catch (Exception e) {
         // The log tag names the reader, not this class, so failures appear under get_rowClass.
         table.owner.app.logException(e, "Lev_Sqlite.get_rowClass: ", null);
      }
   }

   // the names of the group link detail from the columns read (also for a row of the local table, GroupLinksTable.readRow):
   // the page group and the link, the subscribing group (none: an open invitation), the group that blocked the link,
   // the subscribe key (as keyed in) and its expiry, the profile's phone, e-mail, web and pictures
   public final void fillLinkNames() {
      this.groupId = this.rowId;
      this.memberLinkId = this.parentId;
      this.deviceId = this.ownerId;
      this.assignedMemberId = this.statusCode;
      // The key is zero-padded to six digits with Locale.ROOT, so the digits are ASCII whatever
      // the device locale; for example 4217 becomes "004217". A null key leaves both linkLabel and
      // title null.
      this.linkLabel = this.title = this.routeId == null ? null : String.format(Locale.ROOT, "%06d", this.routeId);
      this.timestamp = this.fareId;
      this.primaryName = this.contactName;
      this.secondaryName = this.website;
      this.otherName = this.description;
      this.imagePath = this.postcode;
      this.secondImagePath = this.country;
   }
}
