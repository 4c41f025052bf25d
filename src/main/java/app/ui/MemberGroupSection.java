/*
 * Builds and drives one collapsible section of a member icon grid, picked by an integer type: 1
 * and 2 select their own views, and every other type takes a shared branch. The constructor looks
 * up the section's header, content, grids and summary views inside the given layout, sets their
 * starting visibility and wires header clicks to a dispatcher. expand() asks the parent screen to
 * refresh when the section's data is older than the store's latest timestamp. Otherwise it opens
 * the section and then calls refreshVisibility() so the summary views match the content's
 * visibility. setLabel() keeps both summary text views and subtitle in step.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class MemberGroupSection extends ViewModelBase {
    public int itemCount;
    /**
     * Selects the branch in the constructor and in every method. Only 1 and 2 have their own
     * constructor cases, while expand and refreshVisibility match 0 and 1 and send everything else
     * to default.
     */
    public final int sectionType;
    public final MainController parentScreen;
    public final LinearLayout headerLayout;
    public final LinearLayout contentLayout;
    public final GridLayout iconGrid;
    /**
     * The layout passed to the constructor, inside which every other view field is found.
     */
    public final ViewGroup gridContainer;
    public final RelativeLayout summaryLayout;
    public final TextView summaryTitle;
    /**
     * Shares its text with summaryTitle through setLabel. Its left drawable and text also seed
     * icon and subtitle during construction.
     */
    public final TextView summaryLabel;

    /**
     * Each branch runs the same steps with its own view ids, dispatcher code and name. The
     * resulting start state hides the header and content, empties and shows a one-column icon
     * grid, hides the secondary grid, and shows the summary layout and title. Every looked-up view
     * is used at once, so each id must exist in gridLayout or a null dereference follows.
     */
    public MemberGroupSection(MainController screen, GridLayout gridLayout, ActiveConfig config, int type) {
        String name;
        StringBuilder sb;
        GridLayout iconGridView;
        GridLayout secondaryGrid;
        TextView summaryLabelView;
        this.sectionType = type;
        this.parentScreen = screen;
        switch (type) {
            // Default handles type 0 and any value other than 1 and 2, so an unexpected type
            // builds the email-named section.
            default:
                name = "MemberIconsGrid.GroupSectionEmail";
                this.title = name;
                // The builder yields the name followed by ": ", which the header's click
                // dispatcher receives together with the code 17.
                sb = new StringBuilder();
                sb.append(name);
                sb.append(": ");
                // This value is replaced further down by the summary label's text, so the label
                // text is what subtitle holds once construction ends.
                this.subtitle = screen.context.getString(2131887336);
                this.host = config;
                this.gridContainer = gridLayout;
                int screenWidth = screen.app.getDisplayWidth();

                this.headerLayout = (LinearLayout) gridLayout.findViewById(2131297108);
                this.headerLayout.setVisibility(View.GONE);
                this.headerLayout.setOnClickListener(new ClickDispatcher2(this, 17, sb.toString()));

                this.contentLayout = (LinearLayout) gridLayout.findViewById(2131297109);
                this.contentLayout.setOnClickListener(new ToggleResetListener(0));
                this.contentLayout.setVisibility(View.GONE);

                this.iconGrid = (GridLayout) gridLayout.findViewById(2131296700);
                iconGridView = this.iconGrid;
                iconGridView.setColumnCount(1);
                // removeAllViewsInLayout drops children left from an earlier build without
                // requesting a layout pass. The invalidate at the end of the branch asks for the
                // redraw.
                iconGridView.removeAllViewsInLayout();
                iconGridView.setVisibility(View.VISIBLE);

                secondaryGrid = (GridLayout) gridLayout.findViewById(2131296701);

                // One column per 104 pixels of display width, rounded down by integer division: a
                // 1080-wide display gives 10 columns, a 720-wide one gives 6.
                secondaryGrid.setColumnCount(screenWidth / 104);
                secondaryGrid.setVisibility(View.GONE);

                this.summaryLayout = (RelativeLayout) gridLayout.findViewById(2131297677);
                this.summaryLayout.setVisibility(View.VISIBLE);

                this.summaryTitle = (TextView) gridLayout.findViewById(2131299026);
                this.summaryTitle.setVisibility(View.VISIBLE);

                summaryLabelView = (TextView) gridLayout.findViewById(2131299027);
                this.summaryLabel = summaryLabelView;
                this.summaryLabel.setVisibility(View.GONE);

                // Index 0 of getCompoundDrawables is the left drawable, which is null when the
                // label has none.
                this.icon = this.summaryLabel.getCompoundDrawables()[0];
                this.subtitle = this.summaryLabel.getText().toString();

                iconGridView.invalidate();
                break;
            case 1:
                name = "MemberIconsGrid.GroupSectionFavourites";
                this.title = name;
                sb = new StringBuilder();
                sb.append(name);
                sb.append(": ");
                this.subtitle = screen.context.getString(2131887338);
                this.host = config;
                this.gridContainer = gridLayout;
                int screenWidth2 = screen.app.getDisplayWidth();

                this.headerLayout = (LinearLayout) gridLayout.findViewById(2131297112);
                this.headerLayout.setVisibility(View.GONE);
                // Same wiring as the default branch, but the dispatcher gets code 19 and the
                // favourites name.
                this.headerLayout.setOnClickListener(new ClickDispatcher2(this, 19, sb.toString()));

                this.contentLayout = (LinearLayout) gridLayout.findViewById(2131297113);
                this.contentLayout.setOnClickListener(new ToggleResetListener(0));
                this.contentLayout.setVisibility(View.GONE);

                this.iconGrid = (GridLayout) gridLayout.findViewById(2131296702);
                iconGridView = this.iconGrid;
                iconGridView.setColumnCount(1);
                iconGridView.removeAllViewsInLayout();
                iconGridView.setVisibility(View.VISIBLE);

                secondaryGrid = (GridLayout) gridLayout.findViewById(2131296703);

                secondaryGrid.setColumnCount(screenWidth2 / 104);
                secondaryGrid.setVisibility(View.GONE);

                this.summaryLayout = (RelativeLayout) gridLayout.findViewById(2131297679);
                this.summaryLayout.setVisibility(View.VISIBLE);

                this.summaryTitle = (TextView) gridLayout.findViewById(2131299030);
                this.summaryTitle.setVisibility(View.VISIBLE);

                summaryLabelView = (TextView) gridLayout.findViewById(2131299031);
                this.summaryLabel = summaryLabelView;
                // Only this type starts with its summary label visible, while the others start
                // with it hidden.
                this.summaryLabel.setVisibility(View.VISIBLE);

                this.icon = this.summaryLabel.getCompoundDrawables()[0];
                this.subtitle = this.summaryLabel.getText().toString();

                iconGridView.invalidate();
                break;
            case 2:
                name = "MemberIconsGrid.GroupSectionPhones";
                this.title = name;

                StringBuilder sb3 = new StringBuilder();
                sb3.append(name);
                sb3.append(": ");
                this.subtitle = screen.context.getString(2131887349);
                this.host = config;
                this.gridContainer = gridLayout;
                int screenWidth3 = screen.app.getDisplayWidth();

                this.headerLayout = (LinearLayout) gridLayout.findViewById(2131297126);
                this.headerLayout.setVisibility(View.GONE);
                // The phones section passes code 22 to its header dispatcher.
                this.headerLayout.setOnClickListener(new ClickDispatcher2(this, 22, sb3.toString()));

                LinearLayout linearLayout3 = (LinearLayout) gridLayout.findViewById(2131297127);
                this.contentLayout = linearLayout3;
                linearLayout3.setOnClickListener(new ToggleResetListener(0));
                this.contentLayout.setVisibility(View.GONE);

                this.iconGrid = (GridLayout) gridLayout.findViewById(2131296712);
                iconGridView = this.iconGrid;
                iconGridView.setColumnCount(1);
                iconGridView.removeAllViewsInLayout();
                iconGridView.setVisibility(View.VISIBLE);

                secondaryGrid = (GridLayout) gridLayout.findViewById(2131296713);

                secondaryGrid.setColumnCount(screenWidth3 / 104);
                secondaryGrid.setVisibility(View.GONE);

                this.summaryLayout = (RelativeLayout) gridLayout.findViewById(2131297684);
                this.summaryLayout.setVisibility(View.VISIBLE);

                this.summaryTitle = (TextView) gridLayout.findViewById(2131299044);
                this.summaryTitle.setVisibility(View.VISIBLE);

                summaryLabelView = (TextView) gridLayout.findViewById(2131299045);
                this.summaryLabel = summaryLabelView;
                this.summaryLabel.setVisibility(View.GONE);

                this.icon = this.summaryLabel.getCompoundDrawables()[0];
                this.subtitle = this.summaryLabel.getText().toString();

                iconGridView.invalidate();
                break;
        }
    }

    /**
     * Opens the section only when the host's data timestamp is at least the store's latest
     * timestamp. When it opens, the header and content are shown, the header height is reset, the
     * section is marked checked and the host panel is expanded and laid out again.
     */
    public final void expand() {
        switch (this.sectionType) {
            case 0:
                long t = this.host.data.timestamp;
                MainController mainController = this.parentScreen;
                // Outdated section data is reloaded instead of expanded
                if (t < mainController.store.getLatestTimestamp()) {
                    mainController.refresh();
                } else {
                    // The parent screen is prepared before any of this section's views change.
                    mainController.prepareSectionExpand();
                    this.headerLayout.setVisibility(View.VISIBLE);
                    this.contentLayout.setVisibility(View.VISIBLE);
                    this.parentScreen.app.getClass();
                    Lev_ThisApplication.prepareView(this.headerLayout);
                    this.parentScreen.app.getClass();
                    ViewGroup.LayoutParams headerParams = this.headerLayout.getLayoutParams();
                    // -2 is WRAP_CONTENT, so the header takes its content's height after
                    // prepareView.
                    headerParams.height = -2;
                    this.headerLayout.setLayoutParams(headerParams);
                    this.checked = true;
                    this.host.panel.setExpanded(true);
                    this.host.panel.updateLayout();
                    // Runs after the content was made visible, so it hides all three summary
                    // views.
                    refreshVisibility();
                }
                break;
            case 1:
                long t2 = this.host.data.timestamp;
                MainController mainController2 = this.parentScreen;
                if (t2 < mainController2.store.getLatestTimestamp()) {
                    mainController2.refresh();
                } else {
                    mainController2.prepareSectionExpand();
                    this.headerLayout.setVisibility(View.VISIBLE);
                    this.contentLayout.setVisibility(View.VISIBLE);
                    this.parentScreen.app.getClass();
                    Lev_ThisApplication.prepareView(this.headerLayout);
                    this.parentScreen.app.getClass();
                    ViewGroup.LayoutParams headerParams = this.headerLayout.getLayoutParams();
                    headerParams.height = -2;
                    this.headerLayout.setLayoutParams(headerParams);
                    this.checked = true;
                    this.host.panel.setExpanded(true);
                    this.host.panel.updateLayout();
                    refreshVisibility();
                    // Only this case also refreshes the panel's list, after the layout update.
                    this.host.panel.refreshList();
                }
                break;
            // Default covers type 2 and any value other than 0 and 1. This differs from the
            // constructor, where default covers 0.
            default:
                long t3 = this.host.data.timestamp;
                MainController mainController3 = this.parentScreen;
                if (t3 < mainController3.store.getLatestTimestamp()) {
                    mainController3.refresh();
                } else {
                    mainController3.prepareSectionExpand();
                    this.headerLayout.setVisibility(View.VISIBLE);
                    this.contentLayout.setVisibility(View.VISIBLE);
                    this.parentScreen.app.getClass();
                    Lev_ThisApplication.prepareView(this.headerLayout);
                    this.parentScreen.app.getClass();
                    ViewGroup.LayoutParams headerParams = this.headerLayout.getLayoutParams();
                    headerParams.height = -2;
                    this.headerLayout.setLayoutParams(headerParams);
                    this.checked = true;
                    this.host.panel.setExpanded(true);
                    this.host.panel.updateLayout();
                    refreshVisibility();
                }
                break;
        }
    }

    /**
     * Decides from the content layout's visibility alone. Visible content hides the summary title,
     * layout and label, and anything else shows the title and layout while hiding the label. The
     * label therefore ends hidden after every call, for every type, including type 1, whose
     * constructor showed it.
     */
    public final void refreshVisibility() {
        View label;
        View summary;
        View title;
        switch (this.sectionType) {
            case 0:
                if (this.contentLayout.getVisibility() == View.VISIBLE) {
                    label = this.summaryTitle;
                    summary = this.summaryLayout;
                    title = this.summaryLabel;
                    label.setVisibility(View.GONE);
                    summary.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                } else {
                    label = this.summaryTitle;
                    summary = this.summaryLayout;
                    title = this.summaryLabel;
                    title.setVisibility(View.GONE);
                    label.setVisibility(View.VISIBLE);
                    summary.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (this.contentLayout.getVisibility() == View.VISIBLE) {
                    label = this.summaryTitle;
                    summary = this.summaryLayout;
                    title = this.summaryLabel;
                    label.setVisibility(View.GONE);
                    summary.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                } else {
                    label = this.summaryTitle;
                    summary = this.summaryLayout;
                    title = this.summaryLabel;
                    title.setVisibility(View.GONE);
                    label.setVisibility(View.VISIBLE);
                    summary.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (this.contentLayout.getVisibility() == View.VISIBLE) {
                    label = this.summaryTitle;
                    summary = this.summaryLayout;
                    title = this.summaryLabel;
                    label.setVisibility(View.GONE);
                    summary.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                } else {
                    label = this.summaryTitle;
                    summary = this.summaryLayout;
                    title = this.summaryLabel;
                    title.setVisibility(View.GONE);
                    label.setVisibility(View.VISIBLE);
                    summary.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Writes the same text to both summary views and to subtitle. Every type does the same, so
     * sectionType does not change the result here, and visibility is left as it is.
     */
    public final void setLabel(String string) {
        switch (this.sectionType) {
            case 0:
                this.summaryLabel.setText(string);
                this.summaryTitle.setText(string);
                this.subtitle = string;
                break;
            case 1:
                this.summaryLabel.setText(string);
                this.summaryTitle.setText(string);
                this.subtitle = string;
                break;
            default:
                this.summaryLabel.setText(string);
                this.summaryTitle.setText(string);
                this.subtitle = string;
                break;
        }
    }
}
