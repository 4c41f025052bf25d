package com.torrenia.mobility.levmobility;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.torrenia.mobility.ble.LevMobilityGattService;

import java.util.ArrayList;

import app.device.AppSettings;
import app.device.RepeatingTimer;
import app.device.Util;
import app.ui.ActiveConfig;
import app.ui.ActivityTask;
import app.ui.ClickHandler;
import app.ui.DrawerClickListener;
import app.ui.EditGroupDialog;
import app.ui.GattServiceConnection;
import app.ui.GlobalContext;
import app.ui.GroupPageMenuHeader;
import app.ui.GroupSettings;
import app.ui.LevDatabase;
import app.ui.LocaleBaseActivity;
import app.ui.LocaleHelper;
import app.ui.LongClickHandler;
import app.ui.MainActivityReceiver;
import app.ui.MainActivityRunnable;
import app.ui.MainController;
import app.ui.MenuClickListener;
import app.ui.NewGroupFragment;
import app.ui.PageFragment;
import app.ui.PageSelector;
import app.ui.ShowHideAlertFab;
import app.ui.TabPageGroup;
import app.ui.TabPager;
import app.ui.ToolbarHolder;
import data.GroupCursor;

public class LevActivity_Main extends LocaleBaseActivity {
    /*c_
    The main screen: a pager of pages, the new-group page first and then one page per active group,
    a left drawer (main menu) and a right drawer (the groups), the bottom FABs, the busy display,
    and the state of the BLE command sent through the GATT service.
    */
    public static int progress100 = 100;
    public static int fpWidth = 0; /*c_ Width of the FAB panel, set when the layout is built. */

    public Lev_ThisApplication app;
    public Lev_ThisApplication appCore; /*c_ The same application object. */
    public Context context;
    public Resources resources;
    public Util clock; /*c_ clock, utils, uartLog, dateFormatter and timeSource are the app's timeFormatter. */
    public Util utils;
    public Util uartLog;
    public Util dateFormatter;
    public Util timeSource;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LocalBroadcastManager broadcastManager;
    public MainActivityReceiver closeReceiver;
    public MainActivityReceiver gattReceiver;
    public GattServiceConnection gattConnection;
    public RepeatingTimer refreshTimer = null;
    public boolean timerEnabled = true;
    public boolean active = false;

    // the layout
    public View contentView;
    public View mainView;
    public MenuDrawer drawerLayout; /*c_ drawerHelper, menuDrawer, menuLayout, panelController and actionPanel are the same drawer. */
    public MenuDrawer drawerHelper;
    public MenuDrawer menuDrawer;
    public MenuDrawer menuLayout;
    public MenuDrawer panelController;
    public MenuDrawer actionPanel;
    public View mainMenuDrawer; /*c_ The left drawer; mainMenu, menuView and homePanel are the same view. */
    public View mainMenu;
    public View menuView;
    public View homePanel;
    public View groupsDrawer; /*c_ The right drawer; rightMenu and rhMenu are the same view. */
    public View rightMenu;
    public View rhMenu;
    public LinearLayout groupsMenu;
    public GroupPager viewPager; /*c_ pageController is the same pager. */
    public GroupPager pageController;
    public PagesAdapter pagerAdapter; /*c_ pages and pageAdapter are the same adapter. */
    public PagesAdapter pages;
    public PagesAdapter pageAdapter;
    public final TabPager tabPager = new TabPager(); /*c_ The current group page, as the dialogs read it. */
    public View mainToolbar;
    public View altToolbar;
    public LinearLayout pageMenu;
    public HorizontalScrollView menuScroll;
    public ToggleButton toolbarToggle; /*c_ groupHeader is the same toggle. */
    public ToggleButton groupHeader;
    public ToggleButton homeButton;
    public ToggleButton rhMenuButton;
    public ToggleButton closeButton;
    public TextView busyView;
    public ProgressBar spinnerView;
    public TextView syncTipView;
    public ToggleButton tbFabRefresh; /*c_ refreshToggle and refreshButton are the same toggle. */
    public ToggleButton refreshToggle;
    public ToggleButton refreshButton;
    public ToggleButton tbFabAlerts; /*c_ alertToggle is the same toggle. */
    public ToggleButton alertToggle;
    public ToggleButton tbFabEvents; /*c_ reminderToggle is the same toggle. */
    public ToggleButton reminderToggle;
    public ToggleButton tbFabHelp;
    public ToggleButton toggleEvents;
    public ToggleButton newGroupLeftToggle;
    public ToggleButton sosToggle;
    public ToggleButton settingsToggle;
    public ToggleButton reloadToggle;
    public ToggleButton galleryToggle;
    public ToggleButton helpToggle;
    public ToggleButton muteToggle;
    public ToggleButton exitToggle;
    public ToggleButton tableReportToggle;
    public ToggleButton newGroupRightToggle;
    public ToggleButton joinGroupToggle;
    public ToggleButton consentToggle;
    public ToggleButton debugToggle;
    public ToggleButton tbShowRHMenuOnStartup;
    public MenuHelper menuHelper;
    public Lev_ThisApplication.Overlay overlay;
    public Lev_ThisApplication.AutoRefresh autoRefresh;
    public final ArrayList<GroupPageMenuHeader> groupHeaders = new ArrayList<>();

