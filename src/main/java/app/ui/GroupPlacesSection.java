/*
 * Drives a collapsible section of a group page that lists the group's places as toggle rows and
 * shows actions for the selected place. renderPlaces fills the places grid from a query on the
 * group's places, and selectPlace and selectGroup walk those same rows, reading each row's tag to
 * get its toggle and the toggle's tag to get the place record. The selection methods set checked
 * state and selection fields, and each one ends in refreshButtons, which shows or hides the action
 * toggles from the task settings and the selected place. expand checks the licence expiry before
 * opening the details. refreshVersion redraws the map only when the place table's update time has
 * moved past the last one seen.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import app.device.SqlUtils;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.Locale;

public final class GroupPlacesSection extends ViewModelBase {
  public final MainController host2;
  /**
   * Set to false by the constructor and not changed in this class. When true, expand clicks the
   * home toggle and refreshButtons chooses a different prompt text.
   */
  public boolean                expanded;
  /**
   * lastVersion is the place table's update time already acted on; it starts at 0, so the first
   * refreshVersion after any update redraws. homePlaceId is the group's stored map home place,
   * with 0 meaning none.
   */
  public Long                   lastVersion, selectedGroupId, homePlaceId;
  /**
   * selectedPlace drives refreshButtons and openSatNav; matchedPlace is the record selectPlace
   * last checked.
   */
  public PlaceRecord2           selectedPlace, matchedPlace;

  public final ViewGroup       container;
  public final GridLayout      placesGrid, navigationGrid , homeGrid;
  /** The grid of place rows, under the name the page's sync clears it by. */
  public GridLayout             placesContainer;
  public final LinearLayout    detailsLayout, actionsLayout, footerLayout;
  public final Button          expandButton, deleteButton;
  public final RelativeLayout  headerView;
  public final ToggleButton    homeToggle, navigateToggle, favouriteToggle, sharedToggle,
                                        hideToggle, showToggle, callToggle, mapToggle, shareToggle, gotoToggle, reportToggle;
  public final TextView        titleLabel, nameLabel;

  /**
   * Checks the row whose place rowId equals placeId and unchecks every other row, then records
   * that place as homePlaceId and matchedPlace. If homePlaceId ends up different from its value on
   * entry, the new id is written to the group register so the choice persists. Example: rows with
   * ids 5 and 9 and a call with 9 check row 9, and the id 9 is stored if it was 5 before.
   */
  public final void selectPlace(Long placeId) {
    String LogTag = String.format(this.host2.app.formatLocale, "%s.SetMapHomePlace:[Group %d] ", "MemberIconsGrid", this. host. groupId);
    ViewGroup placeLayout = this. placesGrid;
    int n = placeLayout. getChildCount();
    Long oldHomeId = this. homePlaceId;
    int i; boolean found = false;
    // The loop does not stop at a match, so every other row gets unchecked. If two rows carry the
    // same id, both stay checked and the later one becomes matchedPlace.
    for(i = 0; i < n; i++) {
      LinearLayout itemLayout = (LinearLayout)placeLayout. getChildAt(i);
      // The row's tag holds its toggle and the toggle's tag holds the place, as renderPlaces sets
      // them.
      ToggleButton toggle = (ToggleButton)itemLayout. getTag();
      PlaceRecord2 record = (PlaceRecord2)toggle. getTag();
      if ((record != null) && (placeId.longValue() == record.rowId.longValue())) {
        toggle. setChecked(true);
        this.homePlaceId = placeId;
        this.matchedPlace = record;
        found = true;
      } else {
        toggle. setChecked(false);
      }
      toggle. invalidate();
    } // for
    Lev_ThisApplication app = this.host2.app;
    try {
      // Only an id of 0 triggers this default. A nonzero id with no matching row leaves every row
      // unchecked and homePlaceId unchanged.
      if (!found && n > 0 && placeId == 0L) { // select first one by default
        LinearLayout itemLayout = (LinearLayout)placeLayout. getChildAt(0);
        if (itemLayout != null) {
          ToggleButton toggle = (ToggleButton)itemLayout. getTag();
          if (toggle != null) {
            PlaceRecord2 record = (PlaceRecord2)toggle. getTag();
            if (record != null) {
              this.homePlaceId = record.rowId;
              toggle. setChecked(true);
              this.matchedPlace = record;
              toggle. invalidate();
            }
          }
        }
      }
    } catch(Exception e) {
      app.logError(e, LogTag, null);
    }
    try { // store the home place when it changed
      if (this. homePlaceId.longValue() != oldHomeId.longValue()) {
        GroupTable groupRegister = app.tables.groupRegisterTable;
        groupRegister. updateMapHomePlaceId(this. host. groupId, this. homePlaceId);
      }
    } catch(Exception e) {
      app.logError(e, LogTag, null);
    }
    // Runs even when either block above logged an error, so the buttons follow whatever selection
    // was reached.
    this. refreshButtons();
  }

  // the story menu's map button (DialogLongClickListener kind 3): redraw the places, then select
  // (and click) the event's place
  public final void refresh() {
    // The map is redrawn only if the place table changed since the last check; the buttons are
    // refreshed either way.
    refreshVersion();
  }

  public final void showItem(Long placeId, boolean click) {
    // The id goes straight to selectGroup, which compares it against each row's place id.
    selectGroup(placeId, click);
  }

  /** Marks the group's place row (the page's sync redraws it). */
  public final void highlightGroup(Long groupId, boolean click) {
    selectGroup(groupId, click);
  }

  /** Marks the place the page matched (by its id). */
  public final void highlightPlace(PlaceRecord2 place) {
    if (place != null) {
      selectPlace(place.rowId);
    }
  }

  /**
   * Stores the id as selectedGroupId, clears selectedPlace, then looks for the row whose place
   * rowId equals that id. With click set, the matching toggle's click is performed so its listener
   * handles the tap; otherwise the place is only recorded as selectedPlace. Example: expand calls
   * this with 0 and false, which leaves nothing selected unless a place has rowId 0.
   */
  public final void selectGroup(Long groupId, boolean click) {
    ViewGroup layout = this. placesGrid;
    int n = layout. getChildCount();
    this.selectedGroupId = groupId;
    this.selectedPlace = null;
    for(int i = 0; i < n; i++) {
      LinearLayout itemView = (LinearLayout)layout. getChildAt(i);
      ToggleButton button = (ToggleButton)itemView. getTag();
      PlaceRecord2 record = (PlaceRecord2)button. getTag();
      // Unlike selectPlace, this does not set any checked state; the flag only picks the row to
      // click or record.
      boolean checked = (this.selectedGroupId.longValue() == record.rowId.longValue());
      if (checked) {
        if (click) {
          button. performClick();
        } else {
          this.selectedPlace = record;
        }
      }
      button. invalidate();
    }
    this.refreshButtons();
  }

  /** RenderGroupPlaces: a row per place of the group in the places grid (the row's tag is its toggle,
   *  the toggle's tag the place; a tap selects it, ClickDispatcher2 kind 23). */
  public final void renderPlaces(TabPageGroup page) {
    Lev_ThisApplication app = this.host2.app;
    try {
      // Clearing first keeps a second render from adding duplicate rows.
      this.placesContainer.removeAllViewsInLayout();
      GroupPlacesTable table = app.dataManager.places;
      // Only places of this section's group become rows, in ascending label order.
      Cursor cursor = table.query(String.format(app.locale, "RegGroupID=%d", this.host.groupId), "PlaceLabel ASC", null);
      try {
        while (cursor.moveToNext()) {
          PlaceRecord2 place = table.readRow(cursor);
          LinearLayout row = new LinearLayout(this.container.getContext());
          ToggleButton toggle = new ToggleButton(row.getContext());
          toggle.setText(place.label);
          // The same label is used as the current, on and off text, so a row reads the same
          // whether checked or not.
          toggle.setTextOn(place.label);
          toggle.setTextOff(place.label);
          toggle.setTag(place);
          toggle.setOnClickListener(new ClickDispatcher2(page, 23, this));
          row.addView(toggle);
          row.setTag(toggle);
          this.placesContainer.addView(row);
        }
      } finally {
        // Closed in finally so that a failed row read still releases the cursor.
        cursor.close();
      }
      this.placesContainer.invalidate();
    } catch (Exception e) {
      app.logError(e, "TabPageGroup.RenderGroupPlaces: ", null);
    }
  }

  /**
   * Does nothing when no place is selected. Otherwise it builds a navigation URI from the place's
   * coordinates and starts a view intent limited to the maps package through the app's activity. A
   * failure, such as no activity being able to handle the intent, is logged.
   */
  public final void openSatNav() {
    final String LogTag = SqlUtils.concat("MemberIconsGrid.GroupSectionPlaces(",
                                          this.host2.state.profile.name, ").goto_sat_nav: ");
    if (this.selectedPlace != null) {
      try {
        MainController c = this.host2;
        Lev_ThisApplication app = c.app;
        Locale locale = new Locale("en", app.country);
        double _lat = this.selectedPlace.latitude;
        double _lng = this.selectedPlace.longitude;
        // %.7f pads each coordinate to seven decimals; for example, a latitude of 51.5 is written
        // as 51.5000000.
        String format = "google.navigation:q=%.7f,%.7f";
        String uriString = String.format(locale, format, _lat, _lng);
        Uri gmmIntentUri = Uri.parse(uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent. setPackage("com.google.android.apps.maps");
        Activity activity = app.activity;
        activity. startActivity(mapIntent);
      } catch (Exception e) {
        this.host2.app.logErrorMessage(LogTag, e);
      }
    }
  }

  /**
   * Opens the section only while the licence has not expired. An expiry time at or after the
   * clock's now calls onValid and continues; otherwise onExpired is called and nothing opens.
   * Opening shows the details and actions, clears any selection, reloads the group, updates the
   * header and refreshes the map if places changed.
   */
  public final void expand() {
    MainController c = this.host2;
    Lev_ThisApplication app = c.app;
    if (this.host.licence.expiresAt >= c.clock.now()) {
      c.onValid();
    } else {
      c.onExpired();
      return;
    }
    this.detailsLayout. setVisibility(View.VISIBLE);
    this.actionsLayout. setVisibility(View.VISIBLE);
    app.expandLayout(this.detailsLayout);
    ViewGroup.LayoutParams params = this.detailsLayout. getLayoutParams();
    // Resetting the height to wrap content makes the details size to their rows instead of keeping
    // a fixed height left on the params.
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    this.detailsLayout. setLayoutParams(params);
    this.checked = true;
    this.selectGroup(0L, false);
    // Cleared again because selectGroup sets selectedPlace when some row's place id happens to be
    // 0.
    this.selectedPlace = null;
    if (this.expanded) {
      // Runs the home toggle's click listener as if the toggle had been tapped.
      this. homeToggle. performClick();
    }
    this.host. viewHelper.loadGroup();
    // Must follow showing the actions layout, because updateVisibility keys the header state off
    // that layout.
    this. updateVisibility();
    this. refreshVersion();
  }

  /** Closes the section's details and actions (the sections' default view). */
  public final void collapse() {
    this.detailsLayout. setVisibility(View.GONE);
    this.actionsLayout. setVisibility(View.GONE);
    // With the actions now gone, this brings back the expand button and the header.
    this.updateVisibility();
  }

  /**
   * Compares the place table's last update time with lastVersion. A newer time is stored and the
   * map is redrawn once, so repeated calls without changes only refresh the buttons. Example:
   * lastVersion 0 and an update time of 1000 redraws and stores 1000; a later call still at 1000
   * does not redraw.
   */
  public final void refreshVersion() {
    MainController c = this.host2;
    Lev_ThisApplication app = c.app;
    if (app.tables.placeTable.lastUpdateMs > this.lastVersion) {
      this.lastVersion = app.tables.placeTable.lastUpdateMs;
      this.host. viewHelper.refreshMap();
    }
    this. refreshButtons();
  }

  /**
   * Visible actions hide the expand button, header and title; otherwise the expand button and
   * header show. The title label stays hidden in both cases.
   */
  public final void updateVisibility() {
    if (this. actionsLayout. getVisibility() == View.VISIBLE) {
      this.expandButton. setVisibility(View.GONE);
      this.headerView. setVisibility(View.GONE);
      this.titleLabel. setVisibility(View.GONE);
    } else {
      this.titleLabel. setVisibility(View.GONE);
      this.expandButton. setVisibility(View.VISIBLE);
      this.headerView. setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns early when there are no task settings, and a null retry count is set to 0 in place on
   * the settings row. A positive count shows the map toggle with a content description built from
   * a heading, the settings description and any formatted details; otherwise the map and go-to
   * toggles hide. The second half sets up the home toggle and labels from the selected place, or
   * shows a prompt when nothing is selected.
   */
  public final void refreshButtons() {
    MainController host2 = this.host2;
    String name = host2.state.profile.name;
    if (this.host. taskSettings == null) { return; }
    if (this.host.taskSettings.retryCount == null) {
      this.host.taskSettings.retryCount = 0L;
    }
    long retries = this.host. taskSettings.retryCount;
    Lev_ThisApplication app = host2.app;
    Resources resources = host2.resources;
    if (retries > 0L) {
      boolean geolocation = app.geolocationEnabled;
      String heading = resources.getString(2131887166);
      GroupRegisterRow settings = this.host.taskSettings;
      StringBuilder builder = new StringBuilder();
      String gotoText;
      try {
        // Concatenating with an empty string writes "null" instead of throwing when description is
        // null.
        builder.append("" + settings.description);
        if (settings.details != null) {
          builder.append("\n");
          builder.append(resources.getString(2131886529));
          builder.append(" ");
          builder.append(app.formatList(resources, settings.details, "\n"));
        }
        gotoText = builder.toString();
      } catch (Exception e) {
        app.logError(e, "MemberIconsGrid.toStringGoto: ", null);
        gotoText = resources.getString(2131886518);
      }
      String status = heading +
          "\n" +
          gotoText;
      app.setContentDescription(mapToggle, status);
      mapToggle. setVisibility(View.VISIBLE);
      gotoToggle. setVisibility(View.GONE);
      shareToggle. setVisibility(View.GONE);
    } else {
      mapToggle. setVisibility(View.GONE);
      gotoToggle. setVisibility(View.GONE);
    }
    PlaceRecord2 place = this.selectedPlace;
    if (place != null) {
      navigateToggle. setVisibility(View.VISIBLE);
      callToggle. setVisibility(View.VISIBLE);
      sharedToggle. setVisibility(View.VISIBLE);
      nameLabel. setVisibility(View.VISIBLE);
      navigationGrid. setVisibility(View.VISIBLE);
      placesGrid. setVisibility(View.VISIBLE);
      footerLayout. setVisibility(View.GONE);
      homeGrid. setVisibility(View.GONE);
      // The home toggle takes the selected place's label, icon and theme and keeps the place as
      // its tag. The else branch clears that tag back to null.
      homeToggle. setTextOn(place.label);
      homeToggle. setText(place.label);
      app.applyIcon(homeToggle, place.extra);
      homeToggle. setChecked(true);
      this.host.viewHelper.applyTheme(homeToggle, app.appSettings.themeColour);
      homeToggle. setTag(place);
    } else {
      navigateToggle. setVisibility(View.GONE);
      callToggle. setVisibility(View.GONE);
      // The prompt depends on the grid and the expanded flag: an empty grid takes the first id, an
      // expanded section with rows the second, and any other case the third.
      int resource_id = (this.placesGrid. getChildCount() <= 0) ? 2131887158
                                                                : (this. expanded) ? 2131887177
                                                                                   : 2131887175;
      sharedToggle. setVisibility(View.VISIBLE);
      nameLabel. setText(resources.getString(resource_id));
      nameLabel. setVisibility(View.VISIBLE);
      deleteButton. setVisibility(View.GONE);
      placesGrid. setVisibility(View.VISIBLE);
      navigationGrid. setVisibility(View.VISIBLE);
      footerLayout. setVisibility(View.GONE);
      homeGrid. setVisibility(View.GONE);
      homeToggle. setChecked(false);
      homeToggle. setTag(null);
    }
  }

  /**
   * Writes the same text to the title label and the expand button, and keeps it as the subtitle.
   */
  public final void setTitle(String text) {
    this.titleLabel. setText(text);
    this.expandButton. setText(text);
    this.subtitle = text;
  }

  /**
   * Reads the group's stored map home place, looks up each view of the section inside layout, sets
   * its starting visibility and attaches listeners. Each PlaceActionListener gets a distinct index
   * from 0 to 14, which tells apart the buttons that share that listener class.
   */
  public GroupPlacesSection(MainController c, GridLayout layout, ActiveConfig member) {
    this.host2 = c;
    this.title = "MemberIconsGrid" + ".GroupSectionPlaces";
    String LogTag = this.title.concat(": ");
    Lev_ThisApplication app = c.app;
    Locale locale = app.locale;
    Resources resources = c.resources;
    String language = SqlUtils.concat(resources.getString(2131887342), "+", resources.getString(2131887350));
    this.subtitle = language;
    this.expanded = false;
    this.lastVersion = 0L;
    this.selectedGroupId = 0L;
    this.selectedPlace = null;
    this.matchedPlace = null;
    // host has to be assigned before the register query below, because the query reads its group
    // id.
    this.host = member;
    this.container = layout;
    int width = app.screenWidth();
    // Stays 0 when the group has no register row or its stored home place is null.
    this.homePlaceId = 0L;
    {
      GroupTable groupRegisterTable = app.tables.groupRegisterTable;
      Long groupId = this.host. groupId;
      String where = String.format(groupRegisterTable.appContext.app.formatLocale, " RegGroupID=%d", groupId);
      String order_by = "RegGroupID DESC";
      String limit = "1";
      Cursor cursor = groupRegisterTable.query(where, order_by, limit);
      // Only the first matching row is read, and a null stored id becomes 0.
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        Long place_id = groupRegisterTable.readLong(groupRegisterTable. mapHomePlaceId, cursor);
        this.homePlaceId = (place_id == null) ? 0L : place_id;
      }
      cursor.close();
    }
    this.headerView = (RelativeLayout)layout.findViewById(R.id.header_view);
    this.headerView. setVisibility(View.VISIBLE);
    this.expandButton = (Button)layout.findViewById(R.id.expand_button);
    this.expandButton.setVisibility(View.VISIBLE);
    this.detailsLayout = (LinearLayout)layout.findViewById(R.id.details_layout);
    this.detailsLayout.setVisibility(View.GONE);
    this.expandButton.setOnClickListener(new PlaceActionListener(this, LogTag, 0));
    this.actionsLayout = (LinearLayout)layout.findViewById(R.id.actions_layout);
    this.actionsLayout.setOnClickListener(new ToggleResetListener(0));
    this.actionsLayout.setVisibility(View.GONE);
    this.placesGrid = (GridLayout)layout.findViewById(R.id.group_places_select);
    // Place rows are laid out in two columns.
    this.placesGrid.setColumnCount(2);
    this.placesGrid.removeAllViewsInLayout();
    this.placesGrid.setVisibility(View.VISIBLE);
    this.homeGrid = (GridLayout)layout.findViewById(R.id.group_home_place_select);
    // The column count is the screen width divided by 104; for example, a width of 1080 gives 10
    // columns.
    int columns = width / (26 * 4);
    this.homeGrid.setColumnCount(columns);
    this.homeGrid.setVisibility(View.GONE);
    this.titleLabel = (TextView)layout.findViewById(R.id.member_title);
    this.titleLabel.setVisibility(View.GONE);
    // Index 0 of the compound drawables is the left slot, so the title's left icon becomes the
    // section icon.
    this.icon = this.titleLabel.getCompoundDrawables()[0];
    this.subtitle = this.titleLabel. getText(). toString();
    this.placesGrid. invalidate();
    this.navigationGrid = (GridLayout)layout.findViewById(R.id.group_places_navigation);
    this.navigationGrid.setColumnCount(2);
    this.navigationGrid.setVisibility(View.VISIBLE);
    this.nameLabel = (TextView)layout.findViewById(R.id.group_home_place_label);
    this.nameLabel.setVisibility(View.VISIBLE);
    TextView homeLabel = (TextView)layout. findViewById(R.id.group_help_label);
    homeLabel. setVisibility(View.VISIBLE);
    this.footerLayout = (LinearLayout)layout.findViewById(R.id.page_group_place_footer);
    this.footerLayout. setVisibility(View.VISIBLE);
    this.homeToggle = (ToggleButton)layout.findViewById(R.id.group_home_place);
    this.homeToggle. setVisibility(View.VISIBLE);
    this.host.viewHelper.applyTheme(this.homeToggle, app.appSettings.themeColour);
    Lev_ThisApplication.setContentDescription(this.homeToggle, resources.getString(2131887175));
    this.homeToggle. setChecked(false);
    this.homeToggle. setTag(null);
    // The footer's tag points at the home toggle, the same row-to-toggle tag pattern that the
    // place rows use.
    this.footerLayout. setTag(this.homeToggle);
    this.homeToggle. setOnClickListener(new MultiClickListener(8, this));
    this.navigateToggle = (ToggleButton)layout.findViewById(R.id.goto_group_place_toggle);
    this.navigateToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 1));
    LinearLayout placeButtonsLayout = (LinearLayout)layout.findViewById(2131297130);
    this.deleteButton = (Button)layout.findViewById(R.id.place_button_delete);
    this.deleteButton. setVisibility(View.GONE);
    this.deleteButton. setOnClickListener(new PlaceActionListener(this, LogTag, 2));
    ToggleButton editButton = (ToggleButton)layout.findViewById(R.id.place_button_edit);
    editButton. setOnClickListener(new PlaceActionListener(this, LogTag, 3));
    this.favouriteToggle = (ToggleButton)layout.findViewById(R.id.place_toggle_favourite);
    this.favouriteToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 4));
    this.favouriteToggle. setOnLongClickListener(new LongClickHandler(this, 7, LogTag));
    this.hideToggle = (ToggleButton)layout.findViewById(R.id.place_toggle_hide);
    this.hideToggle.setVisibility(View.GONE);
    this.hideToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 5));
    this.showToggle = (ToggleButton)layout.findViewById(R.id.place_toggle_show);
    this.showToggle.setVisibility(View.GONE);
    this.showToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 6));
    ToggleButton sendToggle = (ToggleButton)layout.findViewById(R.id.place_toggle_send);
    // The send label depends on the app's showSendOption flag.
    sendToggle.setText(resources.getString((app.showSendOption) ? 2131887171
                                            : 2131887172));
    sendToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 7));
    this.sharedToggle = (ToggleButton)layout.findViewById(R.id.place_toggle_share);
    this.sharedToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 8));
    ToggleButton driveToggle = (ToggleButton)layout.findViewById(R.id.goto_place_toggle);
    driveToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 9));
    driveToggle.setChecked(false);
    this.callToggle = (ToggleButton)layout.findViewById(R.id.call_group_place_toggle);
    this.callToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 10));
    ToggleButton routeToggle = (ToggleButton)layout.findViewById(R.id.group_viewr_place_toggle);
    routeToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 11));
    // The route toggle shows only when the app's canNavigate flag is set.
    routeToggle.setVisibility(app.canNavigate ? View.VISIBLE : View.GONE);
    this.mapToggle = (ToggleButton)layout.findViewById(R.id.group_show_member_button);
    this.mapToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 12));
    this.gotoToggle = (ToggleButton)layout.findViewById(R.id.goto_group_place_button);
    this.gotoToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 13));
    this.gotoToggle.setVisibility(View.GONE);
    this.shareToggle = (ToggleButton)layout.findViewById(R.id.share_group_place_button);
    this.shareToggle.setVisibility(View.GONE);
    this.reportToggle = (ToggleButton)layout.findViewById(R.id.place_toggle_report);
    this.reportToggle. setOnClickListener(new PlaceActionListener(this, LogTag, 14));
    // placesContainer is the same grid as placesGrid, so renderPlaces fills the grid that the
    // selection methods scan.
    this.placesContainer = this.placesGrid;
  } // GroupPlacesSection
}
