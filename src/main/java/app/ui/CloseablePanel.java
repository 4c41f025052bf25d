package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

// Filter panel of the member icons grid: member, place and event-type filters for the group event list.
public final class CloseablePanel extends ViewModelBase {

    public final ActivityContext host3;
    // the group state the panel shows, as the story menu (StoryEventMenuDialog) reads it
    public final ActivityState activityState;
    public RelativeLayout hintLayoutA = null;
    public RelativeLayout hintLayoutB = null;
    public TextView hiddenLabel = null;
    public Long groupMemberId = null;
    public String groupMemberName = "";
    public Long placeId = null;
    public String placeName = "";
    public String placeIconName = "";
    public String eventTypeFilter = "";
    public String filterSummary = "";
    public long timestampA = 0L;
    public long pendingCount = 0L;
    public long lastUpdateA = 0L;
    public long limitValue = 0L;
    public final ViewGroup root;
    public final RelativeLayout headerLayout;
    public final Button mUndoButton;
    // the section button, as its click listener names it for its first-click long press (StoryClickListener kind 0)
    public Button storyHeader;
    public final Button mMembersListButton;
    public final Button mShowVisitedButton;
    public final TextView mHeaderTitleLabel;
    public final LinearLayout contentLayout;
    public final LinearLayout detailLayout;
    public final LinearLayout menuLayout;
    public final LinearLayout extraLayout;
    public final TextView titleLabel;
    public final ToggleButton memberToggle;
    public final ToggleButton eventsToggle;
    public final ToggleButton placeToggle;
    public final TableRow filterRow;                 // shown while any filter is active
    public final TextView memberLabel;
    public final ToggleButton memberOnlyToggle;
    public final ToggleButton sortToggleA;
    public final ToggleButton sortToggleB;
    public final ToggleButton memberFilterToggle;
    public final TextView placeLabel;
    public final ToggleButton placeFilterToggle;
    public final TextView eventLabel;
    public final ToggleButton eventFilterToggle;
    public final TextView statusLabel;
    public final Button memberButton;
    public final Button placeButton;
    public final TextView geofenceLabel;
    public final ToggleButton allTypesToggle;
    public final ToggleButton otherTypesToggle;
    public final ToggleButton overrideToggle;
    public final LinearLayout settingsLayoutA;
    public final LinearLayout settingsLayoutB;
    public final LinearLayout settingsLayoutC;
    public final ToggleButton allEventsToggle;
    public final ToggleButton inviteToggle;
    public final ToggleButton joinToggle;
    public final ToggleButton checkinToggle;
    public final ToggleButton leaveToggle;
    public final ToggleButton noticeToggle;
    public final ToggleButton reminderToggle;
    public final ToggleButton chatToggle;
    public final ToggleButton statusToggle;
    public final ToggleButton alertToggle;
    public final ToggleButton planToggle;
    public final ToggleButton moveToggle;
    public final ToggleButton pollToggle;
    public final ToggleButton miscToggle;
    public final ToggleButton otherEventsToggle;
    public final ToggleButton recentToggle;
    public final ToggleButton pendingToggle;
    public final ToggleButton archivedToggle;
    public final ToggleButton visibleToggle;
    public final TextView filterLabel;
    public final TextView summaryLabel;
    public final LinearLayout listLayout;
    // what the group page's story task (TabPageGroupTask, PopulateStoryEventsTask) reads and sets
    public String tag;
    public ActiveConfig config;
    public ActivityState filterGroup;
    public Button ackButton;
    public Button upButton;
    public Button downButton;
    public TextView counterLabel;
    public View iconButton;
    public LinearLayout storyContainer;
    public LinearLayout eventsList;
    public View placeholderView;
    public View progressView;
    public View footerView;
    public String headerText = "";
    public boolean headerReady;
    public boolean limited;
    public boolean showLoading = true;
    public boolean showEvents = true;
    public boolean active;
    public boolean expanded;
    public long unackedCount;
    public int eventCount;
    public int ownPendingCount;

