package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import java.util.ArrayList;

import app.device.Util;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * The grid of a group page's sections (log tag "MemberIconsGrid"): it creates the
 * sections in the page's grid, keeps which one is open and renders them (the default
 * layout shows every section collapsed; an opened section hides the others).
 * It wraps the main activity, so callers use it as a context too.
 */
public class MainController extends ContextWrapper {
    public static final String TAG = "MemberIconsGrid";
    /** The section index of the map section, where a member's route shows (see {@link #showSection(int)}). */
    public static int routeView = 13;

    /** The version of the page's last sync; sections read older data again. */
    public static final class SyncState {
        public long version;

        public long getVersion() {
            return version;
        }
    }

    /** Notifies the sections that their data changed. */
    public final class SectionsAdapter {
        public void notifyChanged() {
            refreshSections();
        }

        public void refresh() {
            refreshSections();
        }
    }

    /** Whether the page is resumed (shown); a refresh while it is not waits for the next resume. */
    public final class Lifecycle {
        public boolean resumed;
        public boolean pending;

        public void refresh() {
            if (resumed) {
                refreshSections();
            } else {
                pending = true;
            }
        }
    }

    /** The actions of the group editor prompt and the text of its status line. */
    public static final class Panel {
        public Runnable primaryAction;
        public Runnable secondaryAction;
        public android.widget.TextView statusText;
        public MainController owner;

        public void refresh() {
            owner.refreshSections();
        }
    }

    /** The place selected in the places section. */
    public final class Selection {
        public Long placeId;

        public void select(Long id) {
            placeId = id;
            placesSection.selectGroup(id, false);
        }
    }

    /** The four tabs of the member list (the list section's toggles). */
    public static final class SectionTabs {
        public ToggleButton tabOne;
        public ToggleButton tabTwo;
        public ToggleButton tabThree;
        public ToggleButton tabFour;
        public ToggleButton tabFive;
    }

    /** The page header's notice (hidden by a click on the logo). */
    public static final class Header {
        public Object noticeText;
    }

    /** The member and vehicle of the page's detail, as journey texts name them. */
    public static final class Detail {
        public String memberName = "";
        public String vehicleName = "";
    }

    // the page, the application and their helpers
    public final TabPageGroup tabPage;
    public final TabPageGroup tabPageGroup;
    public final TabPageGroup tabGroup;
    public final TabPageGroup groupPage;
    public final TabPageGroup currentTab;
    public final TabPageGroup page;
    public final TabPageGroup screen;
    public final TabPageGroup mainPanel;
    public final TabPageGroup tabPages;
    public final TabPageGroup groupState;
    public final TabPageGroup taskManager;
    public final TabPageGroup configHolder;
    public final TabPageGroup parent;
    public final TabPageGroup fragment;
    public final TabPageGroup groupView;
    public final ColourList store;
    public final Lifecycle lifecycle = new Lifecycle();
    public final Panel panel = new Panel();
    public final Selection selection = new Selection();
    public final SectionTabs sectionMenu = new SectionTabs();
    public final Detail detail = new Detail();
    public final ArrayList<Object> cache = new ArrayList<>();
    public final MainController editorPanel = this;
    public final MainController dialogs = this;
    public final View rootView;
    public final MainController mainController;
    public final Lev_ThisApplication app;
    public final Lev_ThisApplication application;
    public final Lev_ThisApplication logger;
    public final Context context;
    public final Resources resources;
    public final Util clock;
    public final Util timeSource;
    public final Util timeUtil;
    public final Util timeFormatter;
    public final Util utils;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SyncState syncState = new SyncState();
    public final SectionsAdapter sectionsAdapter = new SectionsAdapter();
    public final SectionsAdapter iconsAdapter = sectionsAdapter;
    public final MainController sections = this;

