/*
 * Resolves, once per CursorReader, the position of each group-table column from its column name.
 * Every field is final and set only in the constructor, so one instance can be kept while many
 * rows are read. Reading a row then uses these int positions instead of repeating the name
 * lookups.
 */
package app.ui;

import app.data.CursorReader;
import app.device.BaseRecord;

/**
 * A record of column positions for the group query. It calls the no-argument BaseRecord
 * constructor and adds only these index fields.
 */
public final class GroupColumns extends BaseRecord
{
 /**
  * Position of the RegGroupID column, as returned by the reader's getColumnIndex.
  */
 public final int regGroupIdColumn;
 public final int createTimestampColumn;
 public final int groupNameColumn;
 public final int groupPropertyBitsColumn;
 public final int adminTmmIdColumn;
 public final int testerTmmIdColumn;
 public final int groupLabelColumn;
 public final int groupJsonColumn;
 public final int groupIconColumn;
 public final int groupIconPhotoColumn;
 public final int profileImageColumn;
 public final int profilePaintColumn;
 public final int profileTextColumn;
 public final int publicModeColumn;
 public final int profilePhoneColumn;
 public final int profileEmailColumn;
 public final int profileWebColumn;
 public final int isProfilePhoneSmsColumn;
 public final int groupColourColumn;
 public final int groupExpiresColumn;
 public final int groupExpiresMsColumn;
 public final int tmmHbRefreshColumn;
 public final int memberLimitColumn;
 public final int placeLimitColumn;
 public final int myPrivacyLevelColumn;
 public final int myPrivacyConsentFlagsColumn;
 public final int amIAdminColumn;
 public final int amIBasicColumn;
 public final int amIPendingColumn;
 public final int memberPrivilegesColumn;
 public final int lastUpdateColumn;
 public final int lastUpdateMsColumn;

 /**
  * Every lookup uses an exact column name string. A renamed or dropped column in the query must be
  * matched here, or the matching field will hold whatever getColumnIndex returns for an unknown
  * name.
  */
 public GroupColumns(CursorReader src)
 {
  super();

  // Column indices looked up by column name
  regGroupIdColumn = src.getColumnIndex("RegGroupID");
  createTimestampColumn = src.getColumnIndex("CreateTimestamp");
  groupNameColumn = src.getColumnIndex("GroupName");
  groupPropertyBitsColumn = src.getColumnIndex("GroupPropertyBits");
  // Admin and tester IDs are separate columns, each with its own index.
  adminTmmIdColumn = src.getColumnIndex("Admin_TMM_ID");
  testerTmmIdColumn = src.getColumnIndex("Tester_TMM_ID");
  groupLabelColumn = src.getColumnIndex("GroupLabel");
  groupJsonColumn = src.getColumnIndex("GroupJson");
  groupIconColumn = src.getColumnIndex("GroupIcon");
  groupIconPhotoColumn = src.getColumnIndex("GroupIconPhoto");
  profileImageColumn = src.getColumnIndex("ProfileImage");
  profilePaintColumn = src.getColumnIndex("ProfilePaint");
  profileTextColumn = src.getColumnIndex("ProfileText");
  publicModeColumn = src.getColumnIndex("PublicMode");
  profilePhoneColumn = src.getColumnIndex("ProfilePhone");
  profileEmailColumn = src.getColumnIndex("ProfileEmail");
  profileWebColumn = src.getColumnIndex("ProfileWeb");
  isProfilePhoneSmsColumn = src.getColumnIndex("IsProfilePhoneSMS");
  groupColourColumn = src.getColumnIndex("GroupColour");
  groupExpiresColumn = src.getColumnIndex("GroupExpires");
  // GroupExpires and GroupExpires_ms are two distinct columns, so both positions are kept rather
  // than one derived from the other.
  groupExpiresMsColumn = src.getColumnIndex("GroupExpires_ms");
  tmmHbRefreshColumn = src.getColumnIndex("TMMHBRefresh");
  memberLimitColumn = src.getColumnIndex("MemberLimit");
  placeLimitColumn = src.getColumnIndex("PlaceLimit");
  myPrivacyLevelColumn = src.getColumnIndex("MyPrivacyLevel");
  myPrivacyConsentFlagsColumn = src.getColumnIndex("MyPrivacyConsentFlags");
  // Admin, basic and pending membership each come from their own column rather than from one
  // combined value.
  amIAdminColumn = src.getColumnIndex("AmIAdmin");
  amIBasicColumn = src.getColumnIndex("AmIBasic");
  amIPendingColumn = src.getColumnIndex("AmIPending");
  memberPrivilegesColumn = src.getColumnIndex("MemberPrivileges");
  lastUpdateColumn = src.getColumnIndex("LastUpdate");
  // As with the expiry pair, LastUpdate and LastUpdate_ms are looked up separately.
  lastUpdateMsColumn = src.getColumnIndex("LastUpdate_ms");
 }
}
