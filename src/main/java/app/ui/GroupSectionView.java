package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * One collapsible group section. sectionType 1 is the web section and 2 the patients section. The
 * default branch covers 0 and any other value as the contacts section.
 */
public final class GroupSectionView extends ViewModelBase
{
    public  final RelativeLayout headerLayout;
    public  final TextView       titleView, actionButton;
    public  final LinearLayout   contentLayout, detailLayout;
    public  final GridLayout     iconGrid;
    public  final ToggleButton   toggleOne, toggleTwo, toggleThree;
    public  final ViewGroup      container;
    public  final MainController owner;
    public final int sectionType;
    public int itemCount;


   /**
    * Binds the child views of paramGridLayout for the section chosen by myIndex. Each branch must
    * assign every final view field exactly once.
    */
   public GroupSectionView(MainController act, GridLayout paramGridLayout, ActiveConfig daysView, int myIndex) {
	String           tag;
	TextView tv;

	sectionType = myIndex;
        owner = act;

	switch (myIndex) {
	default:
	    // sectionName is set inside this expression, and tag adds ": " to it, e.g.
	    // "MemberIconsGrid.GroupSectionContacts: ". The listeners get tag as their log prefix.
	    tag = ((sectionName = "MemberIconsGrid".concat(".GroupSectionContacts")).concat(": "));
	    subtitle = act.resources.getString(2131887334);
	    this.host = daysView;
	    this.container = paramGridLayout;
	    Lev_ThisApplication app = act.app;
	    int ii = app.getScreenWidth();
	    headerLayout = paramGridLayout.findViewById(2131297676);
	    headerLayout.setVisibility(View.VISIBLE);
	    actionButton = (Button)paramGridLayout.findViewById(2131299023);
	    actionButton.setVisibility(View.VISIBLE);
	    contentLayout = paramGridLayout.findViewById(2131297106);
	    contentLayout.setVisibility(View.GONE);
	    actionButton.setOnClickListener(new ContactsClickListener(this, tag, 0));
	    actionButton.setOnLongClickListener(new LongClickHandler(this, 5, tag));

            LinearLayout subGroupSaveBox = (LinearLayout)paramGridLayout.findViewById(2131297107);
            subGroupSaveBox.setOnClickListener(new ToggleResetListener(0));
            subGroupSaveBox.setVisibility(View.GONE);
            detailLayout = subGroupSaveBox;
	    // The first grid becomes iconGrid with a single column. icsRow is then reused for the
	    // second grid, which holds the toggles.
	    GridLayout icsRow = paramGridLayout.findViewById(2131296698);
            iconGrid = icsRow;
            icsRow.setColumnCount(1);
            icsRow.removeAllViewsInLayout();
            icsRow.setVisibility(View.VISIBLE);
	    icsRow = (GridLayout)paramGridLayout.findViewById(2131296699);
            // Columns follow the screen width at 104 px each: a width of 1080 gives 10 columns,
            // and a width under 104 gives 0.
            icsRow.setColumnCount(ii / 104);
            icsRow.setVisibility(View.VISIBLE);
            titleView = paramGridLayout.findViewById(2131299024);
            titleView.setVisibility(View.VISIBLE);
            Drawable[] htmCompDrawables = titleView.getCompoundDrawables();
            // Index 0 of getCompoundDrawables is the left drawable, and it is null when none is
            // set.
            icon = htmCompDrawables[0];
            // This replaces the resource string assigned to subtitle above, so subtitle ends up as
            // the title's text.
            subtitle = titleView.getText().toString();
            iconGrid.invalidate();

            toggleOne = paramGridLayout.findViewById(2131297931);
            toggleOne.setVisibility(View.GONE);
            toggleOne.setOnClickListener(new ContactsClickListener(this, tag, 1));

            toggleTwo = paramGridLayout.findViewById(2131297930);
	    toggleTwo.setVisibility(app.readOnlyMode ? View.GONE : View.VISIBLE);
	    toggleTwo.setOnClickListener(new ContactsClickListener(this, tag, 2));
	    // The second setVisibility is the one that holds: toggleTwo shows only when host.editable
	    // is true and readOnlyMode is off.
	    toggleTwo.setVisibility(host.editable && !app.readOnlyMode ? View.VISIBLE : View.GONE);

            toggleThree = paramGridLayout.findViewById(2131297932);
            toggleThree.setOnClickListener(new ContactsClickListener(this, tag, 3));
            tv = paramGridLayout.findViewById(2131299025);
            int labelId = app.altContactsLabel ? 2131886235 : 2131886234 ;
            tv.setText("" + act.resources.getString(labelId));

            // Only visible toggles are added, in the order one, two, three. toggleThree keeps its
            // layout visibility because this branch never sets it.
            icsRow.removeAllViews();
            if (toggleOne.getVisibility() == View.VISIBLE) icsRow.addView(toggleOne);
            if (toggleTwo.getVisibility() == View.VISIBLE) icsRow.addView(toggleTwo);
            if (toggleThree.getVisibility() == View.VISIBLE) icsRow.addView(toggleThree);

            break;

	// The web section registers no long-click handler, and its titleView starts out hidden.
	case 1:
	    tag = ((sectionName = "MemberIconsGrid".concat(".GroupSectionWeb")).concat(": "));
	    subtitle = act.resources.getString(2131887356);
            this.host = daysView;
            this.container = paramGridLayout;
            app = act.app;
            ii = app.getScreenWidth();
            headerLayout = paramGridLayout.findViewById(2131297693);
            headerLayout.setVisibility(View.VISIBLE);
            actionButton = (Button)paramGridLayout.findViewById(2131299065);
            actionButton.setVisibility(View.VISIBLE);
            contentLayout = paramGridLayout.findViewById(2131297140);
            contentLayout.setVisibility(View.GONE);
            actionButton.setOnClickListener(new WebToolbarClickListener(this, tag, 0));
            subGroupSaveBox = paramGridLayout.findViewById(2131297141);
            (detailLayout = subGroupSaveBox).setOnClickListener(new ToggleResetListener(0));
            subGroupSaveBox.setVisibility(View.GONE);
            icsRow = paramGridLayout.findViewById(2131296728);
            iconGrid = icsRow;
            icsRow.setColumnCount(1);
            icsRow.removeAllViewsInLayout();
            icsRow.setVisibility(View.VISIBLE);
            icsRow = paramGridLayout.findViewById(2131296729);
            icsRow.setColumnCount(ii / 104);
            icsRow.setVisibility(View.VISIBLE);
            titleView = (TextView)paramGridLayout.findViewById(2131299066);
            // refreshVisibility also keeps this section's title hidden, so the action button
            // carries the label.
            titleView.setVisibility(View.GONE);
            htmCompDrawables = titleView.getCompoundDrawables();
            icon = htmCompDrawables[0];
            subtitle = titleView.getText().toString();
            iconGrid.invalidate();
            toggleOne = paramGridLayout.findViewById(2131298293);
            toggleOne.setVisibility(View.GONE);
            toggleOne.setOnClickListener(new WebToolbarClickListener(this, tag, 1));
            toggleTwo = paramGridLayout.findViewById(2131298292);
            toggleTwo.setVisibility(!host.editable || app.readOnlyMode ? View.GONE : View.VISIBLE);
            toggleTwo.setOnClickListener(new WebToolbarClickListener(this, tag, 2));
	    toggleThree = paramGridLayout.findViewById(2131298294);
            toggleThree.setOnClickListener(new WebToolbarClickListener(this, tag, 3));

            icsRow.removeAllViews();
            if (toggleOne.getVisibility() == View.VISIBLE) icsRow.addView(toggleOne);
            if (toggleTwo.getVisibility() == View.VISIBLE) icsRow.addView(toggleTwo);
            if (toggleThree.getVisibility() == View.VISIBLE) icsRow.addView(toggleThree);

	    break;

        // In the patients section the click handler for mode 0 goes on contentLayout, not on the
        // action button.
        case 2:
	    tag = ((sectionName = "MemberIconsGrid".concat(".GroupSectionPatients")).concat(": "));
	    subtitle = act.resources.getString(2131887347);
            this.host = daysView;
            this.container = paramGridLayout;
	    app = act.app;
	    ii = app.getScreenWidth();
	    contentLayout = paramGridLayout.findViewById(2131297122);
	    contentLayout.setVisibility(View.GONE);
	    contentLayout.setOnClickListener(new PatientsClickListener(this, tag, 0));

	    subGroupSaveBox = (LinearLayout)paramGridLayout.findViewById(2131297123);
            subGroupSaveBox.setOnClickListener(new ToggleResetListener(0));
            subGroupSaveBox.setVisibility(View.GONE);
            detailLayout = subGroupSaveBox;
            icsRow = (GridLayout)paramGridLayout.findViewById(2131296708);
            iconGrid = icsRow;

            icsRow.setColumnCount(1);
            icsRow.removeAllViewsInLayout();
            icsRow.setVisibility(View.VISIBLE);

	    icsRow = (GridLayout)paramGridLayout.findViewById(2131296709);
            icsRow.setColumnCount(ii / 104);
            icsRow.setVisibility(View.VISIBLE);
            headerLayout = paramGridLayout.findViewById(2131297683);
            headerLayout.setVisibility(View.VISIBLE);
            titleView = paramGridLayout.findViewById(2131299040);
            titleView.setVisibility(View.VISIBLE);
            actionButton = paramGridLayout.findViewById(2131299041);
            actionButton.setVisibility(View.VISIBLE);
            Drawable[] patCompDrawables = actionButton.getCompoundDrawables();
            icon = patCompDrawables[0];
	    // Here subtitle and the icon come from actionButton, not from titleView as in the other
	    // sections.
	    subtitle = actionButton.getText().toString();

            iconGrid.invalidate();

	    toggleOne = paramGridLayout.findViewById(2131298108);
            // toggleOne is always visible in this section, so it always heads the toggle row.
            toggleOne.setVisibility(View.VISIBLE);
	    toggleOne.setOnClickListener(new PatientsClickListener(this, tag, 1));

	    toggleTwo = paramGridLayout.findViewById(2131298107);
	    toggleTwo.setVisibility(app.readOnlyMode ? View.GONE : View.VISIBLE);
	    toggleTwo.setOnClickListener(new PatientsClickListener(this, tag, 2));
            toggleTwo.setVisibility(host.editable && !app.readOnlyMode ? View.VISIBLE : View.GONE);

	    toggleThree = paramGridLayout.findViewById(2131298109);
	    toggleThree.setOnClickListener(new PatientsClickListener(this, tag, 3));

	    tv = paramGridLayout.findViewById(2131299042);
            tv.setText("" + act.resources.getString(2131887140));

            icsRow.removeAllViews();
            if (toggleOne.getVisibility() == View.VISIBLE) icsRow.addView(toggleOne);
            if (toggleTwo.getVisibility() == View.VISIBLE) icsRow.addView(toggleTwo);
            if (toggleThree.getVisibility() == View.VISIBLE) icsRow.addView(toggleThree);

            break;
	}
    }

