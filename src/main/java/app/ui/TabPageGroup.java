package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.gridlayout.widget.GridLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.device.Util;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * One group's page in the main screen's pager: the page header (group name, next/other
 * group and menu toggles), the grid of the group's sections (members, places, links,
 * tasks, story events ...) that {@link MainController} renders, and the page's server
 * store ({@link ColourList}).
 *
 * The page's sync runs in {@link TabPageGroupTask} (default action) and fills the
 * sections through {@link PopulateTabRunnable} and {@link PopulateStoryEventsTask}.
 * Callers reach the group's configuration, the controller, the store and the page's
 * colours under several names; those fields point at the same objects.
 */
public class TabPageGroup extends PageFragment implements GroupConfig.Listener, ActiveConfig.ChangeListener {
    public static final String TAG = "TabPageGroup";

    /** The muted state of the user's groups, read from the group table. */
    public static final class Memberships {
        public final Set<Long> flagged = new HashSet<>();

        public boolean isFlagged(Long groupId) {
            return groupId != null && flagged.contains(groupId);
        }
    }

    /** Set while one of the page's dialogs is open, so a second one is not opened. */
    public static final class DialogGuard {
        public boolean active;

        public boolean isActive() {
            return active;
        }
    }

    /** The column count of the page's grids. */
    public static final class GridSettings {
        public int columnCount = 4;
    }

    /** The member page shown in the page's detail: the member and the state it was read in. */
    public static final class MemberPage {
        public MemberRecord memberRecord;
        public GroupInfo state;
        public ReportState reportState; // the shown member's report state (the table report of the page's member)
    }

    /** The selected member's device and its user, as the task texts name them. */
    public static final class SelectedDevice {
        public final SelectedUser user = new SelectedUser();
    }

    public static final class SelectedUser {
        public String fullName = "";
        public String shortName = "";
    }

    /**
     * The member shown in the page's member detail: the user's own state (owner) and, once
     * a member dialog is bound to it, the member and which of its actions are enabled.
     */
    public static final class MemberDetail {
        public ReportState owner;
        public ReportState member;
        public boolean shown;
        public boolean alertEnabled;
        public boolean callEnabled;
        public boolean hasSensor;
        public MemberRecord record;

        /** Binds the member the member dialog shows from its row (Dialog_MemberDetail). */
        public void bind(boolean shown, boolean alertEnabled, boolean callEnabled, boolean hasSensor,
                         View basicPanel, MemberRecord record) {
            bind(shown, alertEnabled, callEnabled, hasSensor, basicPanel, (ReportState) null);
            this.record = record;
        }

