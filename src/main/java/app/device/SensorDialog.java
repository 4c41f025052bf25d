/*
 * Holds one of three roles in the same untyped fields, chosen by the constructor. As a place icon
 * picker, a constructor resolves the application, the host activity and a style id, then
 * showDialog builds an AlertDialogHelper, wires its buttons to LayoutActionClickListener actions
 * and queues PopulateTask to fill the icon grid; saving copies the chosen icon name into the
 * ActiveConfig and, from the place editor, into the place. As a sensor record, the WhysorApi
 * constructor reads fields with fromJSON2 and toJSON writes them back as text. As a store, the
 * application constructor creates table objects and opens a writable SQLite database.
 */
package app.device;

import androidx.appcompat.app.AlertDialog;
import tasks.PopulateTask;
import app.ui.ActiveConfig;
import app.ui.AlertDialogHelper;
import app.ui.DialogClickListener6;
import app.ui.DismissClickListener2;
import app.ui.LayoutActionClickListener;
import app.ui.LocaleBaseActivity;
import app.ui.LocaleHelper;
import app.ui.PlaceRecord2;
import app.ui.SensorValue;
import app.ui.TabPageGroup;
import app.ui.WhysorApi;
import app.ui.WhysorDevice;
import app.ui.WhysorSensorTemplate;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Shared holder used by the place icon selection dialog, the Whysor sensor record and the SQLite store.
 * Each role keeps its state in the same untyped fields.
 */
public final class SensorDialog {
    /**
     * Holds the application in the dialog and store roles; in the sensor role it holds the parent
     * device.
     */
    public Object app;
    /**
     * Holds the application Context in the dialog role, the sensor's name in the sensor role and
     * the writable SQLiteDatabase in the store role.
     */
    public Object context;
    /**
     * Holds the Resources in the dialog role, the description in the sensor role and the first
     * named table in the store role.
     */
    public Object resources;
    /**
     * Holds the application session id, or the sensor's "id" in the sensor role.
     */
    public Object sessionId;

    /**
     * Holds a centred LinearLayout in the dialog, the parsed hasForecast Boolean in the sensor
     * role and the DriverDetails table in the store.
     */
    public Object _colorGrid;
    /**
     * Holds the icon LinearLayout that PopulateTask is posted on, the sensor's tag, or the
     * Registration table.
     */
    public Object _iconGrid;
    /**
     * Holds the icon GridLayout, the parsed virtual Boolean, or the GPSDepots table.
     */
    public Object _gridView;
    /**
     * Holds a Long style id passed to applyStyle in the dialog, the deviceId string for a sensor,
     * or the GeoZones table.
     */
    public Object _placeId;
    /**
     * Holds the ActiveConfig that receives the icon, the sensorTemplateId string, or the GPSDevice
     * table.
     */
    public Object _activeConfig;
    /**
     * Holds the chosen icon name in the dialog, the parsed template object for a sensor, or a
     * SessionSource in the store.
     */
    public Object _sensorTemplate;
    /**
     * Holds the host activity for the dialog builder, the sensor's SensorValue, or a
     * MotionLogTable.
     */
    public Object _sensorValue;
    /**
     * Holds the AlertDialogHelper while the dialog is open (null after close or save), the
     * WhysorApi that fromJSON2 and toJSON read, or a LocationLogTable.
     */
    public Object _parent;

    // the Whysor sensor's names for its template, tag and last value, and the device it belongs to
    public Object sensorTemplate;
    /**
     * In the dialog role this also holds the icon GridLayout.
     */
    public Object iconGrid;
    // the icon dialog's grid container (centred or not by the layout buttons), and the icon tag last chosen
    public Object gridContainer;
    public String selectedTag;
    public Object sensorValue;
    public Object device;

