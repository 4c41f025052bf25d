/*
 * Builds one group's header row in the groups menu and keeps its counters up to date. The
 * constructor inflates the row and binds its views. It then draws the owner toggle, fills the
 * counts, wires four buttons to ToolbarClickListener2 kinds 0 to 3, and appends the row to the
 * given container. refreshCounts runs SQL counts against GroupDevices and GroupPlaces and stores
 * them on the ActiveConfig. It then posts a DeferredViewAction to the activity's handler, which
 * reads the duplicate fields activity, config, the toggles and the flag views. refresh copies the
 * stored counts into the text views.
 */
package app.ui;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

public final class GroupPageMenuHeader {

    public final int idx;

    public final LevActivity_Main mainActivity;

    public final String logTag;

    public final LinearLayout headerContainer;

    public final TextView txtGroupName;

    public final TextView txtOther;

    public final TextView txtPlaces;

    public final TextView txtPlaceCount;

    public final TextView txtUnassigned;

    public final TextView txtRealCount;

    public final TextView txtSensorMembers;

    public final TextView txtSensorCount;

    public final TextView txtMembers;

    public final TextView txtDeviceCount;

    public final TextView txtMemberDetail;

    public final ToggleButton buttonOn;

    public final ToggleButton buttonOff;

    public final ToggleButton btnSensorsScan;

    public final ToggleButton btnSensorsHelp;

    public boolean refreshing = false;

    /**
     * The group this row shows; refreshCounts replaces it and sets config to the same object.
     */
    public ActiveConfig group;

    /**
     * Whichever of buttonOn or buttonOff updateToggle last made visible.
     */
    public ToggleButton selectedButton;

    // the names DeferredViewAction kind 1 (refreshMobilityGroup) reads: the same views and objects
    public final LevActivity_Main activity;
    public ActiveConfig config;
    /**
     * Aliases of buttonOn, buttonOff and btnSensorsScan, assigned in the constructor.
     */
    public final ToggleButton primaryToggle, secondaryToggle, expandToggle;
    /**
     * Aliases, each of one text view, assigned in the constructor; e.g. flag1View is txtGroupName
     * and flag1024View is txtMemberDetail.
     */
    public final View flag1View, flag2View, flag4View, flag8View, flag16View, flag32View, flag64View, flag128View,
            flag256View, flag512View, flag1024View;

    public GroupPageMenuHeader(
            LevActivity_Main activity, int position, boolean selected,
            LinearLayout groupsRoot, ActiveConfig group) {
        // mainActivity and activity end up holding the same object, as do group and config.
        this.mainActivity = activity;
        this.logTag = "LevActivity_Main.GroupPageMenuHeader: ";
        this.idx = position;
        this.group = group;

        LayoutInflater inflater = LayoutInflater.from(activity.context);
        // Inflated with a null parent, so the root stays detached until groupsRoot.addView
        // attaches it as the constructor's last step.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.status_ring_btn_layout, null);

        headerContainer = root.findViewById(R.id.cast_group_container);
        // Tagging the container with this header lets code that holds only the view get back to
        // the header.
        headerContainer.setTag(this);
        headerContainer.setBackgroundColor(this.group.details.color);

        buttonOn = root.findViewById(R.id.group_menu_button_on);
        buttonOff = root.findViewById(R.id.group_menu_button_off);
        btnSensorsScan = root.findViewById(R.id.member_menu_btn_sensor_scan);
        btnSensorsHelp = root.findViewById(R.id.member_menu_btn_sensor_help);

        txtDeviceCount = root.findViewById(R.id.group_menu_pac);
        txtSensorCount = root.findViewById(R.id.group_menu_count_sensors);
        txtPlaceCount = root.findViewById(R.id.group_menu_count_places);
        txtMemberDetail = root.findViewById(R.id.group_menu_members);
        txtGroupName = root.findViewById(R.id.group_menu_name);
        txtOther = root.findViewById(R.id.group_menu_other);
        txtUnassigned = root.findViewById(R.id.group_menu_unassigned);
        txtRealCount = root.findViewById(R.id.group_menu_number);
        txtSensorMembers = root.findViewById(R.id.group_menu_count_sensor);
        txtMembers = root.findViewById(R.id.group_menu_count_members);
        txtPlaces = root.findViewById(R.id.group_menu_places);

        this.activity = activity;
        this.config = group;
        primaryToggle = buttonOn;
        secondaryToggle = buttonOff;
        expandToggle = btnSensorsScan;
        flag1View = txtGroupName; flag2View = txtOther; flag4View = txtPlaces; flag8View = txtPlaceCount;
        flag16View = txtUnassigned; flag32View = txtRealCount; flag64View = txtSensorMembers; flag128View = txtSensorCount;
        flag256View = txtMembers; flag512View = txtDeviceCount; flag1024View = txtMemberDetail;
        // selected must be set before updateToggle, which chooses the ring colour and the visible
        // button from it; refreshCounts then fills the counts with smoothScroll false.
        this.group.selected = selected;
        updateToggle();
        refreshCounts(this.group, false);

        // Each listener gets this header and a kind: 0 for the scan button, 1 for help, 2 for on
        // and 3 for off.
        btnSensorsScan.setOnClickListener(new ToolbarClickListener2(this, 0));

        btnSensorsHelp.setOnClickListener(new ToolbarClickListener2(this, 1));

        buttonOn.setOnClickListener(new ToolbarClickListener2(this, 2));

        buttonOff.setOnClickListener(new ToolbarClickListener2(this, 3));

        groupsRoot.addView(root);
    }