    // the pages
    public NewGroupFragment newGroupPage;
    public int homePage = 0;
    public int defaultPage = 0;
    public int startPage = 0;
    public int currentPage = 0; /*c_ currentGroupPage follows it (updateMenu). */
    public int currentGroupPage = 0;
    public int pageCount = 0; /*c_ Number of group pages: they are pages 1 .. pageCount. */
    public int firstPage = 1;
    public int lastPage = 0;
    public int firstGroupPage = 1;
    public int lastGroupPage = 0;
    public int firstMapPage = 1;
    public int lastMapPage = 0;
    public int altPageStart = 0;
    public int pendingState = 0; /*c_ The page applyState() shows. */
    public int pendingInfoClicks = 0;
    public int pendingRequests = 0;
    public int mapRefreshCountdown = 5;
    public long currentVersion = 0L;
    public long previousVersion = 0L;
    public ArrayList<ActiveConfig> activeConfigs = new ArrayList<>();
    public ActiveConfig activeConfig;
    public ActiveConfig dialogContext; /*c_ activityContext's config: the config dialogs open on. */
    public ActiveConfig newGroupDialog = null; /*c_ No config: the group editor makes a new group. */
    public ActiveConfig activityContext;
    public GlobalContext globalContext;
    public MainController mainController;
    public TabPageGroup groupPage; /*c_ The current group page; mainScreen and groupTab are the same page. */
    public TabPageGroup mainScreen;
    public TabPageGroup groupTab;
    public PageFragment.Section currentSection;
    public final DialogState tabState = new DialogState(); /*c_ mainState and mapState are the same state. */
    public final DialogState mainState = tabState;
    public final DialogState mapState = tabState;
    public GroupInfo group = new GroupInfo();
    public Lev_ThisApplication.DeviceBase currentUser;
    public Lev_ThisApplication.GroupRequest linkRequest;
    public AppSettings settings; /*c_ The app's settings. */
    public boolean refreshingGroups = false;
    public LevDatabase serverDb;
    public String traceInfo = "";

    // runnables other classes run
    public Runnable backgroundInit;
    public Runnable refreshGroupsTask;
    public Runnable groupAddedTask;
    public Runnable refreshRunnable;
    public Runnable refreshMembers;
    public Runnable settingsChangedTask;
    public Runnable refreshLocale;
    public Runnable pendingRunnable;
    public Runnable onConsentDeclined;
    public Runnable permissionListener;
    public Runnable scanPermissionLauncher;
    public Runnable connectPermissionLauncher;
    public Runnable dialogListener;
    public Runnable proceedAction;
    public Runnable settingsLauncher;
    public Runnable exitRunnable;
    public Runnable restartRunnable;

    // BLE command state
    public LevMobilityGattService gattService; /*c_ uartService is the same service, set when its services are discovered. */
    public LevMobilityGattService uartService;
    public Runnable commandRunnable;
    public Thread commandThread = null;
    public final CommandQueue commandQueue = new CommandQueue();
    public String pendingCommand = null;
    public String activeCommand = null;
    public String commandTarget = null;
    public boolean commandSent = false;

    /** The drawer of the main screen; the callers open and close it under several names. */
    public static class MenuDrawer extends DrawerLayout {
        public MenuDrawer(Context context) {
            super(context);
        }

        public MenuDrawer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void closeDrawers(boolean peekingOnly) {
            closeDrawers();
        }

        public void setOpen(boolean open) {
            if (open) openDrawer(GravityCompat.START);
            else closeDrawers();
        }

        public void open(View drawer) {
            openDrawer(drawer);
        }

        public void openView(View drawer) {
            openDrawer(drawer);
        }

        public void openMenu(View drawer) {
            openDrawer(drawer);
        }

        public void closeMenu(View drawer) {
            closeDrawer(drawer);
        }
    }

    /** The pager of the main screen; swiping can be switched off. */
    public static class GroupPager extends ViewPager {
        public boolean swipeEnabled = true;

        public GroupPager(Context context) {
            super(context);
        }

        public GroupPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setSwipeEnabled(boolean enabled) {
            swipeEnabled = enabled;
        }

