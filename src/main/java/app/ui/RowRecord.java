package app.ui;

import java.sql.Timestamp;
import java.util.Locale;

import net.casper.data.model.CDataRowSet;

import app.db.CursorReader;
import app.device.BaseRecord;

public final class RowRecord extends BaseRecord {
    public String address;
    public Long categoryId;
    public Long createdBy;
    public Long deviceId;
    public String email;
    public Long endId;
    public Long hostIdentifier;
    public Long modifiedBy;
    public Long parentId;
    public Long parentRefId;
    public Double score;
    public Long sessionId;
    public Long startId;
    public Long typeId;
    public String phone;
    public String title;
    public String description;
    public Long levelId;
    public String label;
    public Double amount;
    public Double rate;
    public Long statusId;
    public Long version;
    public Long total;
    public String name;
    public Long regionId;
    public Long pinId;
    public Long accountId;
    public Timestamp syncedAt;
    public Long countryId;
    public Double weight;
    public String typeLabel;
    public Long groupId;
    public boolean fresh;
    public Long port;
    public Long sequence;
    public String note;
    public Timestamp createdAt;
    public Timestamp updatedAt;
    public Long ownerId;
    public String code;
    public Long flags;
    public Long userId;
    public final StoryEventsTable owner;
    public Long recordId;
    public String tagOne;
    public String tagTwo;
    public String tagThree;
    public String tagFour;
    public String tagFive;
    public String nickname;
    public String extra;
    public boolean active;

    public RowRecord(StoryEventsTable owner) {
        this.owner = owner;
        this.fresh = true;
    }

    public final void readRow(ColumnIndex columns, CursorReader reader) {
        CDataRowSet row;
        StoryEventsTable the = this.owner;
        Locale locale = the.context.app.locale;
        try {
            row = (CDataRowSet) reader.rowSet;

            this.recordId = row.getLong(columns.recordId);
            this.fresh = false;
            this.createdAt = row.getTimestamp(columns.createdAt);
            this.version = row.getLong(columns.version);
            this.total = row.getLong(columns.total);
            this.name = row.getString(columns.name);
            this.address = row.getString(columns.address);
            this.phone = row.getString(columns.phone);
            this.accountId = row.getLong(columns.accountId);
            this.email = row.getString(columns.email);
            this.regionId = row.getLong(columns.regionId);
            this.syncedAt = row.getTimestamp(columns.syncedAt);
            this.countryId = row.getLong(columns.countryId);
            this.startId = row.getLong(columns.startId);
            this.endId = row.getLong(columns.endId);
            this.parentRefId = row.getLong(columns.parentRefId);
            this.flags = row.getLong(columns.flags);
            this.port = row.getLong(columns.port);
            this.userId = row.getLong(columns.userId);
            this.sessionId = row.getLong(columns.sessionId);
            this.deviceId = row.getLong(columns.deviceId);
            this.pinId = row.getLong(columns.pinId);
            this.hostIdentifier = row.getLong(columns.hostIdentifier);
            this.createdBy = row.getLong(columns.createdBy);
            this.modifiedBy = row.getLong(columns.modifiedBy);
            this.title = row.getString(columns.title);
            this.description = row.getString(columns.description);
            this.sequence = row.getLong(columns.sequence);
            this.parentId = row.getLong(columns.parentId);
            this.code = row.getString(columns.code);
            this.amount = row.getDouble(columns.amount);
            this.categoryId = row.getLong(columns.categoryId);
            this.label = row.getString(columns.label);
            this.rate = row.getDouble(columns.rate);
            this.statusId = row.getLong(columns.statusId);
            this.note = row.getString(columns.note);
            this.weight = row.getDouble(columns.weight);
            this.typeId = row.getLong(columns.typeId);
            this.typeLabel = row.getString(columns.typeLabel);
            this.score = row.getDouble(columns.score);
            this.groupId = row.getLong(columns.groupId);
            this.levelId = row.getLong(columns.levelId);
            this.active = false;
            this.tagOne = null;
            this.tagTwo = null;
            this.tagThree = null;
            this.tagFour = null;
            this.tagFive = null;
        } catch (Exception exception) {
            the.context.app.logException(exception, "Lev_Sqlite.get_rowClass: ", null);
        }
    }
}