    // the group
    public final ActivityState activeGroup;
    public final ActivityState session;
    public final ActivityState state;
    public final ActivityState groupRecord;
    public final ActivityState settings;
    public final GroupInfo license;
    public Long groupId;
    public boolean disabled;
    public Long filterId;
    public ReportState selectedMember;   // the member the story is filtered on (GroupLinkDetailClickListener2 messages it)
    public ReportState selectedReport;
    public ReportState report;
    public ReportState currentMember;
    public ReportState memberRecord;

    // the sections
    public final GridLayout grid;
    public final SectionList sectionList = new SectionList();

    /** The sections of the page; refresh() shows each as its state says. */
    public static class SectionList extends ArrayList<ViewModelBase> {
        public void refresh() {
            for (ViewModelBase section : this) {
                section.updateVisibility();
            }
        }
    }
    public final java.util.HashMap<ViewModelBase, View> sectionRoots = new java.util.HashMap<>();
    public final MainScreenHost myDeviceSection;
    public final HelpPanel sectionMenuGrid;
    public final CloseablePanel storySection;
    public final CloseablePanel storyPanel;
    public final CloseablePanel section;
    public final CloseablePanel memberIcons;
    public final CloseablePanel activityData;
    public final CloseablePanel u;
    public final GroupSectionTasksView v;
    public final GroupPlacesSection placesSection;
    public final GroupLinksSection linksSection;
    public final GroupSectionTasksView tasksSection;
    public final MemberPanel memberPanel;
    public final GroupSectionTasksView tasksView;
    public final GroupPlacesSection detailSection;
    public final GroupLinksPanel linkState;
    public final MemberIconsGroupSection listSection;
    public final MemberGroupSectionHolder messagingSection;
    public final MemberGroupSection favouritesSection;
    public final MemberGroupSection patientsSection;
    public final MemberGroupSection phonesSection;
    public final GroupSectionView contactsSection;
    public final GroupSectionView emailSection;
    public final GroupSectionView emojiSection;
    // the emoji section of this device (MemberIconsGrid.GroupSectionEmoji)
    public final MemberIconsSection emojiIconsSection;
    public final WeatherSectionHolder weatherSection;
    public final BeaconMemberView sensorsSection;
    public final GroupSectionBlankHolder webSection;
    public final MemberSectionView memberSection;
    public final MemberSectionView invitesSection;
    public final MemberSectionView pendingSection;
    public final MemberSectionView memberSections;
    public final MemberMapSectionView mapSection;
    public final MembersViewStyleScreen timestampControls;
    public final TasksPanel tasksPanel;
    public final GroupLinksPanel groupLinksPanel;
    public final GroupPageState groupPageState;
    public final Header header = new Header();
    public final ToggleButton tbGroupExpiry;

    /** The section that is open, or null when the default layout is shown. */
    public ViewModelBase shownSection;
    public String openSectionName;
    public boolean menuOpen;