        public void showPage(int page) {
            setCurrentItem(page);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return swipeEnabled && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return swipeEnabled && super.onTouchEvent(event);
        }
    }

    /** Page 0 is the new-group page, pages 1 .. pageCount the group pages. */
    public class PagesAdapter extends FragmentStatePagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public TabPageGroup groupsPage; /*c_ The current group page; groupPage is the same page. */
        public TabPageGroup groupPage;

        public PagesAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public Fragment getPage(int position) {
            return (position >= 0 && position < fragments.size()) ? fragments.get(position) : null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /** The current group as the map and its dialogs see it: the current page's config, with what the map adds. */
    public static class GroupInfo extends ActiveConfig {
        public boolean filterMembers = false;
        public int sensorCount = 0;
        public GroupSettings groupSettings;
    }

    /** The current page as a dialog sees it when it opens (prepareDialog). */
    public static class DialogState {
        public TabPageGroup currentGroup; /*c_ pageGroup and tabGroup are the same page. */
        public TabPageGroup pageGroup;
        public TabPageGroup tabGroup;
        public boolean editMode = true;
        public boolean placeDetailsEnabled = true;
        public boolean markerDetailsEnabled = true;
    }

    /** The "show the right menu on startup" toggle and the preferences it is saved in. */
    public static class MenuHelper {
        public final Lev_ThisApplication preferences;

        public MenuHelper(Lev_ThisApplication app) {
            preferences = app;
        }

        public void toggleChanged(ToggleButton toggle) {
            preferences.applyToggleState(toggle);
        }
    }

    /** The lock and pending command of the BLE command thread. */
    public static class CommandQueue {
        public String next;

        public synchronized void reset() {
            next = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = "LevActivity_Main".concat(".onCreate: ");
        app = appCore = (Lev_ThisApplication) getApplication();
        clock = utils = uartLog = dateFormatter = timeSource = timeFormatter;
        resources = (context = LocaleHelper.appContext != null ? LocaleHelper.appContext : this).getResources();
        app.mainActivity = app.activityMain = app.activity = app.mainScreen = this;
        app.dialogHost = app.busyIndicator = app.syncIndicator = this;
        overlay = app.overlay;
        autoRefresh = app.autoRefresh;
        currentUser = app.currentUser;
        linkRequest = app.groupRequest;
        settings = app.settings;
        menuHelper = new MenuHelper(app);
        serverDb = new LevDatabase(app.dbHelper, app);

        backgroundInit = new ActivityTask(this, 1);
        refreshGroupsTask = new ActivityTask(this, 7);
        groupAddedTask = new ActivityTask(this, 7); /*c_ A new group comes from the server: the groups are loaded again. */
        pendingRunnable = new ActivityTask(this, 0);
        refreshRunnable = refreshMembers = settingsChangedTask = this::refresh;
        refreshLocale = this::recreate;
        onConsentDeclined = new MainActivityRunnable(this, 5);
        restartRunnable = new MainActivityRunnable(this, 7);
        commandRunnable = new MainActivityRunnable(this, 8);
        exitRunnable = new MainActivityRunnable(this, 9);
        connectPermissionLauncher = new MainActivityRunnable(this, 0);
        permissionListener = scanPermissionLauncher = dialogListener = proceedAction = new MainActivityRunnable(this, 11);
        settingsLauncher = this::openAppSettings;

        broadcastManager = LocalBroadcastManager.getInstance(this);
        closeReceiver = new MainActivityReceiver(this, 0);
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(app.closeBroadcastAction);
        broadcastManager.registerReceiver(closeReceiver, closeFilter);
        gattReceiver = new MainActivityReceiver(this, 1);
        IntentFilter gattFilter = new IntentFilter();
        gattFilter.addAction("com.torrenia.mobility.ble.ACTION_GATT_CONNECTED");
        gattFilter.addAction("com.torrenia.mobility.ble.ACTION_GATT_DISCONNECTED");
        gattFilter.addAction("com.torrenia.mobility.ble.ACTION_GATT_SERVICES_DISCOVERED");
        gattFilter.addAction("com.torrenia.mobility.ble.ACTION_DATA_AVAILABLE");
        gattFilter.addAction("com.torrenia.mobility.ble.DEVICE_DOES_NOT_SUPPORT_UART");
        gattFilter.addAction("com.torrenia.mobility.ble.UART_TX_ENABLED");
        broadcastManager.registerReceiver(gattReceiver, gattFilter);
        gattConnection = new GattServiceConnection(this);
        try {
            bindService(new Intent(this, LevMobilityGattService.class), gattConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            app.logException(e, tag + "bindService: ", null);
        }

        setContentView(R.layout.activity_main);
        rootView = (ViewGroup) findViewById(R.id.menuLayout);
        contentView = mainView = findViewById(R.id.mainLayout);
        drawerLayout = drawerHelper = menuDrawer = menuLayout = panelController = actionPanel = (MenuDrawer) rootView;
        setupDrawerContentLeft();
        setupDrawerContentRight();
        setupToolbar();
        setupViewPager();
        rootView.post(new ActivityTask(this, 6));
        app.mainActive = true;
    }

    public void setupDrawerContentLeft() {
        mainMenuDrawer = mainMenu = menuView = homePanel = findViewById(R.id.llLeftDrawer);
        toggleEvents = setupDrawerToggle(R.id.tbShowEvents, 0);
        newGroupLeftToggle = setupDrawerToggle(R.id.tbNewGroupL, 1);
        sosToggle = setupDrawerToggle(R.id.tbSOS, 2);
        settingsToggle = setupDrawerToggle(R.id.tbSettings, 3);
        reloadToggle = setupDrawerToggle(R.id.tbReload, 4);
        galleryToggle = setupDrawerToggle(R.id.tbGallery, 5);
        helpToggle = setupDrawerToggle(R.id.tbHelp, 6);
        muteToggle = setupDrawerToggle(R.id.tbMuteNotifications, 7);
        exitToggle = setupDrawerToggle(R.id.tbExit, 8);
        tableReportToggle = setupDrawerToggle(R.id.tbTableReport, 9);
        closeButton = (ToggleButton) findViewById(R.id.tbMenuBack);
        closeButton.setOnClickListener(v -> closeMenus());
    }

    public void setupDrawerContentRight() {
        groupsDrawer = rightMenu = rhMenu = findViewById(R.id.llRightDrawer);
        groupsMenu = (LinearLayout) findViewById(R.id.llGroupMenuGrid);
        newGroupRightToggle = setupDrawerToggle(R.id.tbNewGroupR, 10);
        joinGroupToggle = setupDrawerToggle(R.id.tbJoinGroupR, 11);
        consentToggle = setupDrawerToggle(R.id.tbPrivacyConsentALL, 12);
        debugToggle = setupDrawerToggle(R.id.tbDebugMode, 13);
        debugToggle.setChecked(settings.debugMode);
        tbShowRHMenuOnStartup = (ToggleButton) findViewById(R.id.tbShowRHMenuOnStartup);
        tbShowRHMenuOnStartup.setChecked(app.preferences.getBoolean("tbShowRHMenuOnStartup", false));
        tbShowRHMenuOnStartup.setOnClickListener(new ClickHandler(8, this));
    }

    private ToggleButton setupDrawerToggle(int id, int index) {
        ToggleButton toggle = (ToggleButton) findViewById(id);
        toggle.setOnClickListener(new DrawerClickListener(this, index));
        return toggle;
    }

    public void setupToolbar() {
        String tag = "LevActivity_Main";
        mainToolbar = findViewById(R.id.llMainToolbar);
        altToolbar = findViewById(R.id.llAltToolbar);
        menuScroll = (HorizontalScrollView) findViewById(R.id.hsvPageMenu);
        pageMenu = (LinearLayout) findViewById(R.id.llPageMenu);
        toolbarToggle = groupHeader = (ToggleButton) findViewById(R.id.tbGroupHeader);
        ToggleButton mainMenuButton = (ToggleButton) findViewById(R.id.tbMainMenu);
        mainMenuButton.setOnClickListener(v -> {
            mainMenuButton.setChecked(false);
            drawerLayout.openDrawer(mainMenuDrawer);
        });
        homeButton = (ToggleButton) findViewById(R.id.tbHomePage);
        homeButton.setOnClickListener(v -> {
            homeButton.setChecked(false);
            showPage(homePage);
        });
        rhMenuButton = (ToggleButton) findViewById(R.id.tbAllGroups);
        rhMenuButton.setOnClickListener(v -> {
            rhMenuButton.setChecked(false);
            drawerLayout.openDrawer(groupsDrawer);
        });
        busyView = (TextView) findViewById(R.id.tvPanelStatus);
        spinnerView = (ProgressBar) findViewById(R.id.progressBar);
        syncTipView = (TextView) findViewById(R.id.txtSyncTip);
        syncTipView.setVisibility(app.showSyncTip ? View.VISIBLE : View.GONE);
        app.toolbarViews.sectionBar = mainToolbar;
        app.toolbarViews.titleText = toolbarToggle;
        View bottomMenu = findViewById(R.id.llBottomMenu);
        bottomMenu.setOnClickListener(new MenuClickListener(this, tag, 0));
        tbFabRefresh = refreshToggle = refreshButton = (ToggleButton) findViewById(R.id.tbFabRefresh);
        tbFabRefresh.setOnClickListener(new MenuClickListener(this, tag, 1));
        tbFabRefresh.setOnLongClickListener(new LongClickHandler(this, 1, tag + "."));
        tbFabAlerts = alertToggle = (ToggleButton) findViewById(R.id.tbFabAlerts);
        tbFabAlerts.setOnClickListener(new MenuClickListener(this, tag, 2));
        tbFabEvents = reminderToggle = (ToggleButton) findViewById(R.id.tbFabEvents);
        tbFabEvents.setOnClickListener(new MenuClickListener(this, tag, 3));
        tbFabHelp = (ToggleButton) findViewById(R.id.tbFabHelp);
        tbFabHelp.setOnClickListener(new MenuClickListener(this, tag, 4));
        fpWidth = bottomMenu.getLayoutParams().width;
    }

    /** Builds the pages: the new-group page, then one page per active group. */
    public void setupViewPager() {
        String tag = "LevActivity_Main".concat(".setupViewPager: ");
        viewPager = pageController = (GroupPager) findViewById(R.id.vpMainPager);
        pagerAdapter = pages = pageAdapter = new PagesAdapter(getSupportFragmentManager());
        activeConfigs = new ArrayList<>();
        groupHeaders.clear();
        groupsMenu.removeAllViews();
        pageMenu.removeAllViews();
        newGroupPage = new NewGroupFragment();
        pagerAdapter.fragments.add(newGroupPage);
        try {
            var groups = app.getMyActiveGroupRegisterPrivacyGroups(tag, false);
            if (groups != null) {
                for (var groupRecord : groups) {
                    TabPageGroup page = new TabPageGroup(this, groupRecord);
                    int position = pagerAdapter.fragments.size();
                    pagerAdapter.fragments.add(page);
                    activeConfigs.add(page.config);
                    groupHeaders.add(new GroupPageMenuHeader(this, position, false, groupsMenu, page.config));
                    addPageMenuItem(position, page);
                }
            }
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
        pageCount = pagerAdapter.fragments.size() - 1;
        firstPage = firstGroupPage = firstMapPage = 1;
        lastPage = lastGroupPage = lastMapPage = pageCount;
        viewPager.setOffscreenPageLimit(Math.max(1, pageCount));
        viewPager.setAdapter(pagerAdapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new PageSelector(this));
        startPage = (pageCount > 0) ? firstGroupPage : homePage;
    }

    private void addPageMenuItem(int position, TabPageGroup page) {
        LinearLayout item = new LinearLayout(this);
        ToggleButton pageButton = new ToggleButton(this);
        ToggleButton menuButton = new ToggleButton(this);
        ToggleButton refreshButton = new ToggleButton(this);
        String name = page.name;
        pageButton.setTextOn(name);
        pageButton.setTextOff(name);
        pageButton.setChecked(false);
        pageButton.setOnClickListener(v -> showPage(position));
        menuButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        item.addView(pageButton);
        item.addView(menuButton);
        item.addView(refreshButton);
        item.setTag(new ToolbarHolder(position, pageButton, menuButton, refreshButton));
        pageMenu.addView(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        app.currentActivity = this;
        app.currentRootView = rootView;
        app.mainVisible = active = true;
        uartService = gattService;
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        app.mainVisible = active = false;
        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String tag = "LevActivity_Main".concat(".onDestroy: ");
        stopTimer();
        try {
            broadcastManager.unregisterReceiver(closeReceiver);
            broadcastManager.unregisterReceiver(gattReceiver);
            unbindService(gattConnection);
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
        app.mainActive = false;
        if (app.mainActivity == this) {
            app.mainActivity = app.activityMain = app.activity = app.mainScreen = null;
            app.dialogHost = app.busyIndicator = app.syncIndicator = null;
        }
    }

    /**
     * The camera's (101-106) or the gallery's (151-156) picture, handed to the dialog that asked for it: the camera
     * wrote it to the file or content address the dialog kept, the gallery names it in data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tag = "LevActivity_Main".concat(".onActivityResult: ");
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri picked = data == null ? null : data.getData();
        try {
            switch (requestCode) {
                case 101: // member editor
                    app.memberEditor.processImageFile(app.memberEditor.entryCopy.photoPath, app.memberEditor.entryCopy.photoUri);
                    break;
                case 151:
                    app.memberEditor.processImageFile(null, picked);
                    break;
                case 102: // group editor: its icon
                    app.groupEditor.setGroupIcon(app.appResources.decodeSampledBitmapFromFile(app.groupEditor.entry.apiDomain, app.groupEditor.entry.avatarUri, 136, 136), 0, false);
                    break;
                case 152:
                    app.groupEditor.setGroupIcon(app.appResources.decodeSampledBitmapFromFile(null, picked, 136, 136), 0, false);
                    break;
                case 103: // group editor: its profile picture
                    app.groupEditor.setGroupProfile(app.appResources.decodeSampledBitmapFromFile(app.groupEditor.entry.apiDomain, app.groupEditor.entry.avatarUri, 372, 372), 0, false);
                    break;
                case 153:
                    app.groupEditor.setGroupProfile(app.appResources.decodeSampledBitmapFromFile(null, picked, 372, 372), 0, false);
                    break;
                case 104: // new message
                    app.newMessageDialog.processImageFile(app.newMessageDialog.recordSnapshot.imagePath, app.newMessageDialog.recordSnapshot.imageUri);
                    break;
                case 154:
                    app.newMessageDialog.processImageFile(null, picked);
                    break;
                case 105: // task detail: the photo of a task action
                    app.taskDetailDialog.LoadImageFromFile(app.taskDetailDialog.photoNameKey, app.taskDetailDialog.photoUri);
                    break;
                case 155:
                    app.taskDetailDialog.LoadImageFromFile(null, picked);
                    break;
                case 106: // task editor: the task's photo
                    app.taskEditDialog.processTaskImageFile(app.taskEditDialog.photoPath, app.taskEditDialog.photoUri);
                    break;
                case 156:
                    app.taskEditDialog.processTaskImageFile(null, picked);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
    }

    // the refresh timer (tmrRefreshOnTick)
    public void startTimer() {
        stopTimer();
        timerEnabled = true;
        refreshTimer = new RepeatingTimer(handler, new MainActivityRunnable(this, 10), 10000);
        refreshTimer.start();
    }

    public void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    public void stopUpdates() {
        timerEnabled = false;
        stopTimer();
    }

    public boolean isForeground() {
        return active;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReady() {
        return active && !refreshingGroups && !isFinishing();
    }

    // pages
    public void showPage(int page) {
        viewPager.setCurrentItem(page);
    }

    public void selectPage(int page) {
        showPage(page);
    }

    public void showGroupPage(int page) {
        showPage(page);
    }

    public void showGroupPage() {
        showPage(currentPage >= firstGroupPage ? currentPage : firstGroupPage);
    }

    public void selectGroup(int position) {
        showPage(position);
    }

    public void applyState(int page) {
        showPage(page);
    }

    public void updateMenu() {
        currentGroupPage = currentPage;
        Fragment page = pagerAdapter.getPage(currentPage);
        groupPage = mainScreen = groupTab = pagerAdapter.groupsPage = pagerAdapter.groupPage = (page instanceof TabPageGroup) ? (TabPageGroup) page : null;
        if (groupPage != null) {
            activeConfig = dialogContext = activityContext = groupPage.config;
            mainController = groupPage.controller;
            globalContext = groupPage.globalContext;
            ActiveConfig config = groupPage.config;
            group.groupId = group.regGroupId = config.groupId;
            group.name = group.groupName = config.groupName;
            group.canEdit = config.canEdit;
            group.groupSettings = groupPage.groupSettings;
            group.sensorCount = config.sensorMemberCount;
        }
        tabState.currentGroup = tabState.pageGroup = tabState.tabGroup = groupPage;
        tabPager.setCurrent(groupPage);
        for (int i = 0; i < groupHeaders.size(); i++) {
            GroupPageMenuHeader header = groupHeaders.get(i);
            header.group.selected = (header.idx == currentPage);
            header.updateToggle();
        }
    }

    public void onPageChange() {
        prepareDialog();
    }

    public void closeMenus() {
        drawerLayout.closeDrawers();
    }

    // dialogs: the current page is the one a dialog opens on
    public void prepareDialog() {
        closeMenus();
        updateMenu();
    }

    public void prepareForDialog() {
        prepareDialog();
    }

    public void prepareDialogHost() {
        prepareDialog();
    }

    public void onDialogOpening() {
        prepareDialog();
    }

    public void onDialogOpened() {
        prepareDialog();
    }

    public void prepareState() {
        prepareDialog();
    }

    public void syncState() {
        prepareDialog();
    }

    public void refreshState() {
        prepareDialog();
    }

    public void initialize() {
        prepareDialog();
    }

    public void prepare() {
        prepareDialog();
    }

    public void ensureReady() {
        prepareDialog();
    }

    public DialogState getTabState() {
        prepareDialog();
        return tabState;
    }

    public void prepareTabs() {
        prepareDialog();
    }

    public void showGroupEditor(ActiveConfig config) {
        prepareDialog();
        new EditGroupDialog(config);
    }

    public void openConfig(ActiveConfig config) {
        showGroupEditor(config);
    }

    // refreshing
    public void refresh() {
        updateMenu();
        if (groupPage != null) {
            groupPage.refresh(true, true, false);
        }
    }

    public void refreshUi() {
        refresh();
    }

    public void updateUi() {
        refresh();
    }

    public void refreshContent() {
        refresh();
    }

    public void refreshConfig() {
        refresh();
    }

    /** Called from the story load thread (TabPageGroup.GetMyStoryEvents): the views are refreshed on the UI thread (no new sync). */
    public void refreshStory() {
        runOnUiThread(this::updateMenu);
    }

    public void refreshBadges() {
        refresh();
    }

    public void updateGroupViews() {
        refresh();
    }

    public void refreshBluetoothState() {
        refresh();
    }

    /** The groups changed: the pages are built again. */
    public void refreshGroupDisplay() {
        runOnUiThread(() -> {
            int page = currentPage;
            setupViewPager();
            // the new pages have their views once the pager has laid them out: the page is shown then
            viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    v.removeOnLayoutChangeListener(this);
                    showPage(page);
                }
            });
        });
    }

    public void refreshTabs() {
        refreshGroupDisplay();
    }

    public void refreshGroupMenu() {
        refreshGroupDisplay();
    }

    /** The group list again from the server (a group joined there): Runnable_DB_RefreshGroupsFromServer. */
    public void refreshGroupList() {
        refreshGroupsTask.run();
    }

    public void refreshGroups() {
        refreshGroupsTask.run();
    }

    public void reloadAll() {
        refreshGroupsTask.run();
    }

    /** The members (devices) of every group page from the server into the local GroupDevices table
     *  (requestUpdateLocalGroupDevices); each page then reloads its devices from it. The group register is not
     *  reloaded here: that rebuilds the pages, whose first sync would call this again. */
    public void syncGroupDevices() {
        new Thread(() -> {
            String tag = "LevActivity_Main.Runnable_DB_SyncGroupDevicesALL_run: ";
            LevDatabase devicesDb = new LevDatabase(app.dbHelper, app);
            try {
                if (!devicesDb.open(tag)) {
                    return;
                }
                for (int i = 1; i <= pageCount; i++) {
                    TabPageGroup page = (TabPageGroup) pagerAdapter.getPage(i);
                    if (page != null && devicesDb.loadGroupDevices(page.groupRow.groupId)) {
                        int stored = LevDatabase.storeGroupDevices(app, page.groupRow, devicesDb.groupDevices);
                        app.log(tag, page.groupRow.groupName + ": devices = " + stored, Lev_ThisApplication.INFO);
                        page.refreshMembers();
                    }
                }
            } finally {
                devicesDb.close(tag);
            }
        }).start();
    }

    /** Groups loaded from the server (Runnable_DB_RefreshGroupsFromServer) replace the local ones. */
    public void showGroups(GroupCursor groups) {
        LevDatabase.storeGroups(app, groups);
    }

    public void updateDrawer() {
        debugToggle.setChecked(settings.debugMode);
    }

    public void updateAlertStatus(boolean showFab, int countAlerts, int countReminders) {
        rootView.post(new ShowHideAlertFab(this, countAlerts, countReminders, showFab));
    }

    public void updateToggle(ToggleButton toggle) {
        app.updateToggle(toggle);
    }

    public void resetToggle(ToggleButton toggle) {
        toggle.setChecked(false);
    }

    public void updateButtonState(ToggleButton toggle) {
        toggle.setChecked(false);
        toggle.invalidate();
    }

    public void showHint(ToggleButton toggle) {
        CharSequence hint = toggle.getHint();
        if (hint != null) app.showToastLong(hint.toString());
    }

    // busy display (showProgress, showWaitSpinner)
    public void showProgress(boolean visible) {
        spinnerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) busyView.setVisibility(View.GONE);
    }

    public void showWaitSpinner(Boolean visible) {
        showProgress(visible);
    }

    public void setSpinnerVisible(Boolean visible) {
        showProgress(visible);
    }

    public void setBusy(Boolean busy) {
        showProgress(busy);
    }

    public void hideLoading() {
        showProgress(false);
    }

    public void setBusyMessage(String message) {
        runOnUiThread(() -> {
            busyView.setText(message);
            busyView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            spinnerView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        });
    }

    public void showMessage(String message) {
        runOnUiThread(() -> app.showToastLong(message));
    }

    public void showStatus(String message) {
        showMessage(message);
    }

    // help
    public void openHelp(String url, String title, String subTitle) {
        app.helpUrl = url;
        app.helpTitle = title;
        app.helpSubTitle = subTitle;
        Intent intent = new Intent(context, LevActivityFrag_Help.class);
        intent.putExtra("HelpURL", url);
        intent.putExtra("HelpTitle", title);
        intent.putExtra("HelpSubTitle", subTitle);
        startActivity(intent);
    }

    public void showMainHelp() {
        openHelp(resources.getString(R.string.Help_UrlGuide), resources.getString(R.string.Help_Title), resources.getString(R.string.Help_Title2));
    }

    public void showSectionHelp() {
        openHelp(resources.getString(R.string.Help_UrlGuide), resources.getString(R.string.Help_Title), String.valueOf(toolbarToggle.getText()));
    }

    public void showSensorHelp() {
        openHelp(resources.getString(R.string.Help_UrlSensorForm), resources.getString(R.string.Help_SensorsTitle), resources.getString(R.string.Help_SensorFormSubtitle));
    }

    public void showHelpFaqs() {
        openHelp(resources.getString(R.string.Help_UrlFaq), resources.getString(R.string.Help_Title), resources.getString(R.string.Help_Faq));
    }

    // other screens
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void launch(Intent intent) {
        startActivity(intent);
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    // drawer actions
    public void setSos(boolean on) {
        app.setSos(on);
    }

    public void exitApp() {
        exitRunnable.run();
    }

    public void restart() {
        restartRunnable.run();
    }

    public void prepareRestart() {
        stopUpdates();
    }

    /** Asks before the app exits (Dialog_ExitAsk); its exit button runs the exit (RunnableExit). */
    public void showExitDialog() {
        new app.ui.LocaleExitDialog(exitRunnable, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void shutdown() {
        stopUpdates();
        finishAndRemoveTask();
    }

    // location consent
    public void onLocationConsentGranted() {
        app.setLocationConsent("LevActivity_Main.onLocationConsentGranted: ", true);
        dismissConsent();
    }

    public void dismissConsent() {
        overlay.setShown(false);
    }

    // options set in the settings dialogs
    public void applyOption6(boolean on) {
        refresh();
    }

    public void setSensorC(boolean on) {
        refresh();
    }

    public void onSettingsOpened() {
        prepareDialog();
    }

    public void cancelPendingActions() {
        pendingCommand = null;
        pendingInfoClicks = 0;
    }

    public void clearSelection() {
        pendingInfoClicks = 0;
    }

    public boolean setGroupMode(TabPageGroup page, int mode) {
        return switchViewMode(page, mode);
    }

    public boolean switchViewMode(TabPageGroup page, int mode) {
        if (page == null || (page.dialogStyle != null && page.dialogStyle.longValue() == mode)) return false;
        page.dialogStyle = (long) mode;
        return true;
    }

    /**
     * The sensors section's "read the latest Whysor sensor values" (SensorClickListener): reads the last value of
     * every sensor of the Whysor devices the section lists and shows them in their rows.
     */
    public void requestSensorValues(app.ui.BeaconMemberView sensors) {
        ArrayList<app.ui.WhysorDevice> devices = new ArrayList<>();
        ArrayList<String> sensorIds = new ArrayList<>();
        for (Object listed : sensors.beacons) {
            app.ui.WhysorDevice device = ((app.beacon.BeaconDevice) listed).deviceRecord;
            if (device == null || device.sensors == null) continue;
            devices.add(device);
            for (app.device.SensorDialog sensor : (app.device.SensorDialog[]) device.sensors) sensorIds.add((String) sensor.sessionId);
        }
        if (sensorIds.isEmpty()) {
            refresh();
            return;
        }
        app.ui.ApiAsyncTask call = new app.ui.ApiAsyncTask();
        app.whysorClient.requestSensorValues(call, sensors.loginInfo, null, null, sensorIds, null, () -> {
            if (call.statusCode == 200) app.whysorClient.updateFromResponse(devices.toArray(new app.ui.WhysorDevice[0]), call.errorText);
            for (app.ui.WhysorDevice device : devices) sensors.placeBeaconView((app.beacon.BeaconDevice) device.toggleButton, sensors.leftList);
            refresh();
        });
    }

    // BLE commands (returnCommandsToMain)
    public void startCommandThread() {
        commandThread = new Thread(commandRunnable);
        commandThread.start();
    }

    public static void onServicesDiscovered(LevActivity_Main main) {
        main.uartService = main.gattService;
        main.gattService.enableUart();
    }

    public static void onUartTxEnabled(LevActivity_Main main) {
        String command = main.activeCommand;
        if (command != null && main.gattService != null) {
            main.activeCommand = null;
            uart.CommandSender.sendCommand(main.gattService, command);
        }
    }

    public static void setToggleIndicator(ToggleButton toggle, Drawable indicator) {
        Drawable[] drawables = toggle.getCompoundDrawables();
        toggle.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], indicator, drawables[3]);
    }

    /** The sensor requests (the Whysor API) are done: the busy state ends. */
    public void setComplete(boolean complete) {
        setBusy(!complete);
    }
}
