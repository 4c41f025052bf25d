package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The lists of the links section: links of the selected group, of other groups and
 * without a group, each with its header.
 */
public class GroupLinksPanel {
    public final View root;
    public final LinearLayout ownGroupLayout;
    public final LinearLayout otherGroupLayout;
    public final LinearLayout noGroupLayout;
    public final TextView ownGroupHeader;
    public final TextView otherGroupHeader;
    public final TextView noGroupHeader;
    public GroupInfo group;
    /** True while the links section is open (the lists are filled only then). */
    public boolean active = true;

    public GroupLinksPanel(GroupLinksSection section) {
        this.root = section.linksGrid;
        this.ownGroupLayout = section.panelOne;
        this.otherGroupLayout = section.panelTwo;
        this.noGroupLayout = section.panelThree;
        this.ownGroupHeader = section.titleText;
        this.otherGroupHeader = section.subtitleText;
        this.noGroupHeader = section.hintText;
    }
}