    public MainController(TabPageGroup page, GridLayout grid) {
        super(page.mainActivity);
        String fName = TAG + ".NEW: ";
        this.tabPage = this.tabPageGroup = this.tabGroup = this.groupPage = this.currentTab = page;
        this.page = this.screen = this.mainPanel = this.tabPages = this.groupState = page;
        this.taskManager = this.configHolder = this.parent = this.fragment = this.groupView = page;
        this.store = page.store;
        this.rootView = grid;
        this.mainController = this;
        this.app = this.application = this.logger = page.app;
        this.context = page.mainActivity;
        this.resources = page.resources;
        this.clock = this.timeSource = this.timeUtil = this.timeFormatter = this.utils = app.timeFormatter;
        this.activeGroup = this.session = this.state = this.groupRecord = this.settings = page.activityState;
        this.license = page.config.licence;
        this.groupId = page.config.groupId;
        this.grid = grid;

        ActivityContext self = (ActivityContext) this;
        ActivityState config = page.activityState;
        config.dialogs = this;
        this.myDeviceSection = new MainScreenHost(self, grid, config);
        this.sectionMenuGrid = new HelpPanel(self, grid, config);
        this.storySection = this.storyPanel = this.section = this.memberIcons = this.activityData = this.u = new CloseablePanel(self, grid, config);
        this.placesSection = this.detailSection = new GroupPlacesSection(this, grid, config);
        this.linksSection = new GroupLinksSection(this, grid, config);
        config.taskAdapter = sectionsAdapter; // the tasks section notifies the sections when it loads
        this.tasksSection = this.tasksView = this.v = new GroupSectionTasksView(this, grid, config);
        this.memberPanel = tasksSection;
        this.listSection = new MemberIconsGroupSection(self, grid, config);
        this.messagingSection = new MemberGroupSectionHolder(this, grid, config);
        this.favouritesSection = new MemberGroupSection(this, grid, config, 0);
        this.patientsSection = new MemberGroupSection(this, grid, config, 1);
        this.phonesSection = new MemberGroupSection(this, grid, config, 2);
        this.contactsSection = new GroupSectionView(this, grid, config, 0);
        this.emailSection = new GroupSectionView(this, grid, config, 1);
        this.emojiSection = new GroupSectionView(this, grid, config, 2);
        this.emojiIconsSection = new MemberIconsSection(self, grid, config);
        this.weatherSection = new WeatherSectionHolder(self, grid, config);
        this.sensorsSection = new BeaconMemberView(this, grid, config);
        this.webSection = new GroupSectionBlankHolder(this, grid, config);
        this.invitesSection = this.memberSection = this.memberSections = new MemberSectionView(this, grid, config, 0);
        this.pendingSection = new MemberSectionView(this, grid, config, 1);
        this.mapSection = new MemberMapSectionView(this, grid, config);
        this.timestampControls = new MembersViewStyleScreen(page, page.mainActivity, false);
        this.tasksPanel = new TasksPanel(tasksSection);
        this.groupLinksPanel = this.linkState = new GroupLinksPanel(linksSection);
        this.panel.owner = this;
        this.panel.primaryAction = sectionMenuGrid.menuActionThree;
        this.panel.secondaryAction = sectionMenuGrid.menuActionTwo;
        this.panel.statusText = sectionMenuGrid.summaryText;
        this.sectionMenu.tabOne = listSection.friendsToggle;
        this.sectionMenu.tabTwo = listSection.groupToggle;
        this.sectionMenu.tabThree = listSection.notifyToggle;
        this.sectionMenu.tabFour = listSection.pinToggle;
        this.sectionMenu.tabFive = listSection.hideToggle;
        this.groupPageState = new GroupPageState(page.selectedGroup);
        this.header.noticeText = page.messageView;
        this.tbGroupExpiry = grid.findViewById(R.id.tbGroupExpiry);
        String tag = TAG + ": ";
        grid.findViewById(R.id.rlIco).setOnClickListener(new ToolbarClickListener3(this, tag, 0));
        tbGroupExpiry.setOnClickListener(new ToolbarClickListener3(this, tag, 1));

        addSection(myDeviceSection, R.id.flSectionRootMyDevice);
        addSection(sectionMenuGrid, R.id.flSectionRootMenu);
        addSection(listSection, R.id.flSectionRootAllMembers);
        addSection(messagingSection, R.id.flSectionRootMessaging);
        addSection(favouritesSection, R.id.flSectionRootFavourites);
        addSection(patientsSection, R.id.flSectionRootPatients);
        addSection(phonesSection, R.id.flSectionRootPhones);
        addSection(contactsSection, R.id.flSectionRootContacts);
        addSection(emailSection, R.id.flSectionRootEmail);
        addSection(emojiSection, R.id.flSectionRootEmoji);
        addSection(emojiIconsSection, R.id.flSectionRootEmoji);
        addSection(invitesSection, R.id.flSectionRootInvites);
        addSection(pendingSection, R.id.flSectionRootPending);
        addSection(mapSection, R.id.flSectionRootMap);
        addSection(placesSection, R.id.flSectionRootPlaces);
        addSection(linksSection, R.id.flSectionRootGroupLinks);
        addSection(tasksSection, R.id.flSectionRootTasks);
        addSection(storySection, R.id.flSectionRootStory);
        addSection(weatherSection, R.id.flSectionRootWeather);
        addSection(sensorsSection, R.id.flSectionRootSensors);
        addSection(webSection, R.id.flSectionRootWeb);
        renderSectionsDefault();
    }