    public CloseablePanel(ActivityContext ctx, GridLayout dialogRoot, ActivityState activityState) {
        host3 = ctx;
        tag = "MemberIconsGrid.GroupSectionStory";
        String logTag = tag.concat(": ");
        ctx.context.getString(ctx.app.useShortLabels ? 2131887335 : 2131887353);
        host = activityState;
        this.activityState = activityState;
        root = dialogRoot;

        headerLayout = dialogRoot.findViewById(2131297687);
        headerLayout.setVisibility(View.VISIBLE);

        mUndoButton = dialogRoot.findViewById(2131299054);
        mUndoButton.setVisibility(View.VISIBLE);

        hintLayoutA = dialogRoot.findViewById(2131297688);
        hintLayoutA.setVisibility(View.GONE);

        hintLayoutB = dialogRoot.findViewById(2131297689);
        hintLayoutB.setVisibility(View.GONE);
        mMembersListButton = dialogRoot.findViewById(2131299056);
        mMembersListButton.setVisibility(View.GONE);

        mShowVisitedButton = dialogRoot.findViewById(2131299057);
        mShowVisitedButton.setVisibility(View.GONE);

        mHeaderTitleLabel = dialogRoot.findViewById(2131299058);
        mHeaderTitleLabel.setVisibility(View.GONE);

        contentLayout = dialogRoot.findViewById(2131297133);
        contentLayout.setVisibility(View.VISIBLE);

        mUndoButton.setOnClickListener(new StoryClickListener(this, logTag, 0));
        mMembersListButton.setOnClickListener(new PlaceClickListener(this, 1));
        mShowVisitedButton.setOnClickListener(new PlaceClickListener(this, 9));
        mUndoButton.setOnLongClickListener(new LongClickHandler(this, 8, logTag));
        mMembersListButton.setOnLongClickListener(new ButtonLongClickListener(this, 0));
        mShowVisitedButton.setOnLongClickListener(new ButtonLongClickListener(this, 1));

        detailLayout = dialogRoot.findViewById(2131297134);
        detailLayout.setOnClickListener(new ConsumeClickListener(0)); // consume clicks
        detailLayout.setVisibility(View.GONE);
        extraLayout = dialogRoot.findViewById(2131297136);
        extraLayout.setVisibility(View.GONE);

        titleLabel = dialogRoot.findViewById(2131299055);
        titleLabel.setVisibility(View.VISIBLE);
        icon = titleLabel.getCompoundDrawables()[0];

        memberToggle = dialogRoot.findViewById(2131297999);
        memberToggle.setVisibility(View.GONE);
        memberToggle.setChecked(false);
        memberToggle.setOnClickListener(new PlaceClickListener(this, 24));

        eventsToggle = dialogRoot.findViewById(2131298217);
        eventsToggle.setVisibility(View.GONE);
        eventsToggle.setChecked(true);
        eventsToggle.setOnClickListener(new PlaceClickListener(this, 25));

        placeToggle = dialogRoot.findViewById(2131297824);
        placeToggle.setOnClickListener(new PlaceClickListener(this, 26));

        filterRow = dialogRoot.findViewById(2131298435);
        filterRow.setVisibility(View.GONE);
        memberLabel = dialogRoot.findViewById(2131298966);
        memberLabel.setText("");
        memberLabel.setVisibility(View.GONE);
        memberOnlyToggle = dialogRoot.findViewById(2131297995);
        memberOnlyToggle.setChecked(false);
        memberOnlyToggle.setVisibility(View.GONE);
        memberOnlyToggle.setOnClickListener(new PlaceClickListener(this, 10));

        sortToggleA = dialogRoot.findViewById(2131298237);
        sortToggleA.setVisibility(View.GONE);
        sortToggleA.setOnClickListener(new StoryClickListener(this, logTag, 1));

        sortToggleB = dialogRoot.findViewById(2131298238);
        sortToggleB.setVisibility(View.GONE);
        sortToggleB.setOnClickListener(new StoryClickListener(this, logTag, 2));

        memberFilterToggle = dialogRoot.findViewById(2131297985);
        Lev_ThisApplication.setToggleText(memberFilterToggle, "");
        memberFilterToggle.setChecked(false);
        memberFilterToggle.setOnClickListener(new PlaceClickListener(this, 27));

        placeLabel = dialogRoot.findViewById(2131298967);
        placeLabel.setText("");
        placeLabel.setVisibility(View.GONE);

        placeFilterToggle = dialogRoot.findViewById(2131297986);
        placeFilterToggle.setChecked(false);
        placeFilterToggle.setOnClickListener(new PlaceClickListener(this, 28));

        eventLabel = dialogRoot.findViewById(2131298968);
        eventLabel.setVisibility(View.GONE);
        eventFilterToggle = dialogRoot.findViewById(2131297987);
        eventFilterToggle.setChecked(false);
        eventFilterToggle.setOnClickListener(new ToggleClickListener4(this, 1));

        TextView infoLabel = dialogRoot.findViewById(2131298627);

        statusLabel = dialogRoot.findViewById(2131298749);
        statusLabel.setVisibility(View.GONE);

        memberButton = dialogRoot.findViewById(2131298615);
        memberButton.setVisibility(View.GONE);
        memberButton.setOnClickListener(new StoryClickListener(this, logTag, 3));

        placeButton = dialogRoot.findViewById(2131298616);
        placeButton.setVisibility(View.GONE);
        placeButton.setOnClickListener(new StoryClickListener(this, logTag, 4));

        geofenceLabel = dialogRoot.findViewById(2131298617);
        geofenceLabel.setVisibility(View.GONE);

        allTypesToggle = dialogRoot.findViewById(2131297993);
        allTypesToggle.setChecked(false);
        allTypesToggle.setOnClickListener(new ToggleClickListener4(this, 0));

        otherTypesToggle = dialogRoot.findViewById(2131297994);
        otherTypesToggle.setChecked(false);
        otherTypesToggle.setOnClickListener(new PlaceClickListener(this, 0));

        allTypesToggle.setVisibility(View.GONE);
        otherTypesToggle.setVisibility(View.VISIBLE);

        menuLayout = dialogRoot.findViewById(2131297135);
        menuLayout.setVisibility(View.GONE);

        overrideToggle = dialogRoot.findViewById(2131297984);
        overrideToggle.setOnClickListener(new PlaceClickListener(this, 2));

        settingsLayoutA = dialogRoot.findViewById(2131297054);
        settingsLayoutA.setOnClickListener(new ConsumeClickListener(0));
        settingsLayoutA.setVisibility(View.GONE);
        settingsLayoutB = dialogRoot.findViewById(2131297055);
        settingsLayoutB.setOnClickListener(new ConsumeClickListener(0));
        settingsLayoutB.setVisibility(View.GONE);

        GridLayout gridLayout = dialogRoot.findViewById(2131296692);
        gridLayout.setVisibility(View.VISIBLE);

        settingsLayoutC = dialogRoot.findViewById(2131297056);
        settingsLayoutC.setOnClickListener(new ConsumeClickListener(0));
        settingsLayoutC.setVisibility(View.GONE);

        // Each event-type toggle carries its comma-separated EventType codes as tag.
        allEventsToggle = dialogRoot.findViewById(2131297973);
        allEventsToggle.setTag("201,202,203,204,205,206,207,220,221,222,231,232,233,234,235,236,237,238,250,251,252,253,254,255,256,257,258,259,260,261,270,271,272,273");
        allEventsToggle.setOnClickListener(new PlaceClickListener(this, 3));

        inviteToggle = dialogRoot.findViewById(2131297972);
        inviteToggle.setTag("155");
        inviteToggle.setOnClickListener(new PlaceClickListener(this, 4));

        joinToggle = dialogRoot.findViewById(2131297971);
        joinToggle.setTag("154");
        joinToggle.setOnClickListener(new PlaceClickListener(this, 5));

        checkinToggle = dialogRoot.findViewById(2131297969);
        checkinToggle.setTag("151,112,113");
        checkinToggle.setOnClickListener(new PlaceClickListener(this, 6));

        leaveToggle = dialogRoot.findViewById(2131297958);
        leaveToggle.setTag("114,115,126");
        leaveToggle.setOnClickListener(new PlaceClickListener(this, 7));

        noticeToggle = dialogRoot.findViewById(2131297959);
        noticeToggle.setTag("116,117");
        noticeToggle.setOnClickListener(new PlaceClickListener(this, 8));

        reminderToggle = dialogRoot.findViewById(2131297960);
        reminderToggle.setTag("118,119");
        reminderToggle.setOnClickListener(new PlaceClickListener(this, 11));

        chatToggle = dialogRoot.findViewById(2131297970);
        chatToggle.setTag("152,153");
        chatToggle.setOnClickListener(new PlaceClickListener(this, 12));

        statusToggle = dialogRoot.findViewById(2131297961);
        statusToggle.setTag("120");
        statusToggle.setOnClickListener(new PlaceClickListener(this, 13));

        alertToggle = dialogRoot.findViewById(2131297962);
        alertToggle.setTag("121,137,191");
        alertToggle.setOnClickListener(new PlaceClickListener(this, 14));

        planToggle = dialogRoot.findViewById(2131297963);
        planToggle.setTag("123,124");
        planToggle.setOnClickListener(new PlaceClickListener(this, 15));

        moveToggle = dialogRoot.findViewById(2131297965);
        moveToggle.setTag("125");
        moveToggle.setOnClickListener(new PlaceClickListener(this, 16));

        pollToggle = dialogRoot.findViewById(2131297966);
        pollToggle.setTag("129");
        pollToggle.setOnClickListener(new PlaceClickListener(this, 17));

        miscToggle = dialogRoot.findViewById(2131297967);
        miscToggle.setTag("130");
        miscToggle.setOnClickListener(new PlaceClickListener(this, 18));

        otherEventsToggle = dialogRoot.findViewById(2131297968);
        otherEventsToggle.setTag("131,132,133,134,135,136,138,161,162,163");
        otherEventsToggle.setOnClickListener(new PlaceClickListener(this, 19));

        recentToggle = dialogRoot.findViewById(2131297989);
        recentToggle.setChecked(false);
        recentToggle.setOnClickListener(new PlaceClickListener(this, 20));

        pendingToggle = dialogRoot.findViewById(2131297988);
        pendingToggle.setChecked(false);
        pendingToggle.setOnClickListener(new PlaceClickListener(this, 21));

        archivedToggle = dialogRoot.findViewById(2131297992);
        archivedToggle.setChecked(false);
        archivedToggle.setOnClickListener(new PlaceClickListener(this, 22));

        visibleToggle = dialogRoot.findViewById(2131297990);
        visibleToggle.setVisibility(View.VISIBLE);
        visibleToggle.setChecked(false);
        visibleToggle.setOnClickListener(new PlaceClickListener(this, 23));

        hiddenLabel = dialogRoot.findViewById(2131298969);
        hiddenLabel.setVisibility(View.GONE);

        filterLabel = dialogRoot.findViewById(2131298970);
        filterLabel.setText(filterSummary);
        filterLabel.setVisibility(View.GONE);

        summaryLabel = dialogRoot.findViewById(2131298965);
        summaryLabel.setText(filterSummary);
        summaryLabel.setVisibility(View.GONE);

        listLayout = dialogRoot.findViewById(2131297362);
        listLayout.setOnClickListener(new ConsumeClickListener(0)); // consume clicks
        listLayout.removeAllViewsInLayout();
        listLayout.setVisibility(View.VISIBLE);
        listLayout.invalidate();

        selectDefaultToggles();

        updateFilterLabels();
        config = activityState;
        ackButton = mUndoButton;
        iconButton = mUndoButton;
        storyHeader = mUndoButton;
        upButton = mMembersListButton;
        downButton = mShowVisitedButton;
        counterLabel = mHeaderTitleLabel;
        storyContainer = eventsList = listLayout;
        placeholderView = hintLayoutA;
        progressView = hintLayoutB;
        footerView = statusLabel;
    }