    /**
     * Builds the place icon selection dialog for the given configuration and shows it.
     */
    public SensorDialog(ActiveConfig activeConfig, TabPageGroup pageGroup, LocaleBaseActivity activity) {
        this._sensorTemplate = null;
        String logTag = "Dialog_SelectPlaceIconGrid".concat(".NEW: ");

        Context appContext = LocaleHelper.appContext;
        this.context = appContext;
        this.resources = appContext.getResources();
        Lev_ThisApplication application = (Lev_ThisApplication) ((Context) this.context).getApplicationContext();
        this.app = application;
        this.sessionId = application.sessionId;
        // Remember the configuration whose icon is being chosen.
        this._activeConfig = activeConfig;
        // The activity is kept as the host that showDialog passes to AlertDialogHelper.
        this._sensorValue = activity;

        LevActivity_Main mainActivity = application.mainActivity;
        // Only while a main activity is registered is it refreshed and the style id chosen: the
        // selected place's sequence, or the default place style when no place is selected.
        if (mainActivity != null) {
            mainActivity.refresh();
            PlaceRecord2 place = pageGroup.selectedPlace;
            this._placeId = place != null ? place.sequence : Long.valueOf(application.settings.defaultPlaceStyle);
        }

        // Failures while building the dialog are logged with the constructor's tag rather than
        // thrown.
        try {
            this.showDialog();
        } catch (Exception ex) {
            ((Lev_ThisApplication) this.app).logException(ex, logTag, null);
        }
    }

    /** The place being edited (the place editor's icon buttons): its icon name takes the chosen icon too. */
    public PlaceRecord2 _place;

    /**
     * Builds the place icon selection dialog for a place of the place editor (Dialog_EditPlace) and shows it.
     */
    public SensorDialog(PlaceRecord2 place, ActiveConfig placeDetails, LocaleBaseActivity activity) {
        Context appContext = LocaleHelper.appContext;
        this.context = appContext;
        this.resources = appContext.getResources();
        Lev_ThisApplication application = (Lev_ThisApplication) appContext.getApplicationContext();
        this.app = application;
        this.sessionId = application.sessionId;
        this._place = place;
        this._activeConfig = placeDetails;
        this._sensorValue = activity;
        // A missing place or a place with no sequence falls back to the default place style.
        this._placeId = place != null && place.sequence != null ? place.sequence : Long.valueOf(application.settings.defaultPlaceStyle);
        try {
            this.showDialog();
        } catch (Exception ex) {
            application.logException(ex, "Dialog_SelectPlaceIconGrid".concat(".NEW: "), null);
        }
    }

    /**
     * Logs the action and closes the dialog without applying any selection.
     */
    public void onCloseClick() {
        Lev_ThisApplication datastore = (Lev_ThisApplication) this.app;
        try {
            // The dismissal goes through _parent, so that field is cleared only after
            // dismissDialog has run.
            datastore.logAction("Dialog_SelectPlaceIconGrid.CloseClick: ",
                "action CloseClick", Lev_ThisApplication.ACTION_LOG);
            ((AlertDialogHelper) this._parent).dismissDialog();
            this._parent = null;
            Lev_ThisApplication.dialogClosed();
        } catch (Exception ex) {
            datastore.logException(ex, "Dialog_SelectPlaceIconGrid.CloseClick: ", null);
        }
    }

    /**
     * Stores the selected icon on the configuration and closes the dialog.
     */
    public void onSaveClick() {
        Lev_ThisApplication datastore = (Lev_ThisApplication) this.app;
        try {
            datastore.logAction("Dialog_SelectPlaceIconGrid.SaveClick: ",
                "action SaveClick", Lev_ThisApplication.ACTION_LOG);
            // A failure here is logged under its own tag and does not stop the icon from being
            // saved.
            try {
                this.updateSaveButton();
            } catch (Exception ex) {
                datastore.logException(ex, "Dialog_SelectPlaceIconGrid.ApplyFieldChanges: ",
                    null);
            }

            ((ActiveConfig) this._activeConfig).iconId = (String) this._sensorTemplate;
            // When opened from the place editor, the place's extra field receives the same icon
            // name.
            if (this._place != null) {
                this._place.extra = (String) this._sensorTemplate;
            }
            ((AlertDialogHelper) this._parent).dismissDialog();
            this._parent = null;
            Lev_ThisApplication.dialogClosed();
        } catch (Exception ex) {
            datastore.logException(ex, "Dialog_SelectPlaceIconGrid.SaveClick: ", null);
        }
    }

    /**
     * Enables the positive button and disables the negative one.
     */
    public void updateSaveButton() {
        ((AlertDialogHelper) this._parent).positiveButton.setEnabled(true);
        ((AlertDialogHelper) this._parent).negativeButton.setEnabled(false);
    }

