/*
 * Runs a dialog that edits one geofence place record. The constructor registers the dialog on the
 * application and copies the given place field by field into workingPlace, so originalPlace keeps
 * the starting values. It then picks the colour icons and a style value and calls initFields,
 * which builds the dialog, wires the views, fills the fields from the working copy and renders
 * them. Each EditText keeps its last remembered text in its view tag: rememberFields writes the
 * tags, renderFields writes them back into the fields, and applyFieldChanges parses the fields
 * into workingPlace. The confirmed flag chooses between a compact view and the full set of edit
 * rows.
 */
package app.ui;


import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.device.Util;
import app.device.SqlUtils;

import app.ui.ClickCallback;

import com.google.android.gms.maps.model.LatLng;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.CancelCallback;

import java.util.Locale;

import androidx.core.content.ContextCompat;

/**
 * Dialog Box for Geofence Configuration
 */
public final class EditPlaceDialog 
{
	public Resources resources = null;
	public Context context = null;

	public final Lev_ThisApplication app;

	/**
	 * Place id, null if editing new
	 */
	public final Long placeIdLong;

	public ColourList mapFragment = null;

	public final ActiveConfig placeDetails;

	public final MemberRecord placeInfo;

	/**
	 * Original Geofence details, unchanged
	 */
	public final PlaceRecord2 originalPlace;

	/**
	 * Working Geofence, potentially edited
	 */
	public final PlaceRecord2 workingPlace;

	public Long deleteId;

	public String deleteName;
	// set while the place is being saved (BackgroundTask kind 0): a second save is refused meanwhile
	public boolean saving;

	public TextView titleView;

	public TextView subtitleView;

	public TextView statusText;

	public TextView messageView;

	public ProgressBar progressBar;

	public TextView idText;

	public TableLayout fieldsTable;

    public EditText nameField;

    public EditText alternateNameField;

    public EditText addressField;

    public EditText latitudeField;

    public EditText longitudeField;

    public EditText radiusField;

    public EditText noteField;

    public TextView nameLabel;

    public TextView noteLabel;

    public TableRow rowName;

    public TableRow rowAddress;

    public TableRow rowRadius;

    public TableRow rowLatitude;

    public TableRow rowLongitude;

    public TableRow rowNote;

    public TableRow rowColor;

    public ImageView iconImage;

    public ToggleButton iconToggle;

    public ToggleButton colorToggle;

    public ToggleButton activeToggle;
    
    public Button saveButton;
    
    public Button deleteButton;

    public LinearLayout buttonRow;

    public Button closeButton;

    public Button applyButton;

    public TableLayout detailsTable;

    public TableLayout coordinatesTable;

    public TabPageGroup placeRecord = null;

    public Long placeIdValue = null;

    public final LocaleBaseActivity host;

    public final Drawable[] colorDrawables;

    public AlertDialogHelper dialogHelper;

    //------------------------------------------------------------------------------
    // Field Management
    //------------------------------------------------------------------------------

    public boolean confirmed = false;

    public final String[] colorNames = new String[] { "green", "blue", "orange", "red" };

    public final ResourceFocusListener focusListener = new ResourceFocusListener(4, this);

    public final Util formatter;

    public boolean closing = false;

    public boolean deleting = false;

    public final ClickCallback deleteCallback = new ClickCallback(9, this);

    public final CancelCallback cancelCallback = new CancelCallback(8, this);

    public boolean busy = false;

