package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The lists of the tasks section (own, shared, watched, other, open and closed tasks,
 * each with its header) and the header of the group they belong to.
 */
public class TasksPanel {
    public final View root;
    public final LinearLayout ownTasksLayout;
    public final LinearLayout watchedTasksLayout;
    public final LinearLayout sharedTasksLayout;
    public final LinearLayout otherTasksLayout;
    public final LinearLayout openTasksLayout;
    public final LinearLayout closedTasksLayout;
    public final TextView ownTasksHeader;
    public final TextView watchedTasksHeader;
    public final TextView sharedTasksHeader;
    public final TextView otherTasksHeader;
    public final TextView openTasksHeader;
    public final TextView closedTasksHeader;
    public final TextView titleText;
    public final TextView detailsText;
    public final View headerButton;
    public final ImageView groupIcon;
    public final View emptyHeader;
    public final View groupHeader;
    public final View headerPlaceholder;
    public final ToggleButton notifyToggle;
    public final View footerView;
    public final View hintView;
    public GroupInfo group;
    /** True while the tasks section is open (the lists are filled only then). */
    public boolean active = true;
    public int ownTaskCount;
    public int taskCount;

    public TasksPanel(GroupSectionTasksView section) {
        this.root = section.detailPanel;
        this.ownTasksLayout = section.slotD;
        this.watchedTasksLayout = section.slotE;
        this.sharedTasksLayout = section.slotF;
        this.otherTasksLayout = section.slotG;
        this.openTasksLayout = section.slotH;
        this.closedTasksLayout = section.slotI;
        this.ownTasksHeader = section.labelA;
        this.watchedTasksHeader = section.labelB;
        this.sharedTasksHeader = section.labelC;
        this.otherTasksHeader = section.labelD;
        this.openTasksHeader = section.metaView3;
        this.closedTasksHeader = section.countView;
        this.titleText = section.titleView;
        this.detailsText = section.subtitleView;
        this.headerButton = section.expandButton;
        this.groupIcon = section.avatar;
        this.emptyHeader = section.emptyView;
        this.groupHeader = section.statusPanel;
        this.headerPlaceholder = section.hintLabel;
        this.notifyToggle = section.statusToggle;
        this.footerView = section.footerPanel;
        this.hintView = section.expandLabel;
    }
}
