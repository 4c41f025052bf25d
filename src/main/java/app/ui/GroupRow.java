/*
 * Holds one group record. loadRow copies the cursor's columns into generically named fields by the
 * column indices in GroupColumns, then parseGroupJson pulls the WhysorAPI credentials out of the
 * stored JSON. buildGroupJson goes the other way and rebuilds groupJson from those four fields.
 * fillAppNames copies a few of the loaded columns into the alias fields the application reads, so
 * it has to run after loadRow. copy() duplicates the column fields and the four credential fields
 * only.
 */
package app.ui;

import android.net.Uri;

import java.sql.Timestamp;
import java.util.Locale;

import net.casper.data.model.CDataRowSet;

import org.json.JSONObject;

import app.data.CursorReader;
import app.device.BaseRecord;
import app.device.Util;

public final class GroupRow extends BaseRecord {

    /**
     * Used to reach database.app for logging and the locale, and passed on to every copy.
     */
    public final GroupRegisterTable2 appContext;

    public Long groupId;
    public Timestamp createdAt;
    public String groupName;
    public Long groupType;
    public Long parentId;
    public Long sectionId;
    public String rawName;
    public String groupJson;
    public String groupCode;
    public String groupLabel;
    public String groupNote;
    public String groupRegion;
    public String groupZone;
    /**
     * Defaults to zero for a row built by hand; loadRow overwrites it from the public-mode column.
     */
    public Long sortOrder = 0L;
    public String colorCode;
    public String iconName;
    public String iconPath;
    public Long syncFlag = 0L;
    public String syncToken;
    public Timestamp syncedAt;
    public Long versionNo;
    public Long revisionNo;
    public Long rowStateA;
    public Long rowStateB;
    public Long rowStateC;
    public Long pendingCount;
    public Long lastSyncId;
    public Long createdBy;
    public Long updatedBy;
    public Long groupStatus;
    public Timestamp deletedAt;
    public Long ownerId;

    public int retryCount = 0;
    public int attemptCount = 0;
    public long lastAttemptTime = 0L;
    public long nextRetryTime = 0L;
    public boolean isDirty = false;
    public Long cacheTtl = 300L;

    /**
     * Set to null by the constructor, filled by parseGroupJson, and serialised by buildGroupJson.
     */
    public String whysorDomain ;
    public String apiDomain = null;
    public Uri avatarUri = null;
    public String whysorOrgId ;
    public String whysorEmail ;
    public String whysorPassword ;


    // The names the application class uses: the column values readGroup sets them from, and the
    // group's alert counts the story notifications work out (not columns).
    public String name;                // GroupName
    public String title;               // GroupName
    public String colorKey;            // GroupColour
    public String colourId;            // GroupColour
    public Long flags;                 // MyPrivacyConsentFlags
    public Long privacyFlags;          // MyPrivacyConsentFlags
    public Long expiry;                // GroupExpires_ms, none: never
    /**
     * Stays Long.MAX_VALUE until fillAppNames copies expiry into it.
     */
    public long validUntil = Long.MAX_VALUE; // GroupExpires_ms (the sections' name), none: never
    public Long deviceId;              // this device's RegGroupMemberID in the group
    public int alertCount;
    public int totalAlertCount;
    public int newAlertCount;
    public int totalAlerts;
    public int newAlerts;
    public Long lastAlertTime = 0L;
    public Long lastAlertId = 0L;
    public Long maxEventLogId;
    public boolean locked;
    public long pausedTime;
    /** the group's subscription level (a group with members can be deleted below the level its licence requires) */
    public int level;
    public long stoppedTime;

    /**
     * Reads groupName, syncToken, pendingCount and versionNo, so it gives meaningful values only
     * after loadRow or after those fields are set by hand. Each pair of aliases ends up holding
     * the same value. Expiry falls back to Long.MAX_VALUE only when versionNo is null. loadRow
     * already turns a null expiry column into 0, so after loadRow a missing expiry gives expiry 0
     * and validUntil 0.
     */
    public final void fillAppNames() {
        name = title = groupName;
        colorKey = colourId = syncToken;
        flags = privacyFlags = pendingCount;
        expiry = versionNo != null ? versionNo : Long.MAX_VALUE;
        validUntil = expiry;
    }

    public GroupRow(GroupRegisterTable2 appContext) {
        this.appContext = appContext;

        this.whysorDomain = null;
        this.whysorOrgId  = null;
        this.whysorEmail = null;
        this.whysorPassword = null;

    }

