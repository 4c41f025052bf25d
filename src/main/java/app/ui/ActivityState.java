package app.ui;

/**
 * The configuration of the group on the page as the page's sections and the task
 * dialogs use it: {@link ActiveConfig} plus the user's role and selection in the group.
 * Here {@link #group} is the page that shows the group and {@link #settings} the
 * group's goto-place reminders.
 */
public class ActivityState extends ActiveConfig {
    public TabPageGroup group;
    public TabPageGroup selectedEntry;
    /** The group's register row (its version and section), as the menu section reads it. */
    public GroupRow entry;
    public ActivitySettings settings = new ActivitySettings();
    public MainController dialogs;
    public GroupInfo profile = info;
    public GroupInfo eventRecord = info;
    public String caption;
    public String address;
    public String groupNameA;
    public int inviteCount;
    public int transferCount;
    public int paymentCount;
    public int messageCount;
    public boolean isManager;
    public Long scheduledTime;
    public Object chosen;
    public Object selection;

    public ActivityState() {
    }

    /** The configuration of a group of the user, read from its register row. */
    public ActivityState(GroupRow row, com.torrenia.mobility.levmobility.Lev_ThisApplication app) {
        ((ActiveConfig) this).group = this.row = this.entry = row;
        this.groupId = this.regGroupId = this.id = row.groupId;
        this.name = this.groupName = this.groupNameA = row.groupName;
        this.label = this.groupLabel = row.groupLabel;
        this.groupShortName = row.rawName;
        this.appName = app.appName; // the go-to-place texts' $G
        this.title = row.groupNote;
        this.caption = row.groupName;
        this.address = row.groupRegion;
        this.iconId = row.iconName;
        this.userId = row.ownerId;
        this.isOwner = this.canManage = this.isManager = this.editable = this.canEdit
                = row.parentId != null && row.parentId.longValue() == app.settings.tmmId; // Admin_TMM_ID
        this.canLocate = true;
        this.supportsEdit = this.canEdit; // the group's manager edits its Whysor account (tvEditWhysorAPI)
        this.active = row.deletedAt == null;
        this.info.id = this.info.memberId = row.groupId; // memberId: the group as a link's blocker (the group link detail)
        this.info.name = this.info.groupName = row.groupName;
        this.info.parentId = row.parentId;
        this.info.flags = row.groupStatus;
        this.info.updatedAt = row.versionNo;
        this.info.time = row.ownerId; // LastUpdate_ms: the group menu's "modified" time
        this.info.validUntil = this.info.expiresAt = this.info.expiryTime = this.info.expiry = this.info.timestamp = row.validUntil;
        this.info.iconKey = row.iconName;
        this.info.thumbnail = row.iconName;
        this.info.attachment = row.groupJson; // the group's JSON settings (its Whysor account): the page's info, edited from tvEditWhysorAPI
        if (row.colorCode != null && !row.colorCode.isEmpty()) {
            try {
                this.info.color = android.graphics.Color.parseColor(row.colorCode);
            } catch (IllegalArgumentException e) {
                app.logException(e, "ActivityState.NEW: ", row.colorCode);
            }
        }
        EntryRecord login = new EntryRecord();
        login.organizationId = row.whysorOrgId;
        login.email = row.whysorEmail;
        login.password = row.whysorPassword;
        login.domain = row.whysorDomain;
        this.whysorLogin = login;
        this.accountKey = row.whysorDomain;
        this.settings.placeName = row.groupZone;
    }

    /** The report entry chosen on the page. */
    public void setSelected(Object selected) {
        this.selection = selected;
        this.selected = selected != null;
    }

    /** Reads the page's group back into this record: its ids, name and the user's role. */
    public void refresh() {
        TabPageGroup page = this.group;
        if (page == null) {
            return;
        }
        ActiveConfig config = page.config;
        if (config != null && config != this) {
            this.groupId = config.groupId;
            this.regGroupId = config.regGroupId;
            this.id = config.id;
            this.name = config.name;
            this.groupName = config.groupName;
            this.isOwner = config.isOwner;
        }
        this.isManager = this.isOwner || this.canManage;
    }
}