    /**
     * Constructor
     *
     * @param details    associated configuration
     * @param info       associated record, may be null
     * @param objectId   place id, null for a new place
     * @param placeCopy  place to edit
     * @param context    host activity
     */
    public EditPlaceDialog(
        ActiveConfig details, MemberRecord info, Long objectId, PlaceRecord2 placeCopy,
        LocaleBaseActivity context) {
        super();
        String tag = "Dialog_EditPlace" + ".NEW: ";

        // The context and resources come from LocaleHelper.appContext, not from the activity
        // passed in. That activity is kept separately in host and is used to build the dialog.
        resources = (this.context = LocaleHelper.appContext).getResources();
        app = (Lev_ThisApplication) this.context.getApplicationContext();
        formatter = app.dateFormatter;
        // The dialog is registered on the application before any view is looked up, so its view
        // fields stay null until initFields has run below.
        app.editPlaceDialog = this;

        this.placeDetails = details;
        this.placeInfo = info;

        placeIdLong = objectId;
        originalPlace = placeCopy;

        // create editing copy
        PlaceRecord2 workingCopy = new PlaceRecord2(placeCopy.database);
        // Every field of placeCopy is copied into a new record that shares the same database
        // handle. Edits therefore land only in workingPlace, and closeClick can still use
        // originalPlace's coordinates to put the map camera back.
        workingCopy.rowId = placeCopy.rowId;
        workingCopy.label = placeCopy.label;
        workingCopy.description = placeCopy.description;
        workingCopy.notes = placeCopy.notes;
        workingCopy.groupId = placeCopy.groupId;
        workingCopy.latitude = placeCopy.latitude;
        workingCopy.longitude = placeCopy.longitude;
        workingCopy.accuracy = placeCopy.accuracy;
        workingCopy.altitude = placeCopy.altitude;
        workingCopy.heading = placeCopy.heading;
        workingCopy.iconName = placeCopy.iconName;
        workingCopy.categoryId = placeCopy.categoryId;
        workingCopy.createdAt = placeCopy.createdAt;
        workingCopy.lastSeen = placeCopy.lastSeen;
        workingCopy.status = placeCopy.status;
        workingCopy.statusText = placeCopy.statusText;
        workingCopy.extra = placeCopy.extra;
        workingCopy.shortLabel = placeCopy.shortLabel;
        workingCopy.sequence = placeCopy.sequence;
        workingCopy.lastUpdate = placeCopy.lastUpdate;
        workingCopy.parentId = placeCopy.parentId;
        workingCopy.version = placeCopy.version;
        workingCopy.retries = placeCopy.retries;
        workingCopy.speed = placeCopy.speed;
        this.workingPlace = workingCopy;

        this.host = context;

        // load colors
        AppResources helper = app.images;
        // The icon order (green, blue, orange, red) matches colorNames, so one colour index stored
        // in sequence selects both the toggle icon and the saved colour name.
        Drawable[] colorIcons = new Drawable[4];
        colorIcons[0] = helper.greenIcon;
        colorIcons[1] = helper.blueIcon;
        colorIcons[2] = helper.orangeIcon;
        colorIcons[3] = helper.redIcon;

        this.colorDrawables = colorIcons;

        // With a main activity, the style value comes from the configuration's tab page, or the
        // default style colour if there is no tab page. Without a main activity the default is
        // used. initFields unboxes placeIdValue in applyStyle, so it is set before initFields is
        // called.
        if (app.mainActivity != null) 
		{
            placeRecord = placeDetails.tabPage;
			placeIdValue = placeRecord != null
					? placeRecord.styleColour
					: Long.valueOf(helper.defaultStyleColour);
		}
		else
		{
			placeIdValue = Long.valueOf(helper.defaultStyleColour);
		}
		// An exception from building ColourList or from initFields is reported and swallowed, so
		// the constructor can return a dialog whose views are only partly set up.
		try {
			mapFragment = new ColourList(app.backgroundHandler, app);

			// initialise data fields
			initFields();
        }
		catch (Exception ex) { app.reportException(ex, tag, null); }
	}

	/**
	 * Replace the left drawable of a toggle button
	 */
	public static void setToggleIcon(ToggleButton toggle, Drawable icon)
	{
		// getCompoundDrawables returns left, top, right and bottom in that order. Only the left
		// one is replaced, and the new icon is drawn at its own intrinsic size.
		Drawable[] d = toggle.getCompoundDrawables();
		toggle.setCompoundDrawablesWithIntrinsicBounds(icon, d[1], d[2], d[3]);
	}

