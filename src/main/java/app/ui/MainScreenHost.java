/*
 * Builds and drives the "my device" section of a member icons grid. The constructor looks up the
 * header, content, icon, toggle and hint views in the given container, wires their click listeners
 * and sets their first visibility. The lock, repeat, call-me, notify and vibrate toggles get a
 * working ToggleClickListener only while the current tab page's timestamp is not behind the server
 * time. Otherwise they are dimmed to 40% alpha. expand shows the panels, enables the tab group and
 * loads the member's emoji icons. updateVisibility hides the header pieces while the extended
 * panel shows, and loadDeviceInfo reads the member record and posts a render task.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class MainScreenHost extends ViewModelBase {
    public final TextView statusText;
    public final Button actionButton;
    public final LinearLayout contentLayout;
    public final LinearLayout expandedLayout;

    public final TextView summaryText;
    public final GridLayout iconGrid;
    public final ImageView editIcon;
    public final ImageView infoIcon;
    public final ToggleButton alarmToggle;
    public final ToggleButton notifyToggle;
    public final ImageView iconFirst, iconSecond;
    public final ToggleButton vibrateToggle, soundToggle, repeatToggle, silentToggle, lockToggle, trackToggle;
    public final TextView hintText1, hintText2, hintText3, hintText4, hintText5, hintText6,
            hintText7, hintText8, hintText9, hintText10, hintText11;
    public TextView hintText0;
    public final ViewGroup container;

    /**
     * Set by loadDeviceInfo from the host's activity context; it stays null when any link in that
     * chain is missing. expand reads its memberInfo, so it must be non-null by then.
     */
    public ReportState deviceInfo = null;

    /**
     * Three StartupRunnable instances bound to this section, with kinds 0, 1 and 2.
     */
    public final StartupRunnable handlerOne = new StartupRunnable(this, 0),
            handlerTwo = new StartupRunnable(this, 1),
            handlerThree = new StartupRunnable(this, 2);

    // the section's log name and the state of this device's options (TaskDispatchRunnable kind 6 renders them)
    public String TAG;
    public ActiveConfig activeConfig;   // the page's config, as the section's toggles name it
    public final DeviceState deviceState = new DeviceState();

    /**
     * Per-device option state: a member id, a DeviceSettings instance created with it, and
     * eventFlags, which loadDeviceInfo fills from the record's privacy consent flags.
     */
    public static final class DeviceState {
        public String memberId;
        public final DeviceSettings settings = new DeviceSettings();
        public int eventFlags;
    }

    // kind 0: the header, the icons and the extended panel consume their clicks;
    // kinds 16 to 20: the lock, repeat, call-me, notify and vibrate toggles while the page's time is behind
    // the server's stay unchecked
    public static final class SharedClickListener implements View.OnClickListener {
        /**
         * Kinds 16 and above reset a compound button; any other kind, and any view that is not a
         * compound button, goes to the ConsumeClickListener built with the same kind.
         */
        public final int kind;
        public final ConsumeClickListener consumer;

        public SharedClickListener(int kind) {
            this.kind = kind;
            this.consumer = new ConsumeClickListener(kind);
        }

        @Override
        public final void onClick(View view) {
            // The toggle has already switched state by the time onClick runs, so unchecking it
            // here leaves a dimmed toggle looking unchanged.
            if (kind >= 16 && view instanceof android.widget.CompoundButton) {
                ((android.widget.CompoundButton) view).setChecked(false);
                return;
            }
            consumer.onClick(view);
        }
    }

    public final RelativeLayout headerLayout;
    public final TextView titleView;
    public final ActivityContext activityContext;

    /**
     * Every view id looked up below must exist in the container, since each lookup is used right
     * away without a null check.
     */
    public MainScreenHost(ActivityContext screen, GridLayout maxMemberIcons, final ActivityState context) {
        super();
        this.activityContext = screen;
        this.TAG = "MemberIconsGrid".concat(".GroupSectionMyDevice");
        final String prefix = this.TAG + ": ";
        // This subtitle is replaced near the end of the constructor by the summary text's own
        // text.
        this.subtitle = screen.resources.getString(R.string.my_device);

        this.host = context;
        // The same ActivityState object serves as both the host and the active config.
        this.activeConfig = context;

        this.container = maxMemberIcons;

        final Lev_ThisApplication app = screen.app;
        // one column for every 104 pixels of screen width
        int columnCount = app.getScreenWidth() / 104;

        headerLayout = (RelativeLayout) maxMemberIcons.findViewById(R.id.rlGroupSectionMyDeviceHeader);
        headerLayout.setVisibility(View.VISIBLE);

        titleView = (TextView) maxMemberIcons.findViewById(R.id.tvGroupSectionMyDeviceHeaderText);
        titleView.setVisibility(View.VISIBLE);
        titleView.setOnClickListener(new SharedClickListener(0));

        actionButton = (Button) maxMemberIcons.findViewById(R.id.btnGroupSectionMyDeviceHeaderImage);
        actionButton.setVisibility(View.VISIBLE);

        contentLayout = (LinearLayout) maxMemberIcons.findViewById(R.id.llGroupSectionMyDeviceContent);
        contentLayout.setVisibility(View.VISIBLE);

        // show or hide the content
        actionButton.setOnClickListener(new ToggleClickListener(this, prefix, 8));

        expandedLayout = (LinearLayout) maxMemberIcons.findViewById(R.id.llGroupSectionMyDeviceExtended);
        expandedLayout.setOnClickListener(new SharedClickListener(0));
        // The extended panel starts hidden; expand shows it, and updateVisibility decides from its
        // visibility.
        expandedLayout.setVisibility(View.GONE);

        iconGrid = (GridLayout) maxMemberIcons.findViewById(R.id.glViewSubTabsMySection);
        // The icon grid is emptied without a layout pass and reduced to one column before it is
        // shown.
        iconGrid.removeAllViewsInLayout();
        iconGrid.setColumnCount(1);
        iconGrid.setVisibility(View.VISIBLE);

        final GridLayout basicOptionsLayout = (GridLayout) maxMemberIcons.findViewById(R.id.flGroupSectionMyDeviceBasic);
        basicOptionsLayout.setColumnCount(columnCount);
        basicOptionsLayout.setVisibility(View.VISIBLE);

        editIcon = (ImageView) maxMemberIcons.findViewById(R.id.ivMemberEditIcon);
        infoIcon = (ImageView) maxMemberIcons.findViewById(R.id.ivMemberInfoIcon);
        editIcon.setOnClickListener(new SharedClickListener(0));
        infoIcon.setOnClickListener(new SharedClickListener(0));

        final AppResources appResources = app.appResources;
        // The info icon is a rounded avatar drawable sized by the application's avatar width,
        // height and ratio.
        infoIcon.setImageDrawable(appResources.getRoundedResource(R.drawable.avatar_info_sm,
                appResources.avatarWidth, appResources.avatarHeight, appResources.avatarRatio));

        statusText = (TextView) maxMemberIcons.findViewById(R.id.tvMemberStatus);
        statusText.setVisibility(View.GONE);

        // Runs before the summary text is looked up; it only reads host data and queues the render
        // task on the container, rather than running it inline.
        loadDeviceInfo();

        summaryText = (TextView) maxMemberIcons.findViewById(R.id.tvGroupSectionMyDeviceHeaderStatus);
        summaryText.setVisibility(View.GONE);

        // Index 0 of getCompoundDrawables is the start-side drawable and may be null.
        icon = summaryText.getCompoundDrawables()[0];

        subtitle = summaryText.getText().toString();

        iconGrid.invalidate();

        alarmToggle = (ToggleButton) maxMemberIcons.findViewById(R.id.tbMyDeviceStatusAlarm);
        // The alarm toggle starts hidden but still gets a ToggleClickListener of kind 1.
        alarmToggle.setVisibility(View.GONE);
        alarmToggle.setOnClickListener(new ToggleClickListener(this, prefix, 1));

        notifyToggle = (ToggleButton) maxMemberIcons.findViewById(R.id.tbGetNotificationsMyDevice);
        iconFirst = (ImageView) maxMemberIcons.findViewById(R.id.ivEmojiTileIconMyDevice);
        iconSecond = (ImageView) maxMemberIcons.findViewById(R.id.ivEmojiIconMyDevice);

        vibrateToggle = (ToggleButton) maxMemberIcons.findViewById(R.id.tbVibrateWhenLostMyDevice);
        soundToggle = (ToggleButton) maxMemberIcons.findViewById(R.id.tbSoundWhenLostMyDevice);
        repeatToggle = (ToggleButton) maxMemberIcons.findViewById(R.id.tbRepAtLocationMyDevice);
        silentToggle = (ToggleButton) maxMemberIcons.findViewById(R.id.tbGetImmediateMyDevice);
        ToggleButton callMeToggle = (ToggleButton)  maxMemberIcons.findViewById(R.id.tbCallMeMyDevice);
        this.lockToggle = (ToggleButton) maxMemberIcons.findViewById(R.id.tbLockMyDevice);

        // the options react only while the current page timestamp is not behind the server time
        TabPageGroup tabGroup = screen.tabGroup;
        // Equal timestamps count as current. The gated toggles use ToggleClickListener kinds 2 to
        // 6 and, when dimmed, SharedClickListener kinds 16 to 20 in the same order: lock, repeat,
        // call-me, notify, vibrate.
        if (tabGroup
                .currentPage.state.timestamp >= screen.timeFormatter.getServerTime()) {
            lockToggle.setOnClickListener(new ToggleClickListener(this, prefix, 2));
        } else {
            lockToggle.setAlpha(0.4f);
            lockToggle.setOnClickListener(new SharedClickListener(16));
        }

        // Lock visibility depends only on the application's showExtras flag, whether or not the
        // toggle is gated.
        lockToggle.setVisibility(app.showExtras?View.VISIBLE:View.GONE);

        if (tabGroup
                .currentPage.state.timestamp >= screen.timeFormatter.getServerTime())
            repeatToggle.setOnClickListener(new ToggleClickListener(this, prefix,3));
        else {
            repeatToggle.setAlpha(0.4f);
            repeatToggle.setOnClickListener(new SharedClickListener(17));
        }

        // The silent toggle, and the sound toggle further down, always get a working
        // ToggleClickListener, with kinds 0 and 7, whatever the page timestamp.
        silentToggle.setVisibility(View.VISIBLE);
        silentToggle.setOnClickListener(new ToggleClickListener(this, prefix, 0));

        callMeToggle.setVisibility(View.VISIBLE);
        if (tabGroup
                .currentPage.state.timestamp >= screen.timeFormatter.getServerTime())
            callMeToggle.setOnClickListener(new ToggleClickListener(this, prefix, 4));
        else {
            callMeToggle.setAlpha(0.4f);
            callMeToggle.setOnClickListener(new SharedClickListener(18));
        }

        final Resources resources = screen.resources;
        // The notify toggle's label string depends on whether the application is secondary.
        Lev_ThisApplication.setToggleText(notifyToggle, resources.getString(app.isSecondary ? 2131886572 : 2131886558));

        if (tabGroup
                .currentPage.state.timestamp >= screen.timeFormatter.getServerTime())
            notifyToggle.setOnClickListener(new ToggleClickListener(this, prefix, 5));
        else {
            notifyToggle.setAlpha(0.4f);
            notifyToggle.setOnClickListener(new SharedClickListener(19));
        }

        if (tabGroup
                .currentPage.state.timestamp >= screen.timeFormatter.getServerTime()) {
            vibrateToggle.setOnClickListener(new ToggleClickListener(this, prefix, 6));
        } else {
            vibrateToggle.setAlpha(0.4f);
            vibrateToggle.setOnClickListener(new SharedClickListener(20));
        }

        trackToggle = (ToggleButton) maxMemberIcons.findViewById(2131298099);
        Lev_ThisApplication.setToggleText(trackToggle, resources.getString(2131886777) + "\n" + resources.getString(2131886773));
        trackToggle.setOnClickListener(new SectionClickListener(6, this));
        // The track toggle is hidden only when both modes are off; applyModeState gets both flags
        // to set its state.
        boolean firstMode = app.isFirstModeOn();
        boolean secondMode = app.isSecondModeOn();
        app.applyModeState(trackToggle, firstMode, secondMode);
        trackToggle.setVisibility(!firstMode && !secondMode ? View.GONE : View.VISIBLE);

        soundToggle.setOnClickListener(new ToggleClickListener(this, prefix, 7));

        hintText1 = (TextView) maxMemberIcons.findViewById(2131299304);
        hintText2 = (TextView) maxMemberIcons.findViewById(2131299299);
        hintText3 = (TextView) maxMemberIcons.findViewById(2131299300);
        hintText4 = (TextView) maxMemberIcons.findViewById(2131299302);
        hintText5 = (TextView) maxMemberIcons.findViewById(2131299305);
        hintText6 = (TextView) maxMemberIcons.findViewById(2131299295);
        hintText7 = (TextView) maxMemberIcons.findViewById(2131299297);
        hintText8 = (TextView) maxMemberIcons.findViewById(2131299301);
        hintText9 = (TextView) maxMemberIcons.findViewById(2131299298);
        hintText10 = (TextView) maxMemberIcons.findViewById(2131299296);
        hintText11 = (TextView) maxMemberIcons.findViewById(2131299303);
    }


    /**
     * Refreshes the screen, resets the content layout's params to wrap content, and then shows
     * both panels. It marks the section checked and enables and refreshes the tab group before
     * calling updateVisibility. That call then hides the header because the extended panel is now
     * visible.
     */
    public final void expand() {
        final ActivityContext context = activityContext;

        context.refreshScreen();

        final LinearLayout expandedContentView = this.contentLayout;
        final Lev_ThisApplication app = context.app;
        app.resetLayoutParams(expandedContentView);

        app.setLayoutHeight(expandedContentView, RelativeLayout.LayoutParams.WRAP_CONTENT);

        expandedLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        checked = true;

        host.tabGroup.setTabEnabled(true);
        host.tabGroup.refreshTabs();

        updateVisibility();

        // Both emoji icons are chosen by the member's avatar key, so deviceInfo and its memberInfo
        // must be non-null here.
        Drawable drawable = app.appResources.getDrawableEmojiTileIcon(deviceInfo.memberInfo.avatarKey);
        iconFirst.setImageDrawable(drawable);
        drawable = app.appResources.getDrawableEmojiIcon(R.drawable.ic_kids_bick_emoji, deviceInfo.memberInfo.avatarKey);
        iconSecond.setImageDrawable(drawable);
        host.tabGroup.notifyTabChanged();
    }


    /**
     * The summary text is hidden in both branches. The header and action button show while the
     * extended panel is hidden and hide while it shows.
     */
    public final void updateVisibility() {

        int visibility = expandedLayout.getVisibility();

        View slave = summaryText;
        View detail = actionButton;
        View header = headerLayout;
        if (visibility == View.VISIBLE) {

            header.setVisibility(View.GONE);

            detail.setVisibility(View.GONE);

            slave.setVisibility(View.GONE);

        } else {

            slave.setVisibility(View.GONE);
            detail.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears deviceInfo first, so a missing host, tab group or activity context leaves it null
     * rather than holding an old record. eventFlags changes only when the record and its flags
     * exist, so otherwise it keeps its earlier value, 0 on a new section. The render task is
     * posted in every case.
     */
    public final void loadDeviceInfo() {

        deviceInfo = null;
        if (host != null && host.tabGroup != null && host.tabGroup.activityContext != null)
            deviceInfo = host.tabGroup.activityContext.memberRecord;
        if (deviceInfo != null && deviceInfo.record != null && deviceInfo.record.privacyConsentFlags != null)
            deviceState.eventFlags = deviceInfo.record.privacyConsentFlags.intValue();
        container.post(new TaskDispatchRunnable(6, this));
    }
}