        /** Binds the member the dialog shows: the basic panel is shown when an action is enabled. */
        public void bind(boolean shown, boolean alertEnabled, boolean callEnabled, boolean hasSensor,
                         View basicPanel, ReportState member) {
            this.shown = shown;
            this.alertEnabled = alertEnabled;
            this.callEnabled = callEnabled;
            this.hasSensor = hasSensor;
            this.member = member;
            if (basicPanel != null && (alertEnabled || callEnabled)) {
                basicPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /** A member photo decoded for a round icon. */
    public static final class IconInfo {
        public Bitmap key;
    }

    // the application, the activity and the page's resources
    public final Lev_ThisApplication app;
    public final Lev_ThisApplication application;
    public final Lev_ThisApplication logger;
    public final LevActivity_Main mainActivity;
    /** The group's configuration as the menu section reads it (its register row is entry). */
    public final ActivityState activity;
    public final Context context;
    public final Resources resources;
    public final Util timeFormatter;
    public final Util dateFormatter;
    public final Util formatter;
    public final Util timeUtil;

    // the group's configuration (one object under every name)
    public final ActiveConfig config;
    public final ActiveConfig activeConfig;
    public final ActiveConfig settings;
    public final ActiveConfig current;
    public final ActivityState activityState;
    public final ActivityState state;
    public final ActivityState currentGroup;
    public final ActivityState activeGroup;
    public final ActivityState group;
    public final GroupInfo groupInfo;
    public final GroupSettings groupSettings;
    public final ActivityState groupKey;
    public final ActivityState hostActivity;
    public final ActivityState container;
    public final ActivityState selectedMember;
    public final ActiveConfig permissions;
    public final ActivityState binding;
    public final GroupRow groupRow;
    public GroupInfo selectedGroup;
    public Long groupId;
    public Long id;
    public Long filterId;
    public Long lastEntryId;
    public Long selectedGroupId;
    public Long selectedMemberId;
    public String name;
    public String photo;
    public String emoji;
    public String syncToken;
    public String memberSortOrder = "MemberName ASC"; // GroupDevices has MemberName (not FirstName)
    public boolean canInvite;
    public final MemberPage currentPage = new MemberPage();
    public final SelectedDevice device = new SelectedDevice();
    public GroupPlacesSection placesView; // the page's places section (the goto place dialog's name)
    public com.torrenia.mobility.levmobility.LevActivity_Main settingsStore;
    public Long pageId;
    public Long storyId;
    public Long ownerId;
    public Long userId;
    public Long sequenceId;
    public Long recordId;
    public Long selectedPlaceId;
    public PlaceRecord2 selectedPlace;
    public MemberRecord currentMember;
    public ReportSelection selection;
    public String summary;
    public String detail;
    public Long updatedAt;

    // the section controller (one object under every name) and the store
    public ActivityContext controller;
    public ActivityContext mainController;
    public ActivityContext sectionController;
    public ActivityContext sections;
    public ActivityContext activityContext;
    public ActivityContext pager;
    public ActivityContext viewOptions;
    public ActivityContext stateBuilder;
    public ActivityContext storySection;
    public ActivityContext groupPanel;
    public ActivityContext tasksHolder;
    public ActivityContext memberIconsGrid;
    public ActivityContext page;
    public final TabPageGroup host;
    public final ColourList store;
    public final ColourList db;
    public ColourList dbConnection;
    public final Memberships memberships = new Memberships();
    public final DialogGuard dialogGuard = new DialogGuard();
    public final GridSettings gridSettings = new GridSettings();
    public final MemberDetail memberPanel = new MemberDetail();

    // the page's views
    public View pageView;
    public View contentView;
    public GridLayout sectionsGrid;
    public View headerBackground;
    public View myGroupDivider;
    public View spinnerGroupView;
    public View sectionCloseTip;
    public TextView sectionLabelIcon;
    public TextView messageView;
    public TextView costParametersView;
    public ToggleButton tabToggle;
    public ToggleButton headerButton;
    public ToggleButton myGroupToggle;
    public ToggleButton pageToggleA;
    public ToggleButton pageToggleB;
    public ToggleButton pageToggleC;
    public ToggleButton myGroupPageButton;
    public ToggleButton otherGroupPageButton;
    public ToggleButton nextGroupPageButton;
    public ToggleButton nextPageToggle;
    public ToggleButton mainMenuButton;
    public ToggleButton rightMenuButton;
    public ToggleButton refreshButton;

    // the page's colours and styles
    public Integer placeColour;
    public Long themeColor;
    public Long themeColour;
    public Long themeStyle;
    public Long dialogStyle;
    public Long color;
    public Long colour;
    public Long headerColorId;
    public Long defaultId;
    public Long styleColour;
    public Long toastDuration;
    public String colourKey;
    public Long colourValue;

    // view options
    public boolean primaryMode;
    public boolean secondaryMode;
    public boolean combinedMode;
    public boolean pinned;
    public boolean showAll;
    public boolean showAbsTimestamps;
    public boolean reportMissing;
    public int skipTicks;

    // busy flags of the page's server operations
    public boolean busy;
    public boolean loading;
    public boolean syncRunning;
    public boolean acceptBusy;
    public boolean blockBusy;
    public boolean createBusy;
    public boolean deleteBusy;
    public boolean denyBusy;
    public boolean inviteDeleteBusy;
    public boolean linkDeleteBusy;
    public boolean memberDeleteBusy;
    public boolean publishBusy;
    public boolean unblockBusy;
    public boolean settingPrivacyLevel;
    public boolean settingGroupParameters;

    // what the next sync does
    public boolean pendingAlertSync;
    public boolean pendingGroupSync;
    public boolean pendingLocalSync;
    public boolean pendingDevicesReload;
    public boolean pendingOpenMembers;
    public boolean pendingStoryReload;
    public boolean pendingTasksReload;
    public long refreshIntervalMs = 60000L;
    public Long lastSyncTimeMs = 0L;
    public Long lastSyncTime = 0L;
    public long lastLocalSyncMs;
    public long lastDevicesReloadMs;

    // the values the page's server operations send
    public int privacyLevel;
    public Object linkTarget;
    public Long inviteType;
    public Long pendingGuestId;
    public Long pendingInviteId;
    public String pendingInviteName;
    public Object pendingInvite;
    public Object pendingAction;
    public final GlobalContext globalContext = new GlobalContext();

    // the page's tasks
    public final Runnable backgroundTask;
    public final Runnable creditAction;
    public final Runnable expiryAction;
    public final Runnable inviteListener;
    public final Runnable inviteAction;
    public final Runnable shareTask;
    // the page's own runnables (TabPageGroup.Runnable_DB_TMM_SetPrivacyLevel, Runnable_DB_TMM_SetGroupParameters,
    // RunnableGrantPermissionStorage, MapMemberRouteRunnable, RunnableGrantPermissionSMS)
    public final Runnable privacyLevelTask = new GroupTaskRunnable(this, 0);
    public final Runnable groupParametersTask = new GroupTaskRunnable(this, 1);
    public final Runnable grantStorageRunnable = new GroupTaskRunnable(this, 2);
    public final Runnable memberRouteRunnable = new GroupTaskRunnable(this, 3);
    public final Runnable grantSmsRunnable = new GroupTaskRunnable(this, 4);
    public final TabPageGroupTask inviteTask;
    public final TabPageGroupTask groupTask;

    // the rows on the page
    public final ArrayList<Object> renderedItems = new ArrayList<>();
    public final ArrayList<Long> renderedKeys = new ArrayList<>();
    public final ArrayList<RowRecord> cachedRows = new ArrayList<>();
    public final ArrayList<Long> cachedRowIds = new ArrayList<>();

    public TabPageGroup(LevActivity_Main activity, GroupRow row) {
        this(activity, new ActivityState(row, activity.app));
    }

    public TabPageGroup(LevActivity_Main activity, ActivityState config) {
        String fName = TAG + ".NEW: ";
        this.mainActivity = activity;
        this.app = this.application = this.logger = activity.app;
        this.context = activity;
        this.resources = activity.getResources();
        this.timeFormatter = this.dateFormatter = this.formatter = this.timeUtil = app.timeFormatter;

        this.config = this.activeConfig = this.settings = this.current = config;
        // the group's local settings (goto place, its SMS texts): the group's row of L2GroupRegisterLocal, a new row until saved
        try (Cursor rows = app.store.zonesTable.query(String.format(app.locale, " RegGroupID=%d", config.groupId), null, null)) {
            config.taskSettings = rows.moveToFirst() ? app.store.zonesTable.readRow(rows) : new GroupRegisterRow();
        }
        if (config.taskSettings.taskId == null) { config.taskSettings.taskId = config.groupId; config.taskSettings.readAliases(); }
        this.activityState = this.state = this.currentGroup = this.activeGroup = this.group = this.activity = config;
        this.groupKey = this.hostActivity = this.container = config;
        config.selectedActivity = this; // the page the task dialogs of its config open on (TaskTemplateDialog)
        config.selectedEntry = this; // the page the task editor shows and refreshes on closing (TaskEditDialog)
        this.selectedMember = this.binding = config;
        this.permissions = config;
        this.groupInfo = config.info;
        this.groupSettings = config.settings;
        this.groupSettings.config = config;
        this.groupSettings.page = this;
        this.currentPage.state = config.info;
        this.settingsStore = activity;
        this.id = config.groupId;
        this.name = config.name;
        this.groupRow = ((ActiveConfig) config).group;
        this.groupId = config.groupId;
        this.pageId = config.groupId;
        this.selectedGroup = config.info;
        config.group = this;
        config.page = config.pageGroup = config.tabPage = config.tabPageGroup = config.tabGroup = this;
        config.groupPage = config.panel = config.groupView = config.owner = config.session = config.host = config.viewHelper = config.eventList = config.current = this;
        config.listener = this;
        config.changeListener = this;
        config.tabs = new TabsView(); // the goto place dialog's way to its page (tabs.currentPage) and dialog style
        config.tabs.currentPage = this;
        config.tabs.styleId = Long.valueOf(app.settings.styleId);

        this.host = this;
        this.store = this.db = new ColourList(app.appContext, app); // the sync thread opens its own (dbConnection)
        this.backgroundTask = new TabPageGroupTask(this, 99);
        this.inviteTask = new TabPageGroupTask(this, 18);
        this.groupTask = new TabPageGroupTask(this, 19);
        this.inviteListener = this.inviteAction = inviteTask;
        this.creditAction = () -> new BackgroundTask(this).execute(new String[]{""});
        this.expiryAction = () -> config.buyFree(activity);
        this.shareTask = new TabPageGroupTask(this, 20);
        this.globalContext.groupId = config.groupId;
        this.globalContext.groupTab = this;
        this.section = new PageFragment.Section();
        this.section.id = config.groupId == null ? 0L : config.groupId;
        this.section.page = this;
        applyColours();
    }

    /** Builds the page's views and the grid of its sections. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, android.os.Bundle savedInstanceState) {
        String fName = TAG + ".onCreateView: ";
        this.pageView = inflater.inflate(R.layout.tab_page_group, parent, false);
        this.contentView = pageView;
        this.sectionsGrid = pageView.findViewById(R.id.glGroupPageSections);
        this.headerBackground = pageView.findViewById(R.id.llMyGroupPageLabel);
        this.sectionLabelIcon = pageView.findViewById(R.id.tvMyGroupPageLabel);
        this.sectionCloseTip = pageView.findViewById(R.id.txtSectionCloseTip);
        this.sectionCloseTip.setVisibility(app.showSectionCloseTip ? View.VISIBLE : View.GONE);
        this.myGroupDivider = pageView.findViewById(R.id.vMyGroupPageDivider);
        this.spinnerGroupView = pageView.findViewById(R.id.pbGroupPageSpinner);
        this.messageView = pageView.findViewById(R.id.txtGroupPageMessage);
        this.costParametersView = pageView.findViewById(R.id.txtGroupPageCostParameters);
        this.myGroupPageButton = this.tabToggle = this.myGroupToggle = pageView.findViewById(R.id.tbMyGroupPage);
        this.headerButton = this.headerToggle = this.pageToggleA = myGroupPageButton;
        this.otherGroupPageButton = this.pageToggleB = pageView.findViewById(R.id.tbOtherGroupPage);
        this.nextGroupPageButton = this.nextPageToggle = this.pageToggleC = pageView.findViewById(R.id.tbNextGroupPage);
        this.mainMenuButton = pageView.findViewById(R.id.tbGroupPageMainMenu);
        this.rightMenuButton = pageView.findViewById(R.id.tbGroupPageRightMenu);
        this.refreshButton = pageView.findViewById(R.id.tbGroupPageRefresh);
        this.globalContext.statusView = this.config.statusView = messageView;
        this.views = new PageFragment.PageViews();
        this.views.header = new PageFragment.Header();
        this.views.header.infoButton = headerBackground;

        this.controller = this.mainController = this.sectionController = this.sections = new ActivityContext(this, sectionsGrid);
        this.activityContext = this.pager = this.viewOptions = this.stateBuilder = this.storySection = controller;
        this.groupPanel = this.tasksHolder = this.memberIconsGrid = this.page = controller;
        this.placesView = controller.placesSection;
        config.controller = config.adapter = controller;

        try {
            headerBackground.setOnClickListener(new GroupTabClickListener(this, fName, 0));
            nextGroupPageButton.setOnClickListener(new GroupTabClickListener(this, fName, 1));
            nextGroupPageButton.setOnLongClickListener(new LongClickHandler(this, 10, fName));
            rightMenuButton.setOnClickListener(new GroupTabClickListener(this, fName, 2));
            mainMenuButton.setOnClickListener(new GroupTabClickListener(this, fName, 3));
            myGroupPageButton.setOnClickListener(new GroupTabClickListener(this, fName, 5));
            otherGroupPageButton.setOnClickListener(new GroupTabClickListener(this, fName, 6));
            refreshButton.setOnClickListener(new MultiClickListener(this, fName));
            updateGroupHeader();
        } catch (Exception e) {
            app.logException(e, fName, null);
        }
        return pageView;
    }

    // --- what the pager tells the page

    @Override
    public void bindPage(PageFragment page) {
        section.hasInfo = config.info.attachment != null;
        if (pageView != null) { // a page of a rebuilt pager may be selected before its view is made
            updateGroupHeader();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.lifecycle.resumed = true;
        if (controller.lifecycle.pending) {
            controller.lifecycle.pending = false;
            controller.refreshSections();
        }
    }

    @Override
    public void onPause() {
        controller.lifecycle.resumed = false;
        super.onPause();
    }

    @Override
    public void onShown() {
        if (pageView != null) {
            controller.renderSectionsDefault();
            updateGroupHeader();
        }
    }

    /** The page's colours, taken from the group's theme colour. */
    public final void applyColours() {
        int colourValue = app.imageHelper.accentColour;
        if (config.info != null && config.info.color != 0) {
            colourValue = config.info.color;
        }
        this.placeColour = colourValue;
        this.backgroundColor = app.uiStyle.whiteColour;
        this.themeColor = this.themeColour = this.themeStyle = this.dialogStyle = (long) colourValue;
        this.color = this.colour = this.headerColorId = this.defaultId = this.styleColour = this.userId = this.sequenceId = this.storyId = this.ownerId = (long) colourValue; // ownerId: the style colour of the dialogs opened on the page (ThumbnailCategoryDialog)
        this.toastDuration = (long) colourValue;
        this.selectedPlaceId = (long) colourValue; // the selected place dialog's style colour (SelectedPlaceDialog.placeId)
        this.colourValue = (long) colourValue;
        groupSettings.color = groupSettings.headerColor = (long) colourValue;
    }

    // --- the group's configuration changes

    @Override
    public void onGroupChanged(GroupConfig changed, boolean local) {
        if (pageView == null) return; // a page whose view is not made yet shows the group when its view is made
        updateGroupHeader();
        if (!local) {
            controller.refreshSections();
        }
    }

    @Override
    public void onChanged(ActiveConfig changed, boolean local) {
        onGroupChanged(changed, local);
    }

    // --- busy state

    public final void setBusy(Boolean isBusy) {
        setBusy(isBusy != null && isBusy.booleanValue());
    }

    public final void setBusy(boolean isBusy) {
        this.busy = isBusy;
        config.busy = isBusy;
        if (pageView != null) pageView.post(() -> showSpinner(isBusy)); // a page replaced before its views were made has none
    }

    /** Shows or hides the page's wait spinner (from the page's thread). */
    public final void showSpinner(boolean visible) {
        spinnerGroupView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setGroupSpinner(boolean visible) {
        pageView.post(() -> showSpinner(visible));
    }

    // --- sync and reload

    /** True when the last sync is older than the interval. */
    public final boolean isDue(long intervalMs) {
        long last = lastSyncTimeMs == null ? 0L : lastSyncTimeMs.longValue();
        return timeFormatter.getServerTime() - last >= intervalMs;
    }

    /** Syncs the page with the server: its group devices, and the story and tasks when asked. */
    public final void refreshPage(boolean devices, boolean story, boolean tasks) {
        pendingAlertSync = true;
        pendingGroupSync = true;
        pendingDevicesReload = pendingDevicesReload || devices;
        pendingStoryReload = pendingStoryReload || story;
        pendingTasksReload = pendingTasksReload || tasks;
        new Thread(backgroundTask).start();
    }

    public final void refresh(boolean devices, boolean story, boolean tasks) {
        refreshPage(devices, story, tasks);
    }

    public final void refresh(boolean fromServer) {
        if (fromServer) {
            pendingLocalSync = true;
        }
        refreshPage(true, false, false);
    }

    public final void reloadMembers(boolean devices, boolean story, boolean tasks) {
        refreshPage(devices, story, tasks);
    }

    public final void updateTabs(boolean devices, boolean story, boolean tasks) {
        refreshPage(devices, story, tasks);
    }

    public final void refreshViews() {
        applyColours();
        updateGroupHeader();
        controller.renderSectionsDefault();
    }

    public final void refreshView() {
        redrawPage();
    }

    /** Reads the group's members and places again (the places section's group). */
    public final void loadGroup() {
        sections.placesSection.renderPlaces(this);
        refreshPage(true, false, false);
    }

    /** Moves the map of the places section to the group's places. */
    public final void refreshMap() {
        updateMapAnchor(true);
    }

    /** Gives a toggle the group's theme colour. */
    public final void applyTheme(ToggleButton toggle, int colour) {
        toggle.setTextColor(colour);
    }

    public final void refreshMembers() {
        refreshPage(true, false, false);
    }

    public final void reload(boolean fromServer) {
        refresh(fromServer);
    }

    public final void reload(boolean devices, boolean story, boolean tasks) {
        refreshPage(devices, story, tasks);
    }

    public final void relayout() {
        controller.refreshLayout();
    }

    public final void setExpanded(boolean expanded) {
        if (expanded) {
            controller.refreshLayout();
        }
    }

    public final void updateHeader() {
        updateGroupHeader();
    }

    public final void updateLayout() {
        redrawPage();
    }

    public final void refreshTabs() {
        pageView.post(new TabPageGroupTask(this, 6));
    }

    public final void notifyTabChanged() {
        pageView.post(new TabPageGroupTask(this, 11));
    }

    public final void setTabEnabled(boolean enabled) {
        tabToggle.setEnabled(enabled);
    }

    /** Called when a sync ends: the page is no longer busy (the sync set it so), its toggles show the group's name again. */
    public final void onSyncEnded() {
        setBusy(false);
        if (pageView != null) pageView.post(new TabPageGroupTask(this, 11));
    }

    public final void sync(TabPageGroup page) {
        page.pendingLocalSync = true;
        page.refreshPage(true, true, true);
    }

    /** Reloads the group's devices into the member sections. */
    public final void loadGroupDevices() {
        config.reset();
        MemberRecord self = currentMember = app.memberStore.memberTable.getMemberByTmmId(config.groupId, (long) app.settings.tmmId); // this device's member: the my-device section's record (and who publishes a link)
        device.user.fullName = self == null ? "" : self.firstName; // this device's names in the group: the texts' $M and $m
        device.user.shortName = self == null ? "" : self.memberLabel;
        controller.report = controller.memberRecord = controller.selectedMember = controller.selectedReport = controller.currentMember = self == null ? null : controller.toReportState(self);
        pageView.post(() -> controller.refresh());
    }

    public final void refreshDeviceList() {
        pageView.post(new TabPageGroupTask(this, 6));
    }

    /** Reads the group's tasks from the local table and fills the tasks panel. */
    public final void loadTasks() {
        String fName = TAG + ".GetMyTasks_FromLocal: ";
        try {
            TaskTable table = app.database.taskTable;
            String where = String.format(app.locale, "RegGroupID=%d", config.groupId);
            Cursor cursor = table.query(where, "NextScheduled_ms ASC", null);
            pageView.post(new PopulateTabRunnable(this, cursor.getCount(), cursor, 1));
        } catch (Exception e) {
            app.logException(e, fName, null);
        }
    }

    /** Reads the group's links from the local table and fills the links panel. */
    public final void loadGroupLinks() {
        String fName = TAG + ".GetMyGroupLinks_FromLocal: ";
        try {
            GroupLinksTable table = app.database.groupLinkTable;
            String where = String.format(app.locale, "MyGroupID=%d", config.groupId); // the page group's links (RegGroupID: the group linked)
            Cursor cursor = table.query(where, null, null);
            pageView.post(new PopulateTabRunnable(this, cursor.getCount(), cursor, 0));
        } catch (Exception e) {
            app.logException(e, fName, null);
        }
    }

    public final void reloadTasks(boolean devices, boolean story, boolean tasks) {
        refreshPage(devices, story, tasks);
    }

    public final void update(boolean fromServer) {
        refresh(fromServer);
    }

    public final void refreshList() {
        refreshMembers();
    }

    public final void refresh() {
        refresh(false);
    }

    /** The story list's reload (eventList): its filters changed, so the story is read again too. */
    public final void reload() {
        refresh(true);
        reloadStory();
    }

    public final void refreshView(boolean devices, boolean story, boolean tasks) {
        refreshPage(devices, story, tasks);
    }

    public final void reloadStory() {
        new Thread(new TabPageGroupTask(this, 9)).start();
    }

    public final void refreshEvents() {
        reloadStory();
    }

    /** Fills the story section from a cursor of story events. */
    public final void showStoryCursor(Cursor cursor, boolean hasUnacked) {
        pageView.post(new PopulateStoryEventsTask(this, cursor.getCount(), cursor, app.store.alertsTable, hasUnacked));
    }

    public final void onPopulateDone() {
        setBusy(false);
        redrawPage();
    }

    // --- headers and visibility

    public final void updateStoryVisibility() {
        pageView.post(new TabPageGroupTask(this, 14));
    }

    public final void updateTasksVisibility() {
        pageView.post(new TabPageGroupTask(this, 15));
    }

    public final void refreshHeader() {
        pageView.post(new TabPageGroupTask(this, 14));
    }

    public final void updateSectionCounts() {
        pageView.post(new TabPageGroupTask(this, 15));
    }

    public final void redrawPage() {
        pageView.invalidate();
    }

    public final void updateGroupHeader() {
        String name = config.name == null ? "" : config.name;
        pageView.post(new HeaderRedrawTask(this, placeColour.intValue(), name, 0));
        pageView.post(new TabPageGroupTask(this, 11));
    }

    public final void hideEventPanel() {
        controller.storySection.detailLayout.setVisibility(View.GONE);
    }

    public final void updateMapAnchor(boolean moved) {
        if (moved) {
            pageView.post(new TabPageGroupTask(this, 4));
        }
    }

    public final void showPage(int section) {
        controller.showSection(section);
    }

    public final void openMembersSection(boolean collapse, boolean show, boolean reload) {
        if (collapse) {
            controller.collapseAll();
        }
        if (show) {
            controller.showMembers();
        }
        if (reload) {
            refreshMembers();
        }
    }

    // --- toggles

    public final void setToggleChecked(ToggleButton toggle, boolean checked) {
        pageView.post(new TabPageCheckRunnable(this, toggle, checked));
    }

    /** Checks or unchecks another page's tab toggle. */
    public final void setToggleChecked(TabPageGroup page, boolean checked) {
        if (page != null) {
            setToggleChecked(page.tabToggle, checked);
        }
    }

    public final void setTabIcon(ToggleButton toggle, Drawable icon) {
        setToggleIcon(toggle, icon);
    }

    public static void setToggleIcon(ToggleButton toggle, Drawable icon) {
        toggle.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    // the selected place dialog's primary toggle shows the place in the places' text colour
    public final void setToggleTextColour(ToggleButton toggle, int colour) {
        toggle.setTextColor(colour);
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final void setShowAll(Boolean all) {
        this.showAll = all != null && all.booleanValue();
        refreshMembers();
    }

    public final void setShowAbsTimestamps(Boolean abs) {
        this.showAbsTimestamps = abs != null && abs.booleanValue();
        app.showAbsoluteTimestamps = this.showAbsTimestamps;
    }

    public final void setShowAbsoluteTimestamps(Boolean abs) {
        setShowAbsTimestamps(abs);
    }

    public final void resetColour(boolean redraw) {
        colourKey = null;
        applyColours();
        if (redraw) {
            refreshViews();
        }
    }

    public final void updateColour(TabPageGroup page) {
        if (page.colourValue != null) {
            page.placeColour = page.colourValue.intValue();
        }
        page.refreshViews();
    }

    // --- rows

    public final Context getHostContext() {
        return context;
    }

    /** Adds one group link row to a panel: the link's icon and title. */
    public final void addGroupLinkView(LinearLayout target, PlaceRecord link, boolean clickable) {
        LinearLayout row = newRow(app.imageHelper.getRoundedThumbnail(link.notes, "map_geofence_32"), link.label);
        if (clickable) {
            row.setOnClickListener(new ClickDispatcher2(this, 24, link)); // TabPageGroup.renderGroupLink: the link's detail
        }
        row.setTag(link);
        target.addView(row);
        renderedItems.add(link);
        renderedKeys.add(link.rowId);
    }

    public final void addLinkView(LinearLayout target, PlaceRecord link, boolean clickable) {
        addGroupLinkView(target, link, clickable);
    }

    /** Adds one task row to a panel. */
    public final void addTaskView(LinearLayout target, DialogConfig task, Long eventTime) {
        buildTaskRow(target, task, eventTime);
    }

    /** Adds a task's row (its icon and name) to a layout; false when there is no task. */
    public final boolean buildTaskRow(LinearLayout target, DialogConfig task, Long eventTime) {
        if (task == null) {
            return false;
        }
        LinearLayout row = newRow(app.imageHelper.getRoundedEventIcon(task), task.taskName);
        row.setTag(task);
        row.setOnClickListener(new DialogClickListener(this, row, eventTime, 8)); // TabPageGroup.renderTask: the task's detail
        target.addView(row);
        renderedItems.add(task);
        renderedKeys.add(task.id);
        return true;
    }

    private LinearLayout newRow(Drawable icon, String text) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) (32 * app.displayMetrics.density);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        row.addView(iconView, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText(text);
        row.addView(label);
        return row;
    }

    /** Fills a story event row with the event's text. */
    public final void bindEventView(View view, RowRecord event, int iconSize) {
        buildEventRow(view, event, iconSize);
        bindEventPicture(view, event);
        cachedRows.add(event);
        cachedRowIds.add(event.rowId);
    }

    /**
     * An event's picture and its paint layer (ValueString, or ValueString3 for kind 251, and ValueString2):
     * shown in the row, with the button that turns them (IconTagClickListener, which stores them again).
     */
    public final void bindEventPicture(View view, RowRecord event) {
        ImageView picture = view.findViewById(R.id.ivEventImage);
        ImageView paint = view.findViewById(R.id.ivEventPaint);
        View rotate = view.findViewById(R.id.rotatePhotoButton);
        if (picture == null || paint == null || rotate == null || event == null) {
            return;
        }
        int kind = event.eventType == null ? 0 : event.eventType.intValue();
        String image = kind == 251 ? event.valueString3 : event.valueString;
        boolean shown = image != null && !image.isEmpty() && !image.equals("DELETE");
        picture.setVisibility(shown ? View.VISIBLE : View.GONE);
        paint.setVisibility(shown && event.valueString2 != null ? View.VISIBLE : View.GONE);
        rotate.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            picture.setTag(image);
            picture.setImageBitmap(app.imageHelper.getBitmapFromString(image));
            paint.setTag(event.valueString2);
            if (event.valueString2 != null) {
                paint.setImageBitmap(app.imageHelper.getBitmapFromString(event.valueString2));
            }
            rotate.setOnClickListener(new IconTagClickListener(this, picture, paint, kind, event));
            picture.setOnClickListener(new EditImageClickListener(this, kind, event));
        }
    }

    /** Shows an event's text in its row; false when there is no event. */
    public final boolean buildEventRow(View view, RowRecord event, int iconSize) {
        if (event == null) {
            return false;
        }
        TextView text = view.findViewById(R.id.btnListItemDetailWithCount);
        text.setText(event.eventText);
        return true;
    }

    public final RoundedBitmapDrawable buildIconDrawable(RowRecord event, String iconKey) {
        return app.imageHelper.getRoundedThumbnailStoryEvent(event.memberIcon, iconKey);
    }

    public final RoundedBitmapDrawable getIconDrawableFromKey(RowRecord event, String iconKey) {
        return app.imageHelper.getRoundedThumbnailStoryEvent(event.objectMemberIcon, iconKey);
    }

    public final IconInfo getIconInfo(RowRecord event) {
        return decodePhoto(event.memberPhoto);
    }

    public final IconInfo getIconInfoB(RowRecord event) {
        return decodePhoto(event.objectMemberPhoto);
    }

    private static IconInfo decodePhoto(String photo) {
        IconInfo info = new IconInfo();
        if (photo != null) {
            byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
            info.key = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return info;
    }

    /** The reply shown in the message dialog: the message's text and its sender. */
    public final void populateReplyView(LinearLayout layout, PlaceRecord message, boolean editable) {
        layout.removeAllViews();
        TextView text = new TextView(context);
        text.setText(message.label);
        layout.addView(text);
        layout.setEnabled(editable);
    }

    // --- dialogs and maps

    /** The member's detail, read only (the task detail's long-pressed member images). */
    public final void showPage(ReportState report) {
        new MemberDialog(this, report).bindMember(false);
    }

    public final void showReport(ReportState report) {
        new MemberDialog(this, report.member);
    }

    public final void showOnMap(ReportState member) {
        android.content.Intent intent = new android.content.Intent(context, com.torrenia.mobility.levmobility.LevActivityFrag_Map.class);
        intent.putExtra("MapMode", "MobilityGroup");
        if (member != null && member.member != null) {
            intent.putExtra("MemberID", member.member.regGroupMemberId);
        }
        mainActivity.launchActivity(intent);
    }

    /** The member on the map, from the member's row (the member detail's map toggle): its route, as the map reads it. */
    public final void showOnMap(MemberRecord member) {
        android.content.Intent intent = new android.content.Intent(context, com.torrenia.mobility.levmobility.LevActivityFrag_Map.class);
        intent.putExtra("MapMode", "MobilityGroup");
        if (member != null) {
            intent.putExtra("MapMode", "Route");
            if (member.tmmId != null) intent.putExtra("TMM_ID", String.format(app.locale, "%d", member.tmmId));
            if (member.bmSensorFullSensorId != null) intent.putExtra("BMsensorFullSensorID", String.format(app.locale, "%d", member.bmSensorFullSensorId));
            intent.putExtra("DeviceName", member.deviceName);
        }
        mainActivity.launchActivity(intent);
    }

    // the text of a member's invitation: the group, the invitation key and how to use it
    public final String inviteText(MemberRecord member) {
        android.content.res.Resources res = context.getResources();
        return res.getString(com.torrenia.mobility.levmobility.R.string.text_invite_1) + " " + group.groupName + ".\n"
                + String.format(res.getString(com.torrenia.mobility.levmobility.R.string.dialog_info_tvKeyHint),
                        member.inviteId == null ? 0L : member.inviteId.longValue()) + "\n"
                + res.getString(com.torrenia.mobility.levmobility.R.string.text_invite_2);
    }

    /** Sends the member's invitation by SMS (the member detail's tbInviteSMS): the messaging app opens with it. */
    public final void sendSmsInvite(MemberRecord member, boolean compose) {
        String phone = member.memberPhone == null ? "" : member.memberPhone;
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", inviteText(member));
        if (compose) {
            mainActivity.startActivity(intent);
        }
    }

    /** Sends the member's invitation by e-mail (the member detail's tbInviteEmail). */
    public final void sendEmailInvite(MemberRecord member) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
        if (member.memberEmail != null) {
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { member.memberEmail });
        }
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, group.groupName);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, inviteText(member));
        mainActivity.startActivity(intent);
    }