	/**
	 * Snapshots the fields into their tags, parses them into workingPlace, then calls
	 * renderFields(false) so the views show the snapshot. A parse failure, such as an empty or
	 * non-numeric latitude, longitude or radius, is logged and stops the remaining assignments,
	 * leaving the earlier ones in workingPlace.
	 */
	public final void applyFieldChanges() {
		PlaceRecord2 geofenceRecord = this.workingPlace;

        try
        {
            rememberFields();

			geofenceRecord.groupId = (long)placeDetails.groupId.intValue();
			geofenceRecord.label = this.nameField.getText().toString();
            geofenceRecord.description = this.alternateNameField.getText().toString();
            geofenceRecord.notes = this.addressField.getText().toString();
            // Commas become dots before parsing, so "52,123456" parses as 52.123456. This matters
            // because initFields formats coordinates in the app locale, which can produce a
            // decimal comma.
            geofenceRecord.latitude = Double
                .parseDouble(this.latitudeField.getText().toString().replace(",", "."));
            geofenceRecord.longitude = Double
                .parseDouble(this.longitudeField.getText().toString().replace(",", "."));
            // The radius text goes into heading and must be a whole number, since Integer.parseInt
            // rejects "100.5". accuracy and altitude are set 75 below and above it: a radius of
            // 100 gives 25.0 and 175.0.
            geofenceRecord.heading = (double) Integer
                .parseInt(this.radiusField.getText().toString());
            geofenceRecord.accuracy = geofenceRecord.heading - 75.0D;
            geofenceRecord.altitude = geofenceRecord.heading + 75.0D;
            geofenceRecord.iconName = this.noteField.getText().toString();

            // status and statusText take the note and address text a second time, in addition to
            // iconName and notes.
            geofenceRecord.status = this.noteField.getText().toString();
            geofenceRecord.statusText = this.addressField.getText().toString();
            // extra receives the icon name kept in iconToggle's tag, which initFields sets and
            // renderFields defaults when it is missing.
            geofenceRecord.extra = (String) this.iconToggle.getTag();
            // The colour index comes from colorToggle's tag. Any value outside 0 to 3 falls back
            // to 0, so a tag of 7 stores "green" with sequence 0.
            int index = (Integer) this.colorToggle.getTag();
            if (index < 0) 
            {
                index = 0;
            }
            if (index >= colorNames.length) 
            {
                index = 0;
            }
            geofenceRecord.shortLabel = this.colorNames[index];
            geofenceRecord.sequence = (long) index;

            // Passing false skips the icon, title and id block. Only the layout for the current
            // confirmed state and the remembered values are re-applied.
            this.renderFields(false);
        }
		catch (Exception ex) { app.logError("Dialog_EditPlace.ApplyFieldChanges: ", ex); }
    }

	/**
	 * Resets the map only on the first call, guarded by closing. dismissDialog sits outside the
	 * try, so the dialog is dismissed even when the reset throws.
	 */
	public final void closeClick() {
		String tag = "Dialog_EditPlace" + ".CloseClick: ";

		Lev_ThisApplication application = this.app;

		try {
			application.logAction(
					tag, "action CloseClick",
					Lev_ThisApplication.CATEGORY_ACTION);

			if (!closing) {
				closing = true;

				// clear cache variable
				application.mainActivity
						.activeConfig.tabPage
						.pager.cache.clear();

				// When a map fragment is active, the camera is pointed back at the original place,
				// or at the fragment's default target if there is no original place. The saved
				// display state is restored before the map is refreshed.
				if (application.activeMapFragment != null) {
					// reset map settings
					LevActivityFrag_Map mapFrag = application.activeMapFragment;

					if (originalPlace != null) {
						mapFrag.cameraTarget = new LatLng(originalPlace.latitude, originalPlace.longitude);
					} else {
						mapFrag.cameraTarget = mapFrag.defaultTarget;
					}

					application.activeMapFragment.displayState = application.activeMapFragment.savedDisplayState;
					application.activeMapFragment.refreshMap();
				}
			}
		} catch (Exception ex) {
			application.logError(tag, ex);
		}

		dialogHelper.dismissDialog();
    }

