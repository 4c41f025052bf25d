/*
 * Builds and shows the story filter dialog as soon as it is constructed. Depending on showPlaces,
 * it lists either the group's enabled places in a grid or the group's members in a list, each read
 * from a local database cursor. It also offers an 'All' button that clears that part of the shared
 * filter state. Filling the lists is posted to placesList as PlaceListPoster or
 * StoryFilterUpdateRunnable jobs, which run after showDialog returns and receive this object, so
 * its fields are set before the posts.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;
import app.device.Util;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/// Dialog for filtering the story list by place or by member.

public final class StoryFilterMember {
//==============================================================================================

    public           AlertDialogHelper dialog;

    /**
     * Only the button matching showPlaces is shown and given a listener; the other one is hidden.
     */
    public            Button                allPlacesButton;
    public            Button                allMembersButton;
    public            GridLayout            filterGrid;
    /**
     * placesList is also the view every populate and update job is posted to, whichever list is
     * shown.
     */
    public            LinearLayout          placesList; // use same list-view
    public            LinearLayout          memberFilterList; // use same list-view

    public final LocaleBaseActivity    host;
    public final Lev_ThisApplication   app;
    public final Util            settings;

    public final ActiveConfig             group;
    /**
     * Shared filter object that the 'All' buttons and posted jobs change; the caller holds the
     * same reference.
     */
    public final CloseablePanel           filterState;
    public final boolean               showPlaces;

    public Context                     context;
    public Resources                   resources;

    /**
     * groupId styles the dialog. It stays null when the app has no main activity, and the
     * exception raised when showDialog unboxes it is then caught and logged by the constructor.
     */
    public            Long                  groupId;


    public StoryFilterMember(ActiveConfig config, LocaleBaseActivity host, CloseablePanel filterState, boolean showPlaces)
    {
        String methodName = "Dialog_StoryFilterMember".concat(".NEW: ");

        // Resources come from the app context held by LocaleHelper rather than from the host
        // activity.
        context     = LocaleHelper.appContext;
        resources   = context.getResources();
        app        = ((Lev_ThisApplication) context.getApplicationContext());
        settings    = app.timeFormatter;

        this.group = config;
        this.filterState   = filterState;
        this.showPlaces   = showPlaces;
        this.host      = host;

        // groupId comes from the config's tab page group when one is present, and otherwise from
        // the app's default group id.
        LevActivity_Main activityLev = app.mainActivity;
        if (activityLev != null)
        {
            activityLev.getTabState();
            TabPageGroup tabPageGroup = config.pageGroup;

            if (tabPageGroup != null)
                groupId = tabPageGroup.groupId;
            else
                groupId = app.utils.defaultGroupId;
        }
        try
        {
            // The dialog is shown from inside the constructor; any failure while building it is
            // logged here, leaving the fields assigned up to that point.
            showDialog();
        }
        catch (Exception e)
        {
            app.logException(e, methodName, null);
        }
    }

    /**
     * Returns the member's avatar. A stored photo string is decoded and rounded; otherwise an icon
     * key derived from the label is used, and it replaces a missing icon or the value
     * alphanum_az09_32 on the record itself.
     */
    public RoundedBitmapDrawable resolveFilterItem(MemberRecord record)
    {
        RoundedBitmapDrawable bitmap;
        if (record.memberPhoto == null)
        {
            String thumbnailValue = app.utils.toIconKey(record.memberLabel);
            if (record.memberIcon == null) {
                // Writing the derived key back into the record means later calls see it as the
                // record's icon.
                record.memberIcon = thumbnailValue;
            }

            if (record.memberIcon.equals("alphanum_az09_32")) {
                record.memberIcon = thumbnailValue;
            }

            bitmap = app.utils.getRoundedThumbnail(record.memberIcon, thumbnailValue);
        }
        else {
            bitmap = app.utils.roundBitmap(app.utils.getBitmapFromString(record.memberPhoto));
        }
        return bitmap;
    }


    public void showDialog()
    {
        String methodName = "Dialog_StoryFilterMember".concat(".showDialog: ");

        context = LocaleHelper.appContext;
        resources = context.getResources();

        String header = resources.getString(showPlaces ? R.string.select_place_category :
                app.deviceMode ? R.string.select_device_category_small : R.string.select_app_category_small);

        dialog = new AlertDialogHelper(host, R.layout.stories_filter_nestedscroll, false);
        View dialogview = dialog.contentView;

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = dialog.builder;
        builder.setMessage(null);
        builder.setView(dialogview);
        // The dialog buttons have null labels; their handlers are StoryFilterDialogClickListener
        // modes 0 and 1 and DismissClickListener2.
        builder.setPositiveButton(null, new StoryFilterDialogClickListener(this, 0));
        builder.setNegativeButton(null, new DismissClickListener2(0));
        builder.setNeutralButton(null,  new StoryFilterDialogClickListener(this, 1));

        dialog.dialog = builder.create();
        dialog.showDialog();

        // placesList is looked up before any job is posted, because every populate job is posted
        // to it.
        placesList = dialogview.findViewById(R.id.placesList);

        // groupId is auto-unboxed here, so it must be non-null.
        dialog.applyStyle(groupId.intValue());

        TextView txtMemberToggle = dialogview.findViewById(R.id.txtStoryFilterAll);
        txtMemberToggle.setVisibility(View.GONE);

        //region Header Title
        TextView placeListLabel = dialogview.findViewById(R.id.txtMemberFilterTitle);
        placeListLabel.setText(header);
        //endregion
        //region OK button
        Button btnOKLabel = dialogview.findViewById(R.id.button_ok);
        // The layout's own OK button is wired separately, through MultiClickListener mode 4.
        btnOKLabel.setOnClickListener(new MultiClickListener(4, this));
        //endregion

        // Additional (NON-PLACE) items in places_list (listview 'All Places')
        final String eventLabel = methodName;
        allPlacesButton = dialogview.findViewById(R.id.txtStoryFilterAllPlaces);
        allMembersButton = dialogview.findViewById(R.id.txtStoryFilterAllMembers);

        if (showPlaces)
        {
            allMembersButton.setVisibility(View.GONE);
            allPlacesButton.setVisibility(View.VISIBLE);
            allPlacesButton.setOnClickListener(new FilterAllClickListener(this, eventLabel, 0));
        }
        else
        {
            allPlacesButton.setVisibility(View.GONE);
            allMembersButton.setVisibility(View.VISIBLE);
            allMembersButton.setText(resources.getString(app.deviceMode ? R.string.all_devices_small : R.string.all_app_small));
            allMembersButton.setOnClickListener(new FilterAllClickListener(this, eventLabel, 1));
        }

        //region ViaWhysor Filter (GridLayout) List View 2
        filterGrid = dialogview.findViewById(R.id.viaWhysorListIcons);
        memberFilterList = dialogview.findViewById(R.id.viaWhysorList);

        // Places use the grid and members use the vertical list; only one of the two is visible.
        if (showPlaces)
        {
            filterGrid.setVisibility(View.VISIBLE);
            memberFilterList.setVisibility(View.GONE);
        }
        else
        {
            filterGrid.setVisibility(View.GONE);
            memberFilterList.setVisibility(View.VISIBLE);
        }
        //endregion

        if (showPlaces) // Populate and animate the List of my Places
        {
            try {
                if (placesList != null)
                {
                    // Get the local cursor from SQLITE DB
                    String whereClause  = String.format(app.locale, "RegGroupID=%d AND NOT PlaceDisabled", Integer.valueOf(group.regGroupId.intValue()));
                    Cursor cursor       = app.database.placesTable.query(whereClause, "PlaceLabel ASC", null);
                    GroupPlacesTable localTable    = app.database.placesTable;

                    if (localTable != null) {
                        cursor.moveToFirst();

                        int count = cursor.getCount();
                        // An empty result posts update code 6 instead of a list job; otherwise the
                        // cursor, row count and table go to PlaceListPoster mode 3.
                        if (count <= 0) {
                            placesList.post(new StoryFilterUpdateRunnable(this, 6));
                        }
                        else
                        {
                            placesList.post(new PlaceListPoster(this, count, cursor, localTable, 3));
                        }
                    }
                }
            } catch (Exception e) { app.logException(e, "Dialog_StoryFilterMember.PopulateMyPlaces_FromLocal: ", null); }
        }
        else
        {
            try
            {
                if (placesList != null)
                {
                    // Get the local cursor from SQLITE DB
                    String whereClause = String.format(app.locale, "RegGroupID=%d", Integer.valueOf(group.regGroupId.intValue()))
                            .concat(" AND " + "RegGroupMemberID IS NOT NULL");

                    Cursor cursor      = app.database.devicesTable.query(whereClause, "TMM_ID DESC, MemberLabel ASC", null);
                    GroupDevicesTable localTable  = app.database.devicesTable;

                    if (localTable != null)
                    {
                        cursor.moveToFirst();

                        int count = cursor.getCount();
                        // An empty member result posts update code 3; otherwise PlaceListPoster
                        // mode 4 receives the cursor, row count and table.
                        if (count <= 0)
                        {
                            placesList.post(new StoryFilterUpdateRunnable(this, 3));
                        }
                        else
                        {
                            placesList.post(new PlaceListPoster(this, count, cursor, localTable, 4));
                        }
                    }
                }
            }
            catch (Exception e) { app.logException(e, "Dialog_StoryFilterMember.PopulateMyMembers_FromLocal: ", null); }
        }

        // At the end of showDialog the positive button is enabled and the negative button
        // disabled, after both list jobs have been scheduled.
        dialog.positiveButton.setEnabled(true);
        dialog.negativeButton.setEnabled(false);
    }


} // END OF DIALOG MEMBER