    public final void showCostParameters() {
        costParametersView.setVisibility(View.VISIBLE);
        costParametersView.setText(globalContext.resultText);
        // the group's credit (toolbar tbGroupCredit): on to the purchase screen
        expiryAction.run();
    }

    public final String formatCostSummary(PaintSettings costs) {
        return String.format(app.locale, "%d", costs.totalUnits);
    }

    public final String formatCostBreakdown(PaintSettings costs) {
        return String.format(app.locale, "%d + %d x %d + %d x %d + %d x %d = %d", costs.baseCost,
                costs.includeGroups, costs.groupsCost, costs.includeObservers, costs.observersCost,
                costs.includeGoals, costs.goalsCost, costs.totalUnits);
    }

    /** Changes a message already sent to a member (the message dialog's save when it shows the previous one). */
    public final void updateMessage(Long memberId, Long messageId, String text, String imageTag, String attachmentTag,
                                    String language, String command, Long parentId, Long targetId) {
        String fName = TAG + ".UpdateMessage: ";
        try {
            if (store.begin(fName)) {
                store.updateMessage(config, memberId, messageId, text, imageTag, attachmentTag, language, command, parentId, targetId);
            }
        } catch (Exception e) {
            app.logException(e, fName, null);
        } finally {
            store.end(fName);
        }
        refreshPage(false, true, false);
    }