	/**
	 * Only shows a confirmation prompt. The answer is handled by deleteCallback (ClickCallback
	 * kind 9) and cancelCallback (CancelCallback kind 8), which are built with this dialog.
	 */
	public final void deleteClick() {
		Lev_ThisApplication application = this.app;

        try {
            String tag = "Dialog_EditPlace" + ".DeleteClick: ";

            application.logAction(
                tag, "action DeleteClick", 
                Lev_ThisApplication.CATEGORY_ACTION);

            // get confirm dialog task
            deleteId = this.placeIdLong;
            deleteName = (String) null;

			String expounderPrefix = this.resources.getString(2131887860);
			Long geofenceId = deleteId;
			String geofenceLabel = this.workingPlace.label;
			String fromWord = this.resources.getString(2131887875);
			String groupName = this.placeDetails.groupName;
			Locale locale = application.locale;

			// With prefix P, id 12, label "Home", word W and group "Family", the message reads "P
			// 12 Home W Family.". A null id prints as "null", because %d formats a null argument
			// that way.
			String message
				= String.format(
					locale, 
					"%s %d %s %s %s.",
					expounderPrefix,
					geofenceId,
					geofenceLabel,
					fromWord,
					groupName);

			String title = this.resources.getString(2131887844);
			Drawable icon = application.images.deleteDrawable;
			LocaleBaseActivity activity = this.host;
			// The YesNoCancelDialog instance is not kept; the shared delete icon is passed for two
			// of the icon slots.
			new YesNoCancelDialog(
					title, message, null, icon, null, icon, cancelCallback, null, deleteCallback, activity, null);
        } catch (Exception ex) {
            application.reportException(ex, "Dialog_EditPlace" + ".DeleteClick: ", null);
        }
    }

	/**
	 * Collects one message per empty required field (name, latitude, longitude, radius), each
	 * ending in a newline. All messages are shown together in one short toast, and the method
	 * returns false if any field is empty. Only emptiness is checked; number format is left to
	 * applyFieldChanges.
	 */
	public final boolean validateFields() {
		boolean ok = true;

        StringBuilder sb = new StringBuilder();

        if (SqlUtils.isEmpty(this.nameField)) {
            sb.append(this.resources.getString(2131886376));
            sb.append("\n");
            ok = false;
        }

        // An empty alternate name is not an error. It is filled from the name field, even when the
        // name is also empty.
        if (SqlUtils.isEmpty(this.alternateNameField)) {
            alternateNameField
				.setText(this.nameField.getText().toString());
        }

        if (SqlUtils.isEmpty(this.latitudeField)) {
            sb.append(this.resources.getString(2131886377));
            sb.append("\n");
            ok = false;
        }

        if (SqlUtils.isEmpty(this.longitudeField)) {
            sb.append(this.resources.getString(2131886378));
            sb.append("\n");
            ok = false;
        }

        if (SqlUtils.isEmpty(this.radiusField)) {
            sb.append(this.resources.getString(2131886379));
            sb.append("\n");
            ok = false;
        }

		// The toast is placed at the top of the screen, offset 105 pixels across and 50 down.
		if (!ok) {
			Context context = this.context;
			String string = sb.toString();
			Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 105, 50);
			toast.show();
		}