    // Acknowledges all events of the group up to the latest known event.
    /** Opens the story section alone on the page. */
    public final void expandStory() {
        active = expanded = true;
        showSection();
    }

    /** Shows the options of a member of the story (the member's dialog). */
    public final void showMemberOptions(MemberRecord member) {
        new MemberDialog(host3.tabPage, member);
    }

    public final void refresh() {
        onRefresh();
    }

    public final void acknowledgeAllEvents() {
        String TAG = "MemberIconsGrid.AckAllGroupEvents: ";
        ActivityContext ctx = this.host3;
        if (ctx.app.database.groupEvents.acknowledge(null, host.groupId, ctx.store.getLatestEventId(), null)) {
            ctx.app.onGroupEventsAcknowledged(host.groupId);
            ctx.app.reloadEvents(TAG);
        }
        ctx.screen.refresh();
    }

    public final void onRefresh() {
        updateFilterLabels();
        if (checked) {
            ActivityContext ctx = this.host3;
            ctx.closePanels();
            ctx.refreshHeader();
        }
        showSection();
    }

    // Builds the SQL filter and its readable summary from the member, place and event-type filters.
    public final void updateFilterLabels() {
        StringBuilder filterWhere = new StringBuilder(); // SQL WHERE fragment
        StringBuilder summary = new StringBuilder();   // human-readable summary
        filterRow.setVisibility(View.GONE);

        // ── Member filter ────────────────────────────────────────────────────
        Long memberId = groupMemberId;
        View memberLabelView = memberLabel;
        ActivityContext mCtx = this.host3;
        if (memberId != null) {
            filterWhere.append(String.format(mCtx.app.locale,
                    " AND ( RegGroupMemberID = %d OR ObjectRegGroupMemberID = %d)", memberId, memberId));
            summary.append("member=").append(groupMemberName);
            ((TextView) memberLabelView).setText(groupMemberName);
            memberLabelView.setVisibility(View.VISIBLE);
            filterRow.setVisibility(View.VISIBLE);
            memberFilterToggle.setChecked(true);

        } else {
            ((TextView) memberLabelView).setText("");
            memberLabelView.setVisibility(View.GONE);
        }

        // ── Place filter ─────────────────────────────────────────────────────
        Long placeIdVal = placeId;
        View placeLabelView = placeLabel;
        if (placeIdVal != null) {
            filterWhere.append(String.format(mCtx.app.locale, " AND PlaceID = %d", placeIdVal));
            if (summary.length() > 0) summary.append(" AND ");
            summary.append("place=").append(placeName);
            ((TextView) placeLabelView).setText(placeName);
            String iconKey = placeIconName;
            if (iconKey == null) {
                iconKey = "map_geofence_32";
                placeIconName = iconKey;
            }
            Drawable placeIcon = mCtx.app.icons.getDrawable(iconKey);
            Lev_ThisApplication.setLeftDrawable((TextView) placeLabelView, placeIcon);
            placeLabelView.setVisibility(View.VISIBLE);
            filterRow.setVisibility(View.VISIBLE);
            placeFilterToggle.setChecked(true);

        } else {
            ((TextView) placeLabelView).setText("");
            placeLabelView.setVisibility(View.GONE);
        }

        // ── Event-type filter ────────────────────────────────────────────────
        String evtTypes = eventTypeFilter;
        View eventLabelView = eventLabel;
        if (!evtTypes.isEmpty()) {
            filterWhere.append(" AND EventType IN (").append(evtTypes).append(")");
            if (summary.length() > 0) summary.append(" AND ");
            summary.append("EventType IN (").append(evtTypes).append(")");
            eventLabelView.setVisibility(View.VISIBLE);
            filterRow.setVisibility(View.VISIBLE);
            eventFilterToggle.setChecked(true);

        } else {
            eventLabelView.setVisibility(View.GONE);
        }

        // ── Build combined summary string ────────────────────────────────────
        String whereClause = filterWhere.toString();
        String summaryText = summary.toString();
        filterSummary = whereClause;

        filterLabel.setText(whereClause);
        filterLabel.setVisibility(View.GONE);
        summaryLabel.setText(summaryText);
        summaryLabel.setVisibility(View.GONE);
        hiddenLabel.setVisibility(View.GONE);
    }