    /**
     * Opens this section unless the host's subscription has ended. A validUntil equal to the
     * server time still counts as valid.
     */
    public final void expand()
    {
	switch (sectionType) {
	case 0:
	    ActiveConfig ac = this.host;
	    Lev_ThisApplication app;
	    LinearLayout content = this.contentLayout;

	    if (ac.subscription.validUntil < owner.timeUtil.getServerTime()) {
		owner.showExpiredNotice();
	    } else {
		// Other sections are collapsed first so that only this one stays open.
		owner.collapseAll();
		content.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.VISIBLE);
		app = owner.app;
		app.getClass();
		Lev_ThisApplication.prepareLayout(content);
		app.getClass();
		ViewGroup.LayoutParams layoutParam = content.getLayoutParams();
		// The content height is reset to WRAP_CONTENT after prepareLayout, so it sizes to its
		// children.
		layoutParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(layoutParam);
		this.checked = true;
		host.panel.setExpanded(true);
		host.panel.refresh();
		// This must run after detailLayout is made visible, because refreshVisibility hides the
		// header based on it.
		refreshVisibility();
		content.invalidate();
	    }

	    break;

	// Unlike the other branches, the web branch does not invalidate the content.
	case 1:
	    ac = this.host;
	    if (ac.subscription.validUntil < owner.timeUtil.getServerTime()) {
		owner.showExpiredNotice();
	    } else {
		owner.collapseAll();
		content = this.contentLayout;
		content.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.VISIBLE);
		app = owner.app;
		app.getClass();
		Lev_ThisApplication.prepareLayout(content);
		app.getClass();
		ViewGroup.LayoutParams layoutParam = content.getLayoutParams();
		layoutParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(layoutParam);
		this.checked = true;
		host.panel.setExpanded(true);
		host.panel.refresh();
		refreshVisibility();
	    }
	    break;