    /**
     * Display the dialog to the user.
     */
    public void showDialog() {
        String logTag = "Dialog_SelectPlaceIconGrid".concat(".showDialog: ");
        Context appContext = LocaleHelper.appContext;
        this.context = appContext;
        this.resources = appContext.getResources();
        Lev_ThisApplication app = (Lev_ThisApplication) this.app;
        // Settings are refreshed before placeIcons is read; the fallback below needs that array to
        // be non-empty.
        app.refreshSettings();

        String title = ((Resources) this.resources).getString(2131887368);
        // Fall back to the first available icon when the configuration has none yet.
        if ((this._sensorTemplate = ((ActiveConfig) this._activeConfig).iconId) == null) {
            this._sensorTemplate = app.settings.placeIcons[0];
        }

        AlertDialogHelper builder = new AlertDialogHelper((LocaleBaseActivity) this._sensorValue,
            2131492959,
            false);

        // The helper is stored before the remaining steps, because updateSaveButton and the click
        // handlers reach it through _parent.
        this._parent = builder;

        // The view holding the custom contents loaded from the dialog layout.
        View dialogView = builder.contentView;

        AlertDialog.Builder dialogBuilder = builder.builder;
        dialogBuilder.setTitle(null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setNeutralButton(null, null);
        // The dialog buttons get no labels; the negative one uses DismissClickListener2(0) and the
        // positive one DialogClickListener6(14, this).
        dialogBuilder.setNegativeButton(null, new DismissClickListener2(0));
        dialogBuilder.setPositiveButton(null, new DialogClickListener6(14, this));
        builder.dialog = dialogBuilder.create();

        ((AlertDialogHelper) this._parent).showDialog();
        this._iconGrid = (LinearLayout) dialogView.findViewById(2131297299);
        ((AlertDialogHelper) this._parent).applyStyle(((Long) this._placeId).intValue());

        //Wire up the save handler.
        ((AlertDialogHelper) this._parent).positiveButton.setOnClickListener(new LayoutActionClickListener(this, 0));

        TextView ti = (TextView) dialogView.findViewById(2131298943);
        ti.setVisibility(View.GONE); //hide this default label.

        //Set the dialog's title
        TextView titleView = (TextView) dialogView.findViewById(2131298771);
        titleView.setText(title);

        //Wire up the close handler.
        Button cancelButton = (Button) dialogView.findViewById(2131297424);
        // Layout buttons map to LayoutActionClickListener actions: 1 for cancel, and 2 and 3,
        // which also carry the log tag, for the next two buttons.
        cancelButton.setOnClickListener(new LayoutActionClickListener(this, 1));

        Button saveButton = (Button) dialogView.findViewById(2131298777);
        saveButton.setOnClickListener(new LayoutActionClickListener(this, logTag, 2));

        Button deleteButton = (Button) dialogView.findViewById(2131298633);
        deleteButton.setOnClickListener(new LayoutActionClickListener(this, logTag, 3));

        ((Button) dialogView.findViewById(2131298681)).setVisibility(View.GONE);

        // Setup the dialog layout.
        this._colorGrid = (LinearLayout) dialogView.findViewById(2131297300);
        // The container's current size is copied into FrameLayout parameters so that only its
        // gravity changes, centring it horizontally.
        FrameLayout.LayoutParams gridLayoutParams = new FrameLayout.LayoutParams(((LinearLayout) this._colorGrid).getLayoutParams());
        gridLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        ((LinearLayout) this._colorGrid).setLayoutParams(gridLayoutParams);
        this.gridContainer = this._colorGrid;

        GridLayout gridView = (GridLayout) dialogView.findViewById(2131296736);
        this._gridView = gridView;
        this.iconGrid = gridView;
        // The grid starts hidden, with 17 columns.
        gridView.setVisibility(View.GONE);
        ((GridLayout) this._gridView).setColumnCount(17);

        // Filling only queues a task, so the grid is populated after this method has returned.
        this.populateIconGrid();

        this.updateSaveButton();

        //make the dialog visible now that it's fully populated.
        ((AlertDialogHelper) this._parent).showDialog();
    }

    /**
     * Schedules filling of the icon grid on the icon container's message queue.
     */
    /** Fills the icon grid again (the layout button that centres it). */
    public void fillGrid() {
        populateIconGrid();
    }

    public void populateIconGrid() {
        try {
            View iconGrid = (LinearLayout) this._iconGrid;
            // A null container skips the post; otherwise PopulateTask code 19 runs later from the
            // container's message queue.
            if (iconGrid != null) {
                iconGrid.post(new PopulateTask(19, this));
            }
        } catch (Exception ex) {
            ((Lev_ThisApplication) this.app).logException(ex, "Dialog_SelectPlaceIconGrid.Populate_SelectorGrid_PlaceIcon_106: ", null);
        }
    }

    /**
     * Serializes this sensor record to JSON text.
     */
    public String toJSON() {
        WhysorApi api = (WhysorApi) this._parent;
        String tag = "Lev_WhysorAPI".concat(".toJSON: ");
        // 1000 is only the builder's starting capacity; longer output still grows it.
        int strSize = 1000;

        StringBuilder sb = new StringBuilder(strSize);

        try {
            sb.append("{");
            Lev_ThisApplication datastore = (Lev_ThisApplication) api.app;
            Locale currentLocale = datastore.locale;
            // Each field is written as a quoted string, hasForecast and virtual included: a true
            // hasForecast gives "hasForecast":"true".
            sb.append("\"id\":\"" + (String) this.sessionId + "\"");
            currentLocale = datastore.locale;
            sb.append(",\"name\":\"" + (String) this.context + "\"");
            currentLocale = datastore.locale;
            sb.append(",\"description\":\"" + (String) this.resources + "\"");
            currentLocale = datastore.locale;
            sb.append(",\"tag\":\"" + (String) this._iconGrid + "\"");
            currentLocale = datastore.locale;
            sb.append(",\"hasForecast\":\"" + (((Boolean) this._colorGrid).booleanValue() ? "true" : "false") + "\"");
            currentLocale = datastore.locale;
            sb.append(",\"virtual\":\"" + (((Boolean) this._gridView).booleanValue() ? "true" : "false") + "\"");
            currentLocale = datastore.locale;
            sb.append(",\"deviceId\":\"" + (String) this._placeId + "\"");
            currentLocale = datastore.locale;
            sb.append(",\"sensorTemplateId\":\"" + (String) this._activeConfig + "\"");

            WhysorSensorTemplate instance = (WhysorSensorTemplate) this._sensorTemplate;
            // The template and value are embedded as raw JSON text and only when present, so a
            // record without them omits both keys.
            if (instance != null) {
                currentLocale = datastore.locale;
                sb.append(",\"sensorTemplate\":" + instance.json);
            }

            SensorValue sensorValue = (SensorValue) this._sensorValue;
            if (sensorValue != null) {
                currentLocale = datastore.locale;
                sb.append(",\"sensorValue\":" + sensorValue.label);
            }
            sb.append("}");
        } catch (Exception ex) {
            ((Lev_ThisApplication) api.app).logException(ex, tag.concat("Exception: "), null);
        }

        // After an exception, the text built up to the failure is returned without its closing
        // brace.
        return sb.toString();
    }

    /**
     * Reads the sensor fields from the given JSON object; stops at the first missing mandatory key.
     */
    public void fromJSON2(JSONObject js) {
        WhysorApi api = (WhysorApi) this._parent;
        String logTag = "Lev_WhysorAPI".concat(".fromJSON(<JSONObject>): ");

        String ret = null;

        try {
            // The mandatory keys are read in a fixed order: id, name, description, tag,
            // hasForecast, virtual, deviceId, sensorTemplateId. For a JSON without "virtual", id
            // through hasForecast are set and the later fields keep their old values.
            ret = api.clock.parse(js, "id");
            if (ret == null)
                return;

            this.sessionId = ret;

            ret = api.clock.parse(js, "name");
            if (ret == null)
                return;

            this.context = ret;

            ret = api.clock.parse(js, "description");
            if (ret == null)
                return;

            this.resources = ret;

            ret = api.clock.parse(js, "tag");
            if (ret == null)
                return;

            this._iconGrid = ret;
            // The tag is mirrored into iconGrid, which the named sensor fields read.
            this.iconGrid = ret;
            ret = api.clock.parse(js, "hasForecast");
            if (ret == null)
                return;
            try {
                // parseBoolean does not throw: only "true", in any case, gives true, so "yes"
                // gives false.
                this._colorGrid = Boolean.parseBoolean(ret);
            } catch (Exception e) {
                String.format("Exception %s - hasForecast parseBoolean(%s)", e, ret);
            }

            ret = api.clock.parse(js, "virtual");
            if (ret == null)
                return;
            try {
                this._gridView = Boolean.parseBoolean(ret);
            } catch (Exception e) {
                String.format("Exception %s - virtual parseBoolean(%s)", e, ret);
            }

            ret = api.clock.parse(js, "deviceId");
            if (ret == null)
                return;

            this._placeId = ret;

            ret = api.clock.parse(js, "sensorTemplateId");
            if (ret == null)
                return;

            this._activeConfig = ret;
            // The template and value are optional; when a key is absent the field keeps its
            // earlier value (null in a new record), and the named mirror copies it either way.
            ret = api.clock.parse(js, "sensorTemplate");
            if (ret != null)
                this._sensorTemplate = new WhysorSensorTemplate(api, new JSONObject(ret));
            this.sensorTemplate = this._sensorTemplate;

            ret = api.clock.parse(js, "sensorValue");
            if (ret != null)
                this._sensorValue = new SensorValue(api, new JSONObject(ret));
            this.sensorValue = this._sensorValue;

            toJSON();
        } catch (Exception e) {
            e.printStackTrace();
            // Errors, including a malformed nested template or value, end parsing here, leaving
            // the fields set so far in place.
            String.format("Exception %s - js = %s", e, ret == null ? "null" : ret);
        }
    }

    /**
     * Sets up the local SQLite store and its tables for the given application.
     */
    public SensorDialog(Lev_ThisApplication app) {
        // The table objects are created before the database is opened, so they exist even when
        // opening fails.
        SqliteTable appTable = new NamedTable(this);
        appTable.tableName = "TorreniaApp";
        this.resources = appTable;
        SqliteTable registrationTable = new NamedTable(this);
        registrationTable.tableName = "Registration";
        this._iconGrid = registrationTable;
        SqliteTable driverTable = new NamedTable(this);
        driverTable.tableName = "DriverDetails";
        this._colorGrid = driverTable;
        SqliteTable depotTable = new NamedTable(this);
        depotTable.tableName = "GPSDepots";
        this._gridView = depotTable;
        SqliteTable zoneTable = new NamedTable(this);
        zoneTable.tableName = "GeoZones";
        this._placeId = zoneTable;
        SqliteTable deviceTable = new NamedTable(this);
        deviceTable.tableName = "GPSDevice";
        this._activeConfig = deviceTable;
        this._sensorTemplate = new SessionSource(this);
        this._sensorValue = new MotionLogTable(this);
        this._parent = new LocationLogTable(this);
        String logTag = "LevLib_Sqlite".concat(" NEW: ");
        try {
            this.app = app;
            this.sessionId = app.sessionId;
            SQLiteOpenHelper helper = new LevDbHelper(this, app.getApplicationContext());
            // A single retry when the database cannot be opened on the first attempt.
            try {
                // If the second attempt also fails, the outer catch logs it and context stays
                // null.
                this.context = helper.getWritableDatabase();
            } catch (Exception ex) {
                this.context = helper.getWritableDatabase();
            }
        } catch (Exception ex) {
            ((Lev_ThisApplication) this.app).logError(logTag, ex);
        }
    }

    /**
     * Creates a sensor record from JSON and resolves its template by id when the JSON carries none.
     */
    public SensorDialog(WhysorApi api, JSONObject js, WhysorSensorTemplate[] templates, WhysorDevice parent) {
        // _parent must be set before fromJSON2, which reads the api from it.
        this._parent = api;
        String logTag = "Lev_WhysorAPI".concat(".NEW WhysorSensor: ");

        this.app = parent;
        this.device = parent;

        try {
            this.fromJSON2(js);
            // Without an embedded template, the first template whose id equals sensorTemplateId is
            // used; if none matches, or no array is given, the template stays null.
            if ((WhysorSensorTemplate) this._sensorTemplate == null) {
                String ident = (String) this._activeConfig;
                WhysorSensorTemplate instance = null;
                if (templates != null) {
                    for (WhysorSensorTemplate template : templates) {
                        if (template.id.equals(ident)) {
                            instance = template;
                            break;
                        }
                    }
                }
                this._sensorTemplate = instance;
            }
            this.sensorTemplate = this._sensorTemplate;
        } catch (Exception ex) {
            ((Lev_ThisApplication) api.app).logException(ex, logTag, null);
        }
    }

    /**
     * Creates an instance with every field left null.
     */
    public SensorDialog(int ignored) {}
}