    /** Sends a message to the group (a story event) through the store. */
    public final void createMessage(String text, String imageTag, String attachmentTag, String language,
                                    String command, Long parentId, Long targetId) {
        String fName = TAG + ".CreateMessage: ";
        try {
            if (store.begin(fName)) {
                store.createMessage(config, text, imageTag, attachmentTag, language, command, parentId, targetId);
            }
        } catch (Exception e) {
            app.logException(e, fName, null);
        } finally {
            store.end(fName);
        }
        refreshPage(false, true, false);
    }

    /** A new story event of the group (not stored yet). */
    public final RowRecord createEvent(ActiveConfig state, String text, Long targetId) {
        RowRecord event = new RowRecord(app.store.alertsTable);
        event.regGroupId = state.groupId;
        event.eventText = text;
        event.toTmmId = targetId;
        event.eventTimestampMs = timeFormatter.getServerTime();
        event.createTimestampMs = event.eventTimestampMs;
        return event;
    }

    /** Stores a story event about a task of the group (its notification code as the event type). */
    public final void enqueue(int notificationCode, DialogConfig task, Long targetId) {
        RowRecord event = createEvent(config, task.taskName, targetId);
        event.eventType = (long) notificationCode;
        event.taskTemplateId = task.id;
        event.taskName = task.taskName;
        app.store.alertsTable.insert(event, false);
        reloadStory();
    }