    // Collects the tags of the checked event-type toggles into eventTypeFilter;
    // when every toggle is checked no event-type filter is applied.
    public final void collectEventTypes() {
        StringBuilder typeList = new StringBuilder();
        boolean allChecked;

        if (allEventsToggle.isChecked()) {
            typeList.append(",").append((String) allEventsToggle.getTag());
            allChecked = true;
        } else {
            allChecked = false;
        }

        if (inviteToggle.isChecked()) {
            typeList.append(",").append((String) inviteToggle.getTag());
        } else {
            allChecked = false;
        }

        if (joinToggle.isChecked()) {
            typeList.append(",").append((String) joinToggle.getTag());
        } else {
            allChecked = false;
        }

        if (checkinToggle.isChecked()) {
            typeList.append(",").append((String) checkinToggle.getTag());
        } else {
            allChecked = false;
        }

        if (leaveToggle.isChecked()) {
            typeList.append(",").append((String) leaveToggle.getTag());
        } else {
            allChecked = false;
        }

        if (noticeToggle.isChecked()) {
            typeList.append(",").append((String) noticeToggle.getTag());
        } else {
            allChecked = false;
        }

        if (reminderToggle.isChecked()) {
            typeList.append(",").append((String) reminderToggle.getTag());
        } else {
            allChecked = false;
        }

        if (chatToggle.isChecked()) {
            typeList.append(",").append((String) chatToggle.getTag());
        } else {
            allChecked = false;
        }

        if (statusToggle.isChecked()) {
            typeList.append(",").append((String) statusToggle.getTag());
        } else {
            allChecked = false;
        }

        if (alertToggle.isChecked()) {
            typeList.append(",").append((String) alertToggle.getTag());
        } else {
            allChecked = false;
        }

        if (planToggle.isChecked()) {
            typeList.append(",").append((String) planToggle.getTag());
        } else {
            allChecked = false;
        }

        if (moveToggle.isChecked()) {
            typeList.append(",").append((String) moveToggle.getTag());
        } else {
            allChecked = false;
        }

        if (pollToggle.isChecked()) {
            typeList.append(",").append((String) pollToggle.getTag());
        } else {
            allChecked = false;
        }

        if (miscToggle.isChecked()) {
            typeList.append(",").append((String) miscToggle.getTag());
        } else {
            allChecked = false;
        }

        if (otherEventsToggle.isChecked()) {
            typeList.append(",").append((String) otherEventsToggle.getTag());
        } else {
            allChecked = false;
        }

        if (allChecked) {
            eventTypeFilter = "";
        } else {
            String evtFilter = typeList.toString();
            if (evtFilter.startsWith(",")) {
                evtFilter = evtFilter.replaceFirst(",", "");
            }
            eventTypeFilter = evtFilter;
        }

        updateToggleStates();
    }

