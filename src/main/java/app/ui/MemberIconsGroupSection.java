/*
 * Binds the member-icon section of a group page. It looks up its header, expand button, member and
 * expanded layouts, icon grid and toggles inside the given layout, attaches click listeners, and
 * decides which toggles to show from app settings and the host config. The constructor leaves the
 * section collapsed and lays the visible toggles into a button grid in a fixed order. expand opens
 * the section unless the host group has expired, then asks the tab page and owner to refresh and
 * redraw, and updateVisibility swaps the header for the expanded layout.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.listeners.ExpandClickListener;

public final class MemberIconsGroupSection
extends ViewModelBase {
    public final ActivityContext owner;
    public final RelativeLayout headerLayout;
    public final Button expandButton;
    public final LinearLayout membersLayout;
    public final ViewGroup container;
    public final LinearLayout expandedLayout;
    public final GridLayout iconGrid;
    public final TextView titleView;
    public final ToggleButton friendsToggle;
    public final ToggleButton groupToggle;
    public final ToggleButton notifyToggle;
    public final ToggleButton pinToggle;
    public final ToggleButton hideToggle;
    public final ToggleButton muteToggle;
    public final ToggleButton locateToggle;
    public final ToggleButton shareToggle;
    public final TextView badgeView;
    public int pendingCount;
    // the names the section's click listener (MemberTabClickListener) uses: the section's log name, its host
    // and its toggles, one per listener mode (0 view style ... 7 add tutor), and the invite tip
    public String tag;
    /**
     * Assigned the same ActivityContext as owner, so owner serves both as the section's host
     * activity and as its MainController.
     */
    public final MainController controller;
    public final ToggleButton list_style, list_mode, show_absolute, show_all, back, add_member, invite_member, add_tutor;
    public final TextView txtInviteMemberTip;

    public MemberIconsGroupSection(ActivityContext activityContext, GridLayout layout, ActiveConfig activeConfig) {
        this.owner = activityContext;
        this.controller = activityContext;
        // tag becomes MemberIconsGrid.GroupSectionAllMembers, and logTag adds ": " to it; logTag
        // is the prefix handed to the expand and toggle listeners.
        String logTag = (this.tag = "MemberIconsGrid".concat(".GroupSectionAllMembers")).concat(": ");
        Lev_ThisApplication app = activityContext.app;
        // This subtitle is replaced later in the constructor by the title view's own text.
        this.subtitle = activityContext.resources.getString(app.altWording ? 2131887355 : 2131887344);
        this.host = activeConfig;
        this.container = layout;
        int screenWidth = app.getScreenWidth();
        this.headerLayout = (RelativeLayout)layout.findViewById(2131297674);
        // Starts collapsed: the header and expand button are visible and the member list is
        // hidden.
        this.headerLayout.setVisibility(View.VISIBLE);
        this.expandButton = (Button)layout.findViewById(2131299018);
        this.expandButton.setVisibility(View.VISIBLE);
        this.membersLayout = (LinearLayout)layout.findViewById(2131297102);
        this.membersLayout.setVisibility(View.GONE);
        this.expandButton.setOnClickListener(new ExpandClickListener(this, logTag));
        this.expandButton.setOnLongClickListener(new LongClickHandler(this, 4, logTag));
        this.expandedLayout = (LinearLayout)layout.findViewById(2131297103);
        this.expandedLayout.setOnClickListener(new ToggleResetListener(0));
        this.expandedLayout.setVisibility(View.GONE);
        this.iconGrid = (GridLayout)layout.findViewById(2131296696);
        // The icon grid starts as a single empty column.
        this.iconGrid.setColumnCount(1);
        this.iconGrid.removeAllViewsInLayout();
        this.iconGrid.setVisibility(View.VISIBLE);
        GridLayout grid = (GridLayout)layout.findViewById(2131296697);
        // one toggle column per 104 units of screen width
        grid.setColumnCount(screenWidth / 104);
        grid.setVisibility(View.VISIBLE);
        this.titleView = (TextView)layout.findViewById(2131299019);
        this.titleView.setVisibility(View.GONE);
        // Index 0 of getCompoundDrawables is the left drawable, taken as the section icon.
        this.icon = this.titleView.getCompoundDrawables()[0];
        this.subtitle = this.titleView.getText().toString();
        this.iconGrid.invalidate();
        this.friendsToggle = (ToggleButton)layout.findViewById(2131297901);
        this.friendsToggle.setOnClickListener(new MemberTabClickListener(this, logTag, 0));
        this.groupToggle = (ToggleButton)layout.findViewById(2131297900);
        this.groupToggle.setOnClickListener(new MemberTabClickListener(this, logTag, 1));
        this.notifyToggle = (ToggleButton)layout.findViewById(2131297898);
        this.notifyToggle.setOnClickListener(new MemberTabClickListener(this, logTag, 2));
        this.notifyToggle.setChecked(app.notifyEnabled);
        this.pinToggle = (ToggleButton)layout.findViewById(2131297899);
        this.pinToggle.setOnClickListener(new MemberTabClickListener(this, logTag, 3));
        TabPageGroup tabPage = this.owner.tabPage;
        this.pinToggle.setChecked(tabPage.pinned);
        // In restricted mode a non-premium account loses pinning: the toggle is hidden and the tab
        // page is unpinned, so a stored pin does not survive.
        if (app.restricted) {
            if (!app.account.premium) {
                this.pinToggle.setVisibility(View.GONE);
                tabPage.setPinned(false);
                this.pinToggle.setChecked(false);
            } else {
                this.pinToggle.setVisibility(View.VISIBLE);
            }
        } else {
            this.pinToggle.setVisibility(View.VISIBLE);
        }
        this.hideToggle = (ToggleButton)layout.findViewById(2131297902);
        // The hide toggle stays hidden, so the grid below never receives it from the constructor.
        this.hideToggle.setVisibility(View.GONE);
        this.hideToggle.setOnClickListener(new MemberTabClickListener(this, logTag, 4));
        this.muteToggle = (ToggleButton)layout.findViewById(2131297895);
        this.muteToggle.setVisibility(app.simpleMode ? View.GONE : View.VISIBLE);
        this.muteToggle.setOnClickListener(new MemberTabClickListener(this, logTag, 5));
        // This second call overrides the simple-mode choice just made, so the mute toggle always
        // ends hidden here and is not added to the grid.
        this.muteToggle.setVisibility(View.GONE);
        this.locateToggle = (ToggleButton)layout.findViewById(2131297897);
        this.locateToggle.setOnClickListener(new MemberTabClickListener(this, logTag, 6));
        int labelId = app.altWording ? 2131886946 : 2131886983;
        Lev_ThisApplication.setToggleText(this.locateToggle, this.owner.resources.getString(labelId));
        this.shareToggle = (ToggleButton)layout.findViewById(2131297896);
        this.shareToggle.setOnClickListener(new MemberTabClickListener(this, logTag, 7));
        TextView labelView = (TextView)layout.findViewById(2131299020);
        // The locate toggle and its label show only when the host can locate and simple mode is
        // off; share is hidden in both cases.
        if (this.host.canLocate && !app.simpleMode) {
            this.locateToggle.setVisibility(View.VISIBLE);
            this.shareToggle.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText((CharSequence)("" + this.owner.resources.getString(2131887212)));
        } else {
            this.locateToggle.setVisibility(View.GONE);
            this.shareToggle.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        }
        this.list_style = this.friendsToggle;
        this.list_mode = this.groupToggle;
        this.show_absolute = this.notifyToggle;
        this.show_all = this.pinToggle;
        this.back = this.hideToggle;
        this.add_member = this.muteToggle;
        this.invite_member = this.locateToggle;
        this.add_tutor = this.shareToggle;
        this.txtInviteMemberTip = (TextView)layout.findViewById(com.torrenia.mobility.levmobility.R.id.txtInviteMemberTip);
        // Runs after the locate toggle's visibility is final; 0 and 8 are View.VISIBLE and
        // View.GONE, so the tip shows only when the app asks for it and locate is visible.
        this.txtInviteMemberTip.setVisibility(app.showInviteMemberTip && this.locateToggle.getVisibility() == View.VISIBLE ? 0 : 8);
        this.badgeView = (TextView)layout.findViewById(2131299122);
        int badgeVisibility;
        // When locate is active and its toggle visible, the toggle gets one icon and the badge
        // shows; otherwise it gets the other icon and the badge is gone.
        if (app.locateActive && this.locateToggle.getVisibility() == View.VISIBLE) {
            Lev_ThisApplication.setToggleIcon(this.locateToggle, this.owner.resources, 2131232057);
            badgeVisibility = 0;
        } else {
            Lev_ThisApplication.setToggleIcon(this.locateToggle, this.owner.resources, 2131232056);
            badgeVisibility = 8;
        }
        this.badgeView.setVisibility(badgeVisibility);
        // The grid is rebuilt from scratch in the order hide, mute, locate, friends, group,
        // notify, pin, skipping hidden toggles; share is never added. For example, a restricted
        // non-premium account on a host that can locate, outside simple mode, gets locate,
        // friends, group and notify.
        grid.removeAllViews();
        if (this.hideToggle.getVisibility() == View.VISIBLE) {
            grid.addView((View)this.hideToggle);
        }
        if (this.muteToggle.getVisibility() == View.VISIBLE) {
            grid.addView((View)this.muteToggle);
        }
        if (this.locateToggle.getVisibility() == View.VISIBLE) {
            grid.addView((View)this.locateToggle);
        }
        if (this.friendsToggle.getVisibility() == View.VISIBLE) {
            grid.addView((View)this.friendsToggle);
        }
        if (this.groupToggle.getVisibility() == View.VISIBLE) {
            grid.addView((View)this.groupToggle);
        }
        if (this.notifyToggle.getVisibility() == View.VISIBLE) {
            grid.addView((View)this.notifyToggle);
        }
        if (this.pinToggle.getVisibility() == View.VISIBLE) {
            grid.addView((View)this.pinToggle);
        }
    }

    /** Opens the section (as its expand button does). */
    public final void open() {
        expand();
    }

    /** Closes the section back to the page's default layout. */
    public final void close() {
        this.owner.renderSectionsDefault();
    }

    /**
     * checked is set by expand, so this collapses through the owner and returns true only for an
     * opened section; otherwise it does nothing and returns false.
     */
    public final boolean tryCollapse() {
        if (this.checked) {
            this.owner.collapse();
            return true;
        }
        return false;
    }

    public final void expand() {
        // An expired host group is collapsed instead of opened, and none of the steps below run.
        if (this.host.info.validUntil < this.owner.clock.now()) {
            this.owner.collapse();
            return;
        }
        // Other sections are collapsed before this one's layouts are shown.
        this.owner.collapseOthers();
        Lev_ThisApplication app = this.owner.app;
        app.overlay.update(true);
        ((View)this.membersLayout).setVisibility(View.VISIBLE);
        ((View)this.expandedLayout).setVisibility(View.VISIBLE);
        Lev_ThisApplication.prepareExpand(this.membersLayout);
        ViewGroup.LayoutParams layoutParams = this.membersLayout.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the member list takes its content's height
        // after prepareExpand.
        layoutParams.height = -2;
        this.membersLayout.setLayoutParams(layoutParams);
        this.checked = true;
        boolean notifyEnabled = app.notifyEnabled;
        this.notifyToggle.setChecked(notifyEnabled);
        boolean restricted = app.restricted;
        // && binds tighter than ||. Pin is hidden and the page unpinned for a restricted
        // non-premium account, or when hidden plus inactive members cover the total: total 5 with
        // 2 hidden and 3 inactive hides it, while total 6 keeps it visible and reflecting the tab
        // page's pinned state.
        if (restricted && !app.account.premium || this.host.totalCount <= this.host.hiddenCount + this.host.inactiveCount) {
            this.pinToggle.setVisibility(View.GONE);
            this.owner.tabPage.setPinned(false);
            this.pinToggle.setChecked(false);
        } else {
            this.pinToggle.setVisibility(View.VISIBLE);
            this.pinToggle.setChecked(this.host.tabPage.pinned);
        }
        this.shareToggle.setVisibility(View.GONE);
        // The page is marked expanded and its members refreshed before the owner renders the
        // icons; updateVisibility then sees the expanded layout visible and hides the header and
        // expand button.
        this.host.tabPage.setExpanded(true);
        this.host.tabPage.refreshMembers();
        this.owner.renderMemberIcons();
        this.updateVisibility();
        this.host.tabPage.updateHeader();
    }

    public final void updateVisibility() {
        // The title view is hidden in both branches; only the header and expand button swap with
        // the expanded layout.
        if (this.expandedLayout.getVisibility() == View.VISIBLE) {
            this.expandButton.setVisibility(View.GONE);
            this.headerLayout.setVisibility(View.GONE);
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.GONE);
            this.expandButton.setVisibility(View.VISIBLE);
            this.headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same text labels the title view and the expand button and is kept as subtitle.
     */
    public final void setTitle(String title) {
        this.titleView.setText((CharSequence)title);
        this.expandButton.setText((CharSequence)title);
        this.subtitle = title;
    }
}