    // Runs the count query with an optional WHERE clause; 0 when no row comes back
    private static long countRows(SqliteStore connection, String select, String where) {
        StringBuilder sql = new StringBuilder(select);
        // An empty where counts the whole table; otherwise it is wrapped in parentheses, e.g.
        // where " RegGroupID=7" gives SELECT ... FROM GroupDevices WHERE (  RegGroupID=7 ).
        if (!where.isEmpty()) {
            sql.append(" WHERE ( ");
            sql.append(where);
            sql.append(" )");
        }
        Cursor cursor = connection.database.rawQuery(sql.toString(), null);
        long count;
        // A COUNT query returns one row, so column 0 holds the number; the else branch covers a
        // cursor with no rows.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getLong(0);
        } else {
            count = 0L;
        }
        cursor.close();
        return count;
    }

    public final void refreshCounts(ActiveConfig g, boolean smoothScroll) {
        // group and config are replaced before the null check, so a null g clears both and leaves
        // the views showing the previous counts.
        group = g;
        config = g;
        if (group == null) {
            return;
        }

        // Real member count
        SqliteStore devicesDb = mainActivity.app.tables.groupDevices.connection;
        // The group id is formatted with the app's locale; joined members are rows with a TMM_ID
        // and no InviteKey.
        String whereR = String.format(devicesDb.app.locale, " RegGroupID=%d", group.groupId)
                .concat(" AND ( TMM_ID IS NOT NULL ) AND ( InviteKey IS NULL )");
        group.realMemberCount = (int) countRows(devicesDb,
                "SELECT COUNT(RowID) as 'RealMemberCount' FROM GroupDevices", whereR);

        // Member count including pending invites
        devicesDb = mainActivity.app.tables.groupDevices.connection;
        // Counts rows that have joined or carry an invite key; subtracting the joined count gives
        // the invited number below.
        String whereI = String.format(devicesDb.app.locale, " RegGroupID=%d", group.groupId)
                .concat(" AND ( TMM_ID IS NOT NULL OR InviteKey IS NOT NULL )");
        group.joinedOrInvitedCount = (int) countRows(devicesDb,
                "SELECT COUNT(RowID) as 'RealMemberCount' FROM GroupDevices", whereI);

        // Sensor member count
        devicesDb = mainActivity.app.tables.groupDevices.connection;
        // Sensor members are rows with no TMM_ID but with a sensor ID.
        String whereS = String.format(devicesDb.app.locale, " RegGroupID=%d", group.groupId)
                .concat(" AND ( TMM_ID IS NULL ) AND ( BMsensorFullSensorID IS NOT NULL )");
        group.sensorMemberCount = (int) countRows(devicesDb,
                "SELECT COUNT(RowID) as 'SensorMemberCount' FROM GroupDevices", whereS);

        // Total member records
        devicesDb = mainActivity.app.tables.groupDevices.connection;
        String whereT = String.format(devicesDb.app.locale, " RegGroupID=%d", group.groupId);
        group.memberCount = (int) countRows(devicesDb,
                "SELECT COUNT(RowID) as 'MemberCount' FROM GroupDevices", whereT);

        // Place count
        SqliteStore placesDb = mainActivity.app.tables.groupPlaces.connection;
        String wherePlaces = " PlaceDisabled=0";
        // With no group id, the place count covers enabled places in every group.
        if (group.groupId != null) {
            wherePlaces = wherePlaces + String.format(placesDb.app.locale, " AND RegGroupID=%d", group.groupId);
        }
        group.placeCount = (int) countRows(placesDb,
                "SELECT COUNT(RowID) as 'PlaceCount' FROM GroupPlaces", wherePlaces);

        // Pending invites and remaining members
        group.invitedCount = group.joinedOrInvitedCount - group.realMemberCount;
        group.otherMemberCount = group.memberCount - group.joinedOrInvitedCount - group.sensorMemberCount;

        // View updates are posted to the activity's handler instead of done here, so this method
        // itself touches only the database and the ActiveConfig.
        mainActivity.handler.post(new DeferredViewAction(this, smoothScroll, 1));
    }

    public final void updateToggle() {
        // Converts 32 dp to pixels; at density 2.0 this gives 64.
        int sizePx = (int) (32 * mainActivity.app.displayMetrics.density);
        // The owner's photo, emoji or name is framed with a gold circle when selected and a gray
        // one otherwise.
        RoundedBitmapDrawable chosen = mainActivity.app.imageHelper.getRoundedEmojiSized(
                group.owner.photo, group.owner.emoji, group.owner.name, sizePx,
                group.selected
                    ? R.drawable.ghostwhite_circle_gold
                    : R.drawable.ghostwhite_circle_gray);

        boolean selected = group.selected;
        // Exactly one of the two buttons stays visible, and selectedButton points at it.
        if (selected) {
            Lev_ThisApplication.setButtonImage(buttonOn, chosen);
            selectedButton = buttonOn;
            buttonOn.setVisibility(View.VISIBLE);
            buttonOff.setVisibility(View.GONE);
        } else {
            Lev_ThisApplication.setButtonImage(buttonOff, chosen);
            selectedButton = buttonOff;
            buttonOn.setVisibility(View.GONE);
            buttonOff.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the counts refreshCounts worked out. */
    public final void refresh() {
        // Reads only the stored fields, so it shows whatever the last refreshCounts stored;
        // txtPlaces, txtSensorMembers, txtMembers and txtMemberDetail are not set here.
        txtGroupName.setText(group.name);
        txtRealCount.setText(String.valueOf(group.realMemberCount));
        txtSensorCount.setText(String.valueOf(group.sensorMemberCount));
        txtPlaceCount.setText(String.valueOf(group.placeCount));
        txtDeviceCount.setText(String.valueOf(group.memberCount));
        txtUnassigned.setText(String.valueOf(group.invitedCount));
        txtOther.setText(String.valueOf(group.otherMemberCount));
    }
}
