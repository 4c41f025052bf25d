package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.R;

/**
 * A collapsible member section of the group page: the group's open invites (kind 0,
 * llGroupSectionInvites) or its pending members (kind 1, llGroupSectionPending).
 * Its header opens it alone on the page; its toggles go back to the default layout,
 * send an invite or refresh the list.
 */
public class MemberSectionView extends ViewModelBase {
    public final MainController owner;
    public final int kind;
    public final LinearLayout header;
    public final ViewGroup body;
    public final ToggleButton firstToggle;
    public final ToggleButton memberToggle;
    public final ToggleButton secondToggle;
    public final View footerView;
    /** The back toggle returns to the default layout of the page. */
    public boolean restoreDefaultOnBack = true;

    public MemberSectionView(MainController owner, GridLayout grid, ActiveConfig config, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.host = config;
        String tag;
        if (kind == 0) {
            this.title = MainController.TAG + ".GroupSectionInvites";
            tag = title + ": ";
            this.header = grid.findViewById(R.id.llGroupSectionInvites);
            this.body = grid.findViewById(R.id.llGroupSectionInvitesContent);
            this.firstToggle = this.memberToggle = grid.findViewById(R.id.tbInvitesBack);
            this.secondToggle = grid.findViewById(R.id.tbInvitesInvite);
            this.footerView = secondToggle;
            header.setOnClickListener(new InvitesClickListener(this, tag, 0));
            firstToggle.setOnClickListener(new InvitesClickListener(this, tag, 1));
            secondToggle.setOnClickListener(new InvitesClickListener(this, tag, 2));
        } else {
            this.title = MainController.TAG + ".GroupSectionPending";
            tag = title + ": ";
            this.header = grid.findViewById(R.id.llGroupSectionPending);
            this.body = grid.findViewById(R.id.llGroupSectionPendingContent);
            this.firstToggle = this.memberToggle = grid.findViewById(R.id.tbPendingBack);
            this.footerView = grid.findViewById(R.id.tbPendingRefresh);
            this.secondToggle = (ToggleButton) footerView;
            header.setOnClickListener(new PendingButtonListener(this, tag, 0));
            firstToggle.setOnClickListener(new PendingButtonListener(this, tag, 1));
            footerView.setOnClickListener(new PendingButtonListener(this, tag, 2));
        }
        this.subtitle = owner.resources.getString(kind == 0 ? R.string.text_invite_2 : R.string.group_title);
        body.setVisibility(View.GONE);
    }

    /** Opens the section alone on the page. */
    public void openSection() {
        owner.shownSection = this;
        checked = true;
        owner.renderSections();
        body.setVisibility(View.VISIBLE);
        refreshPending();
    }

    /** Reads the section's members again from the page. */
    public void refreshPending() {
        owner.tabPage.refreshMembers();
        body.invalidate();
    }

    public void onRefresh() {
        refreshPending();
    }

    public void refresh() {
        refreshPending();
    }
}