    /**
     * A shallow copy: the Timestamp objects are shared with the original, not cloned. The alias,
     * alert, retry, avatarUri and apiDomain fields keep their defaults, so fillAppNames has to be
     * called on the copy if those aliases are needed.
     */
    public final GroupRow copy() {

        GroupRow tmpGrRow = new GroupRow(this.appContext);

        tmpGrRow.groupId = groupId;
        tmpGrRow.createdAt = createdAt;
        tmpGrRow.groupName = groupName;
        tmpGrRow.groupType = groupType;
        tmpGrRow.parentId = parentId;
        tmpGrRow.sectionId = sectionId;
        tmpGrRow.rawName = rawName;
        tmpGrRow.groupJson = groupJson;
        tmpGrRow.groupCode = groupCode;
        tmpGrRow.groupLabel = groupLabel;
        tmpGrRow.groupNote = groupNote;
        tmpGrRow.groupRegion = groupRegion;
        tmpGrRow.groupZone = groupZone;
        tmpGrRow.sortOrder = sortOrder;
        tmpGrRow.colorCode = colorCode;
        tmpGrRow.iconName = iconName;
        tmpGrRow.iconPath = iconPath;
        tmpGrRow.syncFlag = syncFlag;
        tmpGrRow.syncToken = syncToken;
        tmpGrRow.syncedAt = syncedAt;
        tmpGrRow.versionNo = versionNo;
        tmpGrRow.revisionNo = revisionNo;
        tmpGrRow.rowStateA = rowStateA;
        tmpGrRow.rowStateB = rowStateB;
        tmpGrRow.rowStateC = rowStateC;
        tmpGrRow.pendingCount = pendingCount;
        tmpGrRow.lastSyncId = lastSyncId;
        tmpGrRow.createdBy = createdBy;
        tmpGrRow.updatedBy = updatedBy;
        tmpGrRow.groupStatus = groupStatus;
        tmpGrRow.deletedAt = deletedAt;
        tmpGrRow.ownerId = ownerId;

        tmpGrRow.whysorDomain = whysorDomain;
        tmpGrRow.whysorOrgId = whysorOrgId;
        tmpGrRow.whysorEmail = whysorEmail;
        tmpGrRow.whysorPassword = whysorPassword;

        return tmpGrRow;

    }

    /**
     * Parses groupJson only when it starts with "{". The WhysorAPI value is fetched as a string
     * and then parsed again as its own JSON object.
     */
    public final void parseGroupJson() {

        String s_methodNameAndError = "Lev_Sqlite" + ".fromGroupJson(): ";

        String _whysorDomain = null;
        String _whysorOrgId = null;
        String _whysorEmail = null;
        String _whysorPassword = null;

        // The results go into locals first and are always written back after the try. A null or
        // non-object groupJson, or one without WhysorAPI, therefore clears all four credential
        // fields. An exception leaves the values parsed before it, with the rest set to null.
        try {
            if ((this.groupJson != null) && (this.groupJson.startsWith("{"))) {
                JSONObject jAllConfig = new JSONObject(this.groupJson);
                String field_name = "WhysorAPI";
                String sWhysorAPI = Util.getStringOrNull(jAllConfig, field_name);
                if (sWhysorAPI != null) {
                    JSONObject jWhysorAPI = new JSONObject(sWhysorAPI);
                    // domain
                    field_name = "domain";
                    _whysorDomain = Util.getStringOrNull(jWhysorAPI, field_name);
                    field_name = "organizationId";
                    _whysorOrgId = Util.getStringOrNull(jWhysorAPI, field_name);
                    field_name = "email";
                    _whysorEmail = Util.getStringOrNull(jWhysorAPI, field_name);
                    field_name = "password";
                    _whysorPassword = Util.getStringOrNull(jWhysorAPI, field_name);
                }
            }
        } catch (Exception ex) {
            s_methodNameAndError += "Exception: ";
            this.appContext.database.app.logError(ex, s_methodNameAndError, null);
        }
        this.whysorDomain = _whysorDomain;
        this.whysorOrgId = _whysorOrgId;
        this.whysorEmail = _whysorEmail;
        this.whysorPassword = _whysorPassword;

    }