        return ok;
    }

	/**
	 * Save Working Fields for Future Application
	 */
	public final void rememberFields() 
	{
		// Each field's current text is stored in its own view tag, and renderFields copies these
		// tags back into the fields. Text typed but not yet remembered is therefore replaced on
		// the next render. A failure part way leaves the earlier tags updated and the later ones
		// unchanged.
		try {
            // remember current state
            this.nameField.setTag(this.nameField.getText().toString());
            this.alternateNameField
				.setTag(this.alternateNameField.getText().toString());
            this.addressField.setTag(this.addressField.getText().toString());
            this.latitudeField.setTag(this.latitudeField.getText().toString());
            this.longitudeField.setTag(this.longitudeField.getText().toString());
            this.radiusField.setTag(this.radiusField.getText().toString());
            this.noteField.setTag(this.noteField.getText().toString());
        } catch (Exception ex) {
            app
				.logError("Dialog_EditPlace.RememberFields: ", ex);
        }
    }

    //------------------------------------------------------------------------------
    // Application Logic
    //------------------------------------------------------------------------------

	/**
	 * Sets Field Values from the remembered values
	 */
	public final void renderFields(boolean agreed) 
	{
		// agreed is true only from initFields, where this pass also sets the icon, dialog title
		// and id text; applyFieldChanges passes false.
		Lev_ThisApplication application = this.app;
		
		// render static information
		if (agreed)
		{
			try {
                String iconName = (String) this.iconToggle.getTag();
                // A missing icon name falls back to "map_geofence_32", and that name is also
                // written into the tag, so applyFieldChanges later stores it in extra.
                if (iconName == null) {
                    iconName = "map_geofence_32";
                    this.iconToggle.setTag("map_geofence_32");
                }

                setToggleIcon(this.iconToggle,
                    application.images.getDrawableByName(iconName));
            } catch (Exception ex) {
                application.reportException(ex, "Dialog_EditPlace" + ".renderEditPlaceFields: ", null);
            }
			
			AlertDialogHelper dialog = dialogHelper;
			Resources res = resources;
			
			// A null id means a new place, which gets one title and a blank id. An existing place
			// gets another title and its id printed as an int.
			if (placeIdLong == null) 
			{
				dialog.setDialogTitle("" + res.getString(2131886825));
				idText.setText("");
            } else {
                dialog.setDialogTitle("" + res.getString(2131886380));
                idText.setText(
					String.format(
						application.locale, "%d",
						placeIdLong.intValue()));
            }

			detailsTable.setVisibility(View.GONE);
		}
		
		// render summary information
		if (placeInfo == null) {
            // The summary heading depends on app.groupMode. When a member record was given, its
            // summary is joined below the heading with "\n".
            this.statusText.setText(
				resources.getString(application.groupMode ?
						2131886350 : 2131886349));
        } else {
            TextView text = this.statusText;
            SqlUtils.setJoinedText(
                resources.getString(
						application.groupMode ?
                        2131886352 : 2131886351), "\n",
                placeInfo.summary, text);
        }
		
		// show fields for editing
		if (confirmed) 
		{
			// Confirmed mode shows the name, address, coordinate and colour rows plus delete and
			// apply. The note and radius rows stay hidden in both modes.
			closeButton.setVisibility(View.GONE);
			applyButton.setVisibility(View.VISIBLE);

			rowName.setVisibility(View.VISIBLE);
			rowAddress.setVisibility(View.VISIBLE);
			rowLatitude.setVisibility(View.VISIBLE);
			rowLongitude.setVisibility(View.VISIBLE);
			rowNote.setVisibility(View.GONE);
			rowRadius.setVisibility(View.GONE);
			rowColor.setVisibility(View.VISIBLE);

			deleteButton.setVisibility(View.VISIBLE);
		}
		else 
		{
			// The compact mode shows only the address row and the close button.
			closeButton.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.GONE);

			rowName.setVisibility(View.GONE);
			rowAddress.setVisibility(View.VISIBLE);
			rowLatitude.setVisibility(View.GONE);
			rowLongitude.setVisibility(View.GONE);
			rowNote.setVisibility(View.GONE);
			rowRadius.setVisibility(View.GONE);
			rowColor.setVisibility(View.GONE);

			deleteButton.setVisibility(View.GONE);
		}

		// restore remembered state
		this.nameField.setText((String) this.nameField.getTag());
        // Restores every field from its tag, including the name field just above. This relies on
        // rememberFields having run first, as both initFields and applyFieldChanges do.
        this.alternateNameField
			.setText((String) this.alternateNameField.getTag());
        this.addressField.setText((String) this.addressField.getTag());
        this.latitudeField.setText((String) this.latitudeField.getTag());
        this.longitudeField.setText((String) this.longitudeField.getTag());
        this.radiusField.setText((String) this.radiusField.getTag());
        this.noteField.setText((String) this.noteField.getTag());

		// apply settings
		fieldsTable.setEnabled(true);
        this.idText.setEnabled(true);
        this.nameField.setEnabled(true);
        this.alternateNameField.setEnabled(true);
        this.addressField.setEnabled(true);
        this.latitudeField.setEnabled(true);
        this.longitudeField.setEnabled(true);
        this.radiusField.setEnabled(true);
        this.noteField.setEnabled(true);
        
        // The negative button, wired to ConfirmDialogListener kind 0, is enabled only for an
        // existing place, that is when placeIdLong is not null.
        dialogHelper.positiveButton.setEnabled(true);
		dialogHelper.negativeButton.setEnabled(placeIdLong != null);
	}

	/**
	 * Initialise Data Fields
	 */
	public final void initFields() {
        int colorIndex = 0;

		// The context and resources are read again from LocaleHelper.appContext, the same source
		// the constructor uses.
		Context localContext = (this.context = LocaleHelper.appContext);
        this.resources = localContext.getResources();

		String title = resources.getString(2131886380);
		Lev_ThisApplication application = app;

		ContextCompat.getColor(
			this.context,
				2131099881);
		
		// The helper is given the host activity, a layout id and false. Its builder and
		// contentView are configured below before the dialog is created.
		dialogHelper 
				= new AlertDialogHelper(
						this.host,
							2131492928,
							false);

		View contentView = dialogHelper.contentView;
		AlertDialog.Builder builder = dialogHelper.builder;

        builder.setTitle(null);
        builder.setView(contentView);

		// All three button texts are null. The positive button gets no listener from the builder;
		// its click handler is attached to dialogHelper.positiveButton after showDialog. The
		// negative and neutral buttons use ConfirmDialogListener kinds 0 and 1.
		builder.setPositiveButton(null, null);
        builder.setNegativeButton(null,
					new ConfirmDialogListener(this, 0));
        builder.setNeutralButton(null,
					new ConfirmDialogListener(this, 1));
        dialogHelper.dialog = builder.create();

		// The dialog is shown before its views are looked up and filled in.
		dialogHelper.showDialog();

		LinearLayout textCommon = contentView.findViewById(2131297015);

		// placeIdValue is unboxed here. A null would throw before any view is found, and the
		// constructor's catch would report it.
		dialogHelper.applyStyle(placeIdValue.intValue());
		// Each EditPlaceClickListener is built with this dialog and a distinct kind number, 0 to 9
		// in this method.
		dialogHelper.positiveButton.setOnClickListener(new EditPlaceClickListener(6, this));

        titleView = contentView.findViewById(2131298943);
        titleView.setVisibility(View.GONE);
		
		subtitleView = contentView.findViewById(2131299306);
        subtitleView.setVisibility(View.GONE);

		progressBar = contentView.findViewById(2131297606);
        progressBar.setVisibility(View.GONE);

		messageView = contentView.findViewById(2131298771);
        messageView.setText(title);

		Button b = contentView.findViewById(2131297424);
		b.setOnClickListener(new EditPlaceClickListener(7, this));

		idText = contentView.findViewById(2131299269);

		fieldsTable = contentView.findViewById(2131298399);

		coordinatesTable = contentView.findViewById(2131298415);

		buttonRow = contentView.findViewById(2131297426);

		closeButton = contentView.findViewById(2131299197);
        closeButton.setOnClickListener(new EditPlaceClickListener(8, this));

		applyButton = contentView.findViewById(2131299148);
        applyButton.setOnClickListener(new EditPlaceClickListener(9, this));

		statusText = contentView.findViewById(2131299178);

		detailsTable = contentView.findViewById(2131298390);
        detailsTable.setVisibility(View.GONE);

		rowName = contentView.findViewById(2131298478);

		rowAddress = contentView.findViewById(2131298462);

		rowRadius = contentView.findViewById(2131298491);

		rowLatitude = contentView.findViewById(2131298445);

		rowLongitude = contentView.findViewById(2131298446);

		rowNote = contentView.findViewById(2131298479);

		rowColor = contentView.findViewById(2131298475);

		nameField = contentView.findViewById(2131296643);

		alternateNameField = contentView.findViewById(2131296644);

		addressField = contentView.findViewById(2131296645);

		latitudeField = contentView.findViewById(2131296621);

		longitudeField = contentView.findViewById(2131296622);

		radiusField = contentView.findViewById(2131296633);

		noteField = contentView.findViewById(2131296657);

		// With customLabels set, the name and note labels and the note and address hints are
		// overridden. The two label views are looked up only in this case, so nameLabel and
		// noteLabel stay null otherwise.
		if (application.customLabels) 
		{
            nameLabel = contentView.findViewById(2131299489);
            noteLabel = contentView.findViewById(2131299279);

			// override field labels
			nameLabel.setText(resources.getString(2131886374));
            noteField.setHint(resources.getString(2131886363));
            noteLabel.setText(resources.getString(2131886372));
            addressField.setHint(resources.getString(2131886361));
        }

		// shared focus listener
		ResourceFocusListener focusListener1 = focusListener;
		// One ResourceFocusListener (kind 4) instance serves all seven edit fields.
		nameField.setOnFocusChangeListener(focusListener1);
        alternateNameField.setOnFocusChangeListener(focusListener1);
        addressField.setOnFocusChangeListener(focusListener1);
        latitudeField.setOnFocusChangeListener(focusListener1);
        longitudeField.setOnFocusChangeListener(focusListener1);
        radiusField.setOnFocusChangeListener(focusListener1);
        noteField.setOnFocusChangeListener(focusListener1);
        
        // iconImage and activeToggle get listeners but start hidden, and activeToggle starts
        // unchecked.
        iconImage = contentView.findViewById(2131296890);
        iconImage.setOnClickListener(new EditPlaceClickListener(0, this));
        iconImage.setVisibility(View.GONE);
        
        iconToggle = contentView.findViewById(2131298118);
        iconToggle.setOnClickListener(new EditPlaceClickListener(1, this));
        iconToggle.setVisibility(View.VISIBLE);

		colorToggle = contentView.findViewById(2131298117);
        colorToggle.setOnClickListener(new EditPlaceClickListener(2, this));
        colorToggle.setVisibility(View.VISIBLE);

		activeToggle = contentView.findViewById(2131298057);
        activeToggle.setOnClickListener(new EditPlaceClickListener(3, this));
        activeToggle.setChecked(false);
        activeToggle.setVisibility(View.GONE);
        
        // The delete button starts hidden; renderFields shows it only in confirmed mode.
        deleteButton = contentView.findViewById(2131298897);
        deleteButton.setOnClickListener(new EditPlaceClickListener(4, this));
        deleteButton.setVisibility(View.GONE);
        
        saveButton = contentView.findViewById(2131299328);
        saveButton.setOnClickListener(new EditPlaceClickListener(5, this));
        saveButton.setVisibility(View.VISIBLE);
        
		// render values of the working copy
		PlaceRecord2 geofenceRecord = this.workingPlace;
		try {
			nameField.setText(geofenceRecord.label);
			alternateNameField.setText(geofenceRecord.description);
			addressField.setText(geofenceRecord.notes);
			// Coordinates use six decimals in the app locale: 52.5 becomes "52.500000", or
			// "52,500000" where the locale uses a decimal comma.
			latitudeField.setText(
				String.format(
					application
						.locale, "%.6f",
					geofenceRecord.latitude));
			longitudeField.setText(
				String.format(
					application
						.locale, "%.6f",
					geofenceRecord.longitude));
			// The radius comes from heading truncated by intValue, so 100.9 shows as "100".
			radiusField.setText(
				String.format(
					application.locale, "%d",
					geofenceRecord.heading.intValue()));
			noteField.setText(geofenceRecord.iconName);

			// The toggle shows the drawable for the name in extra and keeps that name in its tag
			// for applyFieldChanges.
			setToggleIcon(
				iconToggle, 
				application.images.getDrawableByName(geofenceRecord.extra));
			iconToggle.setTag(geofenceRecord.extra);

			// A null sequence is set to 0 in workingPlace itself, not just for display.
			if (geofenceRecord.sequence == null) {
				geofenceRecord.sequence = 0L;
			}
			colorIndex = (int) (long) geofenceRecord.sequence;
			if (colorIndex < 0) {
				colorIndex = 0;
			}
			// An index outside 0 to 3 shows the green icon, so a sequence of 5 displays as green.
			// The index is stored as an Integer in colorToggle's tag.
			if (colorIndex >= colorDrawables.length) {
				colorIndex = 0;
			}
			Drawable icon = colorDrawables[colorIndex];


			setToggleIcon(colorToggle, icon);
			colorToggle.setTag(Integer.valueOf(colorIndex));

			// Snapshots the filled values into the tags. renderFields(true) below runs even if
			// filling failed, since it sits outside this try.
			rememberFields();
		}
		catch (Exception ex) { app.reportException(ex, "Dialog_EditPlace.InitFields: ", null); }

		// render fields
		renderFields(true);
	}
}