    // --- rendering

    /** Shows every section collapsed (the page's default layout). */
    public void renderSectionsDefault() {
        shownSection = null;
        openSectionName = null;
        menuOpen = false;
        for (ViewModelBase section : sectionList) {
            section.checked = false;
        }
        if (weatherSection != null) weatherSection.collapseButton.setVisibility(View.GONE); // the Reamit menu closed too: its next press opens it (MenuClickListener2)
        if (placesSection != null) placesSection.collapse(); // the places section closed too: its next press opens it (and reads its places again)
        if (linksSection != null) { linksSection.linksGrid.setVisibility(View.GONE); linksSection.updateVisibility(); } // the links section closed too: its next press opens it (and reads its links)
        renderSections();
    }

    public void renderDefaultSections() {
        renderSectionsDefault();
    }

    public void resetSections() {
        renderSectionsDefault();
    }

    /** Shows the sections as they are: the open one alone, or all of them. */
    public void renderSections() {
        for (ViewModelBase section : sectionList) {
            showSectionView(section, shownSection == null || shownSection == section);
        }
        grid.invalidate();
    }

    /** Opens the group's story (the FAB's alerts and events buttons), as its header does. */
    public void openSections() {
        collapseOtherSections();
        storySection.expandStory();
    }

    public void updateVisibility() {
        renderSections();
    }

    /** True when the user may only look at the group (neither its owner nor a manager). */
    public boolean isReadOnly() {
        return !activeGroup.isOwner && !activeGroup.canManage;
    }

    public void showSections() {
        renderSections();
    }

    public void refreshSections() {
        renderSections();
    }

    public void refreshSectionHeaders() {
        tabPage.updateGroupHeader();
        renderSections();
    }

    public void updateSectionHeaders() {
        refreshSectionHeaders();
    }

    public void updateSections() {
        refreshSections();
    }

    public void refresh() {
        refreshSections();
    }

    /** Called by a section whose data changed: the section is shown again with the new data. */
    public void refresh(ActiveConfig config, boolean reload) {
        if (reload) {
            tabPage.refresh(true);
        }
        refreshSections();
    }

    public void reload() {
        tabPage.refresh(true);
    }

    public void refreshList() {
        tabPage.refreshMembers();
    }

    public void refreshScreen() {
        renderSections();
    }

    public void refreshLayout() {
        grid.requestLayout();
        grid.invalidate();
    }

    public void refreshHeader() {
        tabPage.refreshHeader();
    }

    /** Hides every section. */
    public void clearSections() {
        for (ViewModelBase section : sectionList) {
            showSectionView(section, false);
        }
    }

    public void hideAllSections() {
        clearSections();
    }

    /** Called as the story opens (CloseablePanel.showSection): the sections are shown as they stand, so the story opening stays on the page. */
    public void hidePanels() {
        renderSections();
    }

    public void closePanels() {
        renderSectionsDefault();
    }

    public void closeSections() {
        renderSectionsDefault();
    }

    public void closeOpenSections() {
        if (shownSection != null) {
            shownSection.checked = false;
        }
        shownSection = null;
    }

    public void collapseSections() {
        closeOpenSections();
        renderSections();
    }

    public void collapseAll() {
        collapseSections();
    }

    public void collapse() {
        collapseSections();
    }

    public void collapseOthers() {
        collapseOtherSections();
    }

    public void collapseOtherSections() {
        for (ViewModelBase section : sectionList) {
            if (section != shownSection) {
                section.checked = false;
            }
        }
        renderSections();
    }

    public void resetSelection() {
        selectedMember = null;
        selectedReport = null;
        currentMember = null;
    }

    /** Before a section expands: the others close. */
    public void prepareSectionExpand() {
        closeOpenSections();
    }

