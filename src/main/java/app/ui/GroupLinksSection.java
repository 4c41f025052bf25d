/*
 * Builds and drives the group links section of a page. The constructor finds its views in the
 * given grid root, sets their text and visibility, and wires the header and five toggles to
 * GroupLinksClickListener with modes 0 to 5. show opens the section while the host's details are
 * still valid, and updateVisibility switches between the collapsed header and the open grid. The
 * page (MainController) and host (ActiveConfig) are shared with the click listener, which calls
 * show and reads the checked flag set here.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class GroupLinksSection extends ViewModelBase
{
    public final MainController page;
    /** The page's links task shows its wait spinner while it loads. */
    public boolean showLoading = true;

    public final ViewGroup container;

    public final TextView headerLabel;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;

    public final Button headerButton;

    public final RelativeLayout headerPanel;
    public final LinearLayout linksPanel;

    public final LinearLayout panelOne;
    public final LinearLayout panelTwo;
    public final LinearLayout panelThree;
    public final LinearLayout linksGrid;

    public final ToggleButton backToggle;
    public final ToggleButton publicToggle;
    public final ToggleButton inviteToggle;
    public final ToggleButton privateToggle;
    public final ToggleButton refreshToggle;

    /**
     * Every id looked up must exist in root, because each result is used without a null check.
     */
    public GroupLinksSection(MainController owner, GridLayout root, ActiveConfig host) {
        super();

        this.page   = owner;
        this.title = "MemberIconsGrid" + ".GroupSectionGroupLinks";

        this.subtitle =
                owner.resources.getString(R.string.group_links);

        this.host = host;

        String tag = this.title + ": ";

        this.container = root;

        this.headerPanel = root.findViewById(R.id.llGroupLinksHeader);
        this.headerPanel.setVisibility(View.VISIBLE);

        this.headerButton = root.findViewById(R.id.btnGroupLinksHeader);
        this.headerButton.setVisibility(View.VISIBLE);
        this.headerButton.setText(this.subtitle);

        this.linksPanel = root.findViewById(R.id.llGroupLinksGrid);
        this.linksPanel.setVisibility(View.VISIBLE);
        this.headerButton.setOnClickListener(new GroupLinksClickListener(this, tag, 0));

        // grid columns from the screen width
        Lev_ThisApplication app = owner.app;
        // Each column gets 104 units of screen width, and integer division drops the remainder. A
        // width of 1080 gives 10 columns (1040 used), and 1000 gives 9.
        int columns = app.getScreenWidth() / 104;

        this.linksGrid = root.findViewById(R.id.llGridIcons);
        this.linksGrid.setOnClickListener(new ToggleResetListener(0));
        this.linksGrid.setVisibility(View.VISIBLE);

        GridLayout grid = root.findViewById(R.id.glGridIcons);
        grid.setColumnCount(columns);
        grid.setVisibility(View.VISIBLE);

        this.headerLabel = root.findViewById(R.id.tvGroupSectionLabel);
        this.headerLabel.setText(this.subtitle);
        this.headerLabel.setVisibility(View.GONE);

        // The icon is the label's first compound drawable, which in Android's ordering is the left
        // one.
        this.icon = this.headerLabel.getCompoundDrawables()[0];
        // The subtitle is read back from the label's text after it was set from the string
        // resource.
        this.subtitle = this.headerLabel.getText().toString();

        LinearLayout llGroupLinks = root.findViewById(R.id.llGroupLinks);
        {
            this.backToggle = root.findViewById(R.id.tbGroupLinksBack);
            this.backToggle.setVisibility(View.GONE);
            this.backToggle.setOnClickListener(new GroupLinksClickListener(this, tag, 1));

            // ToPublic
            this.publicToggle = root.findViewById(R.id.tbLinkToPublic);
            // Restricted mode hides the public, private, invite and refresh toggles from the
            // start; the back toggle is hidden in every case.
            this.publicToggle.setVisibility(app.restrictedMode ? View.GONE : View.VISIBLE);
            this.publicToggle.setOnClickListener(new GroupLinksClickListener(this, tag, 2));

            // ToPrivate
            this.privateToggle = root.findViewById(R.id.tbLinkToPrivate);
            this.privateToggle.setVisibility(app.restrictedMode ? View.GONE : View.VISIBLE);
            this.privateToggle.setOnClickListener(new GroupLinksClickListener(this, tag, 3));

            // Invite
            this.inviteToggle = root.findViewById(R.id.tbLinkInvite);
            this.inviteToggle.setVisibility(app.restrictedMode ? View.GONE : View.VISIBLE);
            this.inviteToggle.setOnClickListener(new GroupLinksClickListener(this, tag, 4));

            // refresh
            this.refreshToggle = root.findViewById(R.id.tbLinkRefresh);
            this.refreshToggle.setVisibility(app.restrictedMode ? View.GONE : View.VISIBLE);
            this.refreshToggle.setOnClickListener(new GroupLinksClickListener(this, tag, 5));

            // Help
            {
                TextView tvGroupLinksHelp = root.findViewById(R.id.tvGroupLinksHelp);
                tvGroupLinksHelp.setVisibility(View.GONE);

                this.titleText = root.findViewById(R.id.tvGroupLinksTitle);
                this.titleText.setVisibility(View.VISIBLE);

                this.subtitleText = root.findViewById(R.id.tvGroupLinksSubtitle);
                this.subtitleText.setVisibility(View.VISIBLE);

                this.hintText = root.findViewById(R.id.tvGroupLinksHint);
                this.hintText.setVisibility(View.VISIBLE);

                tvGroupLinksHelp.setVisibility(View.GONE);

                Resources resources = owner.resources;
                this.titleText.setText(resources.getString(R.string.group_links_title));
                this.subtitleText.setText(resources.getString(R.string.group_links_subtitle));
                this.hintText.setText(resources.getString(R.string.group_links_hint));
            }

            // div
            this.panelOne = root.findViewById(R.id.flLinkDiv1);
            // removeAllViewsInLayout does not request a new layout, so invalidate follows to
            // redraw each emptied divider.
            this.panelOne.removeAllViewsInLayout();
            this.panelOne.setVisibility(View.VISIBLE);
            this.panelOne.invalidate();

            this.panelTwo = root.findViewById(R.id.flLinkDiv2);
            this.panelTwo.removeAllViewsInLayout();
            this.panelTwo.setVisibility(View.VISIBLE);
            this.panelTwo.invalidate();

            this.panelThree = root.findViewById(R.id.flLinkDiv3);
            this.panelThree.removeAllViewsInLayout();
            this.panelThree.setVisibility(View.VISIBLE);
            this.panelThree.invalidate();
        }

        // Only a group owner keeps the public, private and invite toggles, and restricted mode can
        // still hide them. For anyone else they are hidden, while refresh keeps the visibility set
        // above.
        if (this.host.isOwner) {
            this.publicToggle.setVisibility(app.restrictedMode ? View.GONE : View.VISIBLE);
            this.privateToggle.setVisibility(app.restrictedMode ? View.GONE : View.VISIBLE);
            this.inviteToggle.setVisibility(app.restrictedMode ? View.GONE : View.VISIBLE);
        } else {
            this.publicToggle.setVisibility(View.GONE);
            this.privateToggle.setVisibility(View.GONE);
            this.inviteToggle.setVisibility(View.GONE);
        }
    }

    /**
     * The sequence is: give up if the details have expired, close other sections, expand the
     * panel, mark the section checked, start a background load, refresh the host tab, then hide
     * the header.
     */
    public final void show() {
        long alarm = this.host.details.validUntil;

        MainController page = this.page;
        {
            long now = page.timeSource.now();
            // Expired details fall back to the default sections instead of opening this one. For
            // example, validUntil 1000 with now 1500 gives 1000 < 1500, so the default sections
            // are rendered.
            if (alarm < now) {
                page.renderSectionsDefault();
                return;
            }
        }

        page.closeSections();

        LinearLayout panel = this.linksPanel;

        panel.setVisibility(View.VISIBLE);
        this.linksGrid.setVisibility(View.VISIBLE);

        Lev_ThisApplication.resetLayout(panel);

        ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
        // After resetLayout the height is forced to WRAP_CONTENT, so the panel takes the height of
        // its content rather than any fixed height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        panel.setLayoutParams(layoutParams);

        // Marks the section open; the back button restores the default layout only while this is
        // true.
        this.checked = true;

        TabPageGroup group = page.tabPageGroup;
        // The tab page task with action code 8 runs on a new thread, so show returns without
        // waiting for it.
        new Thread(new TabPageGroupTask(group, 8)).start();
        this.host.tabPage.refreshView();

        // linksGrid was just made visible, so this call hides the header button, the panel and the
        // label.
        this.updateVisibility();
    }

    /**
     * The header row is shown only while the grid is hidden; the label stays hidden in both cases.
     */
    public final void updateVisibility() {
        if (this.linksGrid.getVisibility() == View.VISIBLE) {
            this.headerButton.setVisibility(View.GONE);
            this.headerPanel.setVisibility(View.GONE);
            this.headerLabel.setVisibility(View.GONE);
        } else {
            this.headerLabel.setVisibility(View.GONE);
            this.headerButton.setVisibility(View.VISIBLE);
            this.headerPanel.setVisibility(View.VISIBLE);
        }
    }
}