    // Opens the section; if newer events exist they are acknowledged first instead.
    public final void showSection() {
        ActivityContext ctx = this.host3;
        long storedId = host.settings.lastSeenEventId;
        if (storedId < ctx.store.getLatestEventId()) {
            acknowledgeAllEvents();
            ctx.refreshList();
            return;
        }
        ctx.hidePanels();
        Lev_ThisApplication app = ctx.app;
        app.overlay.setShown(true);
        LinearLayout contentView = contentLayout;
        contentView.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        Lev_ThisApplication.prepareLayout(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.height = -2; // WRAP_CONTENT
        contentView.setLayoutParams(layoutParams);
        checked = true;
        ctx.screen.refresh();
        host.eventList.reload();
        updateVisibility();
    }

    // Syncs the filter toggles and buttons with the current member, place and event-type filters.
    public final void updateToggleStates() {
        int visibility = allTypesToggle.getVisibility();
        settingsLayoutC.setVisibility(visibility);
        statusLabel.setVisibility(visibility);

        Long memberId = groupMemberId;
        ToggleButton memberToggleBtn = memberFilterToggle;
        Button memberBtnView = memberButton;
        if (memberId != null) {
            memberToggleBtn.setChecked(true);
            memberBtnView.setText(groupMemberName);
            memberBtnView.setVisibility(visibility);
        } else {
            memberToggleBtn.setChecked(false);
            memberBtnView.setVisibility(View.GONE);
        }

        Long placeIdVal = placeId;
        ToggleButton placeToggleBtn = placeFilterToggle;
        Button placeBtnView = placeButton;
        if (placeIdVal != null) {
            placeToggleBtn.setChecked(true);
            placeBtnView.setText(placeName);
            placeBtnView.setVisibility(visibility);
        } else {
            placeToggleBtn.setChecked(false);
            placeBtnView.setVisibility(View.GONE);
        }

        geofenceLabel.setVisibility(View.GONE);

        boolean hasSubFilter = !eventTypeFilter.isEmpty();
        eventFilterToggle.setChecked(hasSubFilter);

        // Checked when no filter at all is active
        boolean hasAnySubFilter = (groupMemberId != null) || (placeId != null) || hasSubFilter;
        memberOnlyToggle.setChecked(!hasAnySubFilter);
    }

    // Shows either the opened panel or the header with its undo buttons and hints.
    public final void updateVisibility() {
        int visibility = detailLayout.getVisibility();
        if (visibility == View.VISIBLE) {
            mUndoButton.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            mMembersListButton.setVisibility(View.GONE);
            mShowVisitedButton.setVisibility(View.GONE);
            hintLayoutA.setVisibility(View.GONE);
            hintLayoutB.setVisibility(View.GONE);
            titleLabel.setVisibility(View.GONE);
            long pqCount = this.pendingCount;
            int pendingSign = pqCount < 0L ? -1 : pqCount == 0L ? 0 : 1;
            mHeaderTitleLabel.setVisibility(View.GONE);
        } else {
            titleLabel.setVisibility(View.GONE);
            mHeaderTitleLabel.setVisibility(View.GONE);
            mUndoButton.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            if (this.pendingCount > 0L) {
                if (limitValue <= 0L) {
                    mMembersListButton.setVisibility(View.GONE);
                    mShowVisitedButton.setVisibility(View.VISIBLE);
                    hintLayoutA.setVisibility(View.GONE);
                    hintLayoutB.setVisibility(View.VISIBLE);
                    return;
                }
                mMembersListButton.setVisibility(View.VISIBLE);
                mShowVisitedButton.setVisibility(View.GONE);
                hintLayoutA.setVisibility(View.VISIBLE);
            } else {
                mMembersListButton.setVisibility(View.GONE);
                mShowVisitedButton.setVisibility(View.GONE);
                hintLayoutA.setVisibility(View.GONE);
            }
            hintLayoutB.setVisibility(View.GONE);
        }
    }

    // Sets every event-type toggle to the given state.
    public final void setAllToggles(boolean on) {
        allEventsToggle.setChecked(on);
        inviteToggle.setChecked(on);
        joinToggle.setChecked(on);
        checkinToggle.setChecked(on);
        leaveToggle.setChecked(on);
        noticeToggle.setChecked(on);
        reminderToggle.setChecked(on);
        chatToggle.setChecked(on);
        statusToggle.setChecked(on);
        alertToggle.setChecked(on);
        planToggle.setChecked(on);
        moveToggle.setChecked(on);
        pollToggle.setChecked(on);
        miscToggle.setChecked(on);
        otherEventsToggle.setChecked(on);
        collectEventTypes();
    }

    // Default selection: every event type except planToggle and moveToggle.
    public final void selectDefaultToggles() {
        allEventsToggle.setChecked(true);
        inviteToggle.setChecked(true);
        joinToggle.setChecked(true);
        checkinToggle.setChecked(true);
        leaveToggle.setChecked(true);
        noticeToggle.setChecked(true);
        reminderToggle.setChecked(true);
        chatToggle.setChecked(true);
        statusToggle.setChecked(true);
        alertToggle.setChecked(true);
        planToggle.setChecked(false);
        moveToggle.setChecked(false);
        pollToggle.setChecked(true);
        miscToggle.setChecked(true);
        otherEventsToggle.setChecked(true);
        collectEventTypes();
    }
}