    /** True when a member session of the group has this id. */
    public final boolean containsSession(String sessionId) {
        return sessionId != null && config.sessionToken != null && config.sessionToken.equals(sessionId);
    }

    public final RowRecord createStoryEvent(ActivityState state, String text, Long targetId) {
        return createEvent(state, text, targetId);
    }

    /**
     * The task detail dialog saved a task action (story event types 231..261: started, progress, photo, values,
     * completed...): a story event of that type about the task template and its task is stored, then the page
     * syncs its story and tasks.
     */
    public final void onActionSaved(int eventType, DialogConfig template, DialogConfig task) {
        RowRecord event = createEvent(config, template.taskName, null);
        event.eventType = (long) eventType;
        event.taskTemplateId = template.id;
        event.taskLogId = task == null ? null : task.taskLogId;
        event.taskName = template.taskName;
        app.store.alertsTable.insert(event, false);
        refreshPage(false, true, true);
    }

    public final void callBack(int eventType, DialogConfig template, DialogConfig task) {
        onActionSaved(eventType, template, task);
    }

    public final void send(int eventType, DialogConfig template, DialogConfig task) {
        onActionSaved(eventType, template, task);
    }

    /** The goto place the place dialog saved: kept in the group's local settings (place, name, arrival time). */
    public final void setPlace(Long placeId, String placeName, Long arrivalTime) {
        GroupRegisterRow settings = config.taskSettings;
        settings.placeId = placeId;
        settings.placeName = placeName;
        settings.arrivalTime = arrivalTime;
        app.store.zonesTable.saveRow(settings);
    }

    /**
     * The report dialog saved a note on one of its rows: a story event of the group holding the note's text, the row's
     * id and time, and the photo tag when the note has a photo; then the page shows its story again.
     */
    public final void saveEntry(Long entryTime, Long entryId, String text, String photoTag) {
        RowRecord event = createEvent(config, text, null);
        event.linkEventLogId = entryId;
        event.valueLong2 = entryTime;
        event.valueString2 = photoTag;
        app.store.alertsTable.insert(event, false);
        refreshPage(false, true, true);
    }
}