	default:
	    ac = this.host;
	    if (ac.subscription.validUntil < owner.timeUtil.getServerTime()) {
		owner.showExpiredNotice();
	    } else {
		owner.collapseAll();
		content = this.contentLayout;
		content.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.VISIBLE);
		app = owner.app;
		app.getClass();
		Lev_ThisApplication.prepareLayout(content);
		app.getClass();
		ViewGroup.LayoutParams layoutParam = content.getLayoutParams();
		layoutParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(layoutParam);
		this.checked = true;
		host.panel.setExpanded(true);
		host.panel.refresh();
		refreshVisibility();
		content.invalidate();
	    }
	}
    }

    /**
     * While detailLayout is visible, the header, action button and title are all hidden. Otherwise
     * the header is shown.
     */
    public final void refreshVisibility() {
	View action, content, header, tv;
	switch (sectionType) {
	case 0:
	    content = this.detailLayout;
	    header = this.headerLayout;
	    action = (Button)this.actionButton;
	    tv = this.titleView;
	    // The contacts and web sections show the action button with the title hidden. The patients
	    // section does the reverse.
	    if (content.getVisibility() == View.VISIBLE) {
		action.setVisibility(View.GONE);
		header.setVisibility(View.GONE);
		tv.setVisibility(View.GONE);
	    } else {
		tv.setVisibility(View.GONE);
		action.setVisibility(View.VISIBLE);
		header.setVisibility(View.VISIBLE);
	    }
	    break;

	case 1:
	    content = this.detailLayout;
	    header = this.headerLayout;
	    action = (Button)this.actionButton;
	    tv = this.titleView;
	    if (content.getVisibility() == View.VISIBLE) {
		action.setVisibility(View.GONE);
		header.setVisibility(View.GONE);
		tv.setVisibility(View.GONE);
	    } else {
		tv.setVisibility(View.GONE);
		action.setVisibility(View.VISIBLE);
		header.setVisibility(View.VISIBLE);
	    }
	    break;

	default:
	    content = this.detailLayout;
	    header = this.headerLayout;
	    action = this.actionButton;
	    tv = this.titleView;
	    if (content.getVisibility() == View.VISIBLE) {
		tv.setVisibility(View.GONE);
		header.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
	    } else {
		action.setVisibility(View.GONE);
		tv.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
	    }
	}
    }

    /**
     * Writes the same text to the title, the action button and subtitle so all three stay in step.
     */
    public final void setTitle(String title) {
	switch (sectionType) {
        case 0:
	    TextView tv = titleView;
	    tv.setText(title);
	    ((Button)actionButton).setText(title);
	    subtitle = title;
	    break;
        case 1:
	    tv = titleView;
	    tv.setText(title);

	    ((Button)actionButton).setText(title);
	    subtitle = title;
	    break;
        default:
	    actionButton.setText(title);
            tv = titleView;
            tv.setText(title);
	    subtitle = title;
	}
    }

    /** the section's log name */
    public String sectionName;
    /** the web section is open: its back button closes it */
    public boolean webOpen;

    /** Opens the web section (its content and its toolbar) unless the group's subscription has ended. */
    public final void loadWebSection() {
        expand();
        // webOpen mirrors detailLayout after expand. If the subscription has ended, expand changes
        // nothing and webOpen keeps the earlier state.
        webOpen = detailLayout.getVisibility() == View.VISIBLE;
    }
} // end of class