    public void prepareSections() {
        closeOpenSections();
    }

    public void prepare() {
        closeOpenSections();
    }

    public void beginExpand() {
        closeOpenSections();
    }

    /** Opens a section by name (members, contacts, map, story, tasks ...) alone on the page. */
    public void openSection(String title, String name) {
        openSectionName = name;
        ViewModelBase target = null;
        switch (name) {
            case "members": target = listSection; break;
            case "contacts": target = contactsSection; break;
            case "map": target = mapSection; break;
            case "story": target = storySection; break;
            case "tasks": target = tasksSection; break;
            default: break;
        }
        if (target != null) {
            target.subtitle = title;
            shownSection = target;
            target.checked = true;
        }
        renderSections();
    }

    /** Opens the section at an index of {@link #sectionList}. */
    public void showSection(int index) {
        if (index >= 0 && index < sectionList.size()) {
            shownSection = sectionList.get(index);
            shownSection.checked = true;
            renderSections();
        }
    }

    /** Opens the members section alone on the page. */
    public void openSection() {
        showMembers();
    }

    public void showMembers() {
        shownSection = listSection;
        listSection.checked = true;
        renderSections();
    }

    public void showPendingSection() {
        shownSection = pendingSection;
        pendingSection.checked = true;
        renderSections();
    }

    public void expandWebSection() {
        shownSection = webSection;
        webSection.checked = true;
        renderSections();
    }

    public void showStoryPage() {
        shownSection = storySection;
        storySection.showSection();
    }

    public void StorySectionInit() {
        storySection.onRefresh();
    }

    // --- the group menu

    public boolean isMenuClosed() {
        return !menuOpen;
    }

    public void showGroupMenu() {
        menuOpen = true;
        shownSection = sectionMenuGrid;
        sectionMenuGrid.checked = true;
        renderSections();
    }

    public void showSectionMenu() {
        showGroupMenu();
    }

    /** True (and a message shown) when the group may not invite: it is not the user's or it expired. */
    public boolean inviteBlocked() {
        if (!activeGroup.isOwner && !activeGroup.canManage) {
            app.showToastLong(resources.getString(R.string.error_operation_busy));
            return true;
        }
        return false;
    }

    public boolean isBusy() {
        return tabPage.busy;
    }

    // --- expiry

    public void showExpiredNotice() {
        tbGroupExpiry.setVisibility(View.VISIBLE);
    }

    public void handleExpired() {
        showExpiredNotice();
        renderSectionsDefault();
    }

    public void onExpired() {
        handleExpired();
    }

    public void onValid() {
        tbGroupExpiry.setVisibility(View.GONE);
    }

    // --- members

    public void handleIconClick(LinearLayout layout, boolean selected) {
        layout.setSelected(selected);
        listSection.updateVisibility();
    }

    /** The report state of a member of the group. */
    public ReportState toReportState(MemberRecord record) {
        ReportState state = new ReportState(app);
        state.loadFromRc(tabPage, record);
        return state;
    }

    public ReportState build(MemberRecord record) {
        return toReportState(record);
    }

    public ReportState reportStateFor(MemberRecord record) {
        return toReportState(record);
    }

    /** The report state of the member with a local id (a new member just added). */
    public ReportState stateFor(int localId) {
        return toReportState(app.database.members.findMember(groupId, (long) localId));
    }

    /** The report state of a member record not stored yet (a new member or device of the group). */
    public ReportState stateFor(MemberRecord record) {
        return toReportState(record);
    }

    public ReportState toMemberItem(MemberRecord record) {
        return toReportState(record);
    }

    public MemberRecord memberRecordFor(MemberRecord record) {
        return record;
    }

    private void showSectionView(ViewModelBase section, boolean visible) {
        sectionRoots.get(section).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Adds a section and the layout that holds its views to the grid's sections. */
    private void addSection(ViewModelBase section, int rootId) {
        sectionList.add(section);
        sectionRoots.put(section, grid.findViewById(rootId));
    }
}