    /**
     * A failing getter logs the error and ends the load there. Later fields keep their previous
     * values, and parseGroupJson is not called.
     */
    public final void loadRow(GroupColumns fields, CursorReader _cursor) {

        Locale locale = this.appContext.database.app.locale;
        try {

            CDataRowSet rs = _cursor.rowSet;

            // get row field values
            this.groupId = rs.getLong(fields.regGroupIdColumn);
            this.createdAt = rs.getTimestamp(fields.createTimestampColumn);
            this.groupName = rs.getString(fields.groupNameColumn);

            this.groupType = rs.getLong(fields.groupPropertyBitsColumn);
            this.parentId = rs.getLong(fields.adminTmmIdColumn);
            this.sectionId = rs.getLong(fields.testerTmmIdColumn);
            this.rawName = rs.getString(fields.groupLabelColumn);

            this.groupJson = rs.getString(fields.groupJsonColumn);
            this.groupCode = rs.getString(fields.groupIconColumn);
            this.groupLabel = rs.getString(fields.groupIconPhotoColumn);
            this.groupNote = rs.getString(fields.profileImageColumn);
            this.groupRegion = rs.getString(fields.profilePaintColumn);
            this.groupZone = rs.getString(fields.profileTextColumn);

            this.sortOrder = rs.getLong(fields.publicModeColumn);
            this.colorCode = rs.getString(fields.profilePhoneColumn);
            this.iconName = rs.getString(fields.profileEmailColumn);
            this.iconPath = rs.getString(fields.profileWebColumn);
            this.syncFlag = rs.getLong(fields.isProfilePhoneSmsColumn);

            this.syncToken = rs.getString(fields.groupColourColumn);
            this.syncedAt = rs.getTimestamp(fields.groupExpiresColumn);
            this.versionNo = rs.getLong(fields.groupExpiresMsColumn);
            // A null expiry column sets versionNo to 0 and replaces syncedAt with the epoch
            // Timestamp(0), discarding the value read from the expires column.
            if (this.versionNo == null) {
                this.versionNo = 0L;
                this.syncedAt = new Timestamp(this.versionNo);
            }
            this.revisionNo = rs.getLong(fields.tmmHbRefreshColumn);

            this.rowStateA = rs.getLong(fields.memberLimitColumn);
            this.rowStateB = rs.getLong(fields.placeLimitColumn);
            this.rowStateC = rs.getLong(fields.myPrivacyLevelColumn);
            this.pendingCount = rs.getLong(fields.myPrivacyConsentFlagsColumn);
            // A null consent-flags column becomes 0, so fillAppNames later sets flags and
            // privacyFlags to 0.
            if (this.pendingCount == null) {
                this.pendingCount = 0L;
            }

            this.lastSyncId = rs.getLong(fields.amIAdminColumn);
            this.createdBy = rs.getLong(fields.amIBasicColumn);
            this.updatedBy = rs.getLong(fields.amIPendingColumn);
            this.groupStatus = rs.getLong(fields.memberPrivilegesColumn);
            this.deletedAt = rs.getTimestamp(fields.lastUpdateColumn);
            this.ownerId = rs.getLong(fields.lastUpdateMsColumn);

            // Runs last, so the credential fields always reflect the groupJson just loaded.
            this.parseGroupJson();

        } catch (Exception ex) {
            this.appContext.database.app.logError(ex, "Lev_Sqlite.get_rowClass: ", null);
        }

    }

    /**
     * Always writes an empty metadata object. The WhysorAPI object is added only when whysorDomain
     * is non-null, and inside it each of the other three keys only when its value is non-null.
     * JSONObject.quote escapes each value. Example: domain "d" and email "e", with the rest null,
     * give {"metadata":{},"WhysorAPI":{"domain":"d","email":"e"}}.
     */
    public final void buildGroupJson() {

        String method_name = "Lev_Sqlite" + ".toGroupJson: ";
        StringBuilder sb = new StringBuilder(1000);
        try {
            sb.append("{");
            sb.append("\"metadata\":{}");
            if (this.whysorDomain != null) {
                sb.append(",\"WhysorAPI\":{");
                // domain
                Locale locale = this.appContext.database.app.locale;
                sb.append("\"domain\":" + JSONObject.quote(this.whysorDomain));
                if (this.whysorOrgId != null) {
                    locale = this.appContext.database.app.locale;
                    sb.append(",\"organizationId\":" + JSONObject.quote(this.whysorOrgId));
                }
                if (this.whysorEmail != null) {
                    locale = this.appContext.database.app.locale;
                    sb.append(",\"email\":" + JSONObject.quote(this.whysorEmail));
                }
                if (this.whysorPassword != null) {
                    locale = this.appContext.database.app.locale;
                    sb.append(",\"password\":" + JSONObject.quote(this.whysorPassword));
                }
                sb.append("}");
            }
            sb.append("}");

        } catch (Exception ex) {
            method_name += "Exception: ";
            this.appContext.database.app.logError(ex, method_name, null);
        }

        // Assigned outside the try, so after an exception groupJson receives whatever text had
        // been appended up to that point.
        this.groupJson = sb.toString();

    }

}
