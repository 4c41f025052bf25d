/*
 * Represents a Whysor API device and, through the no-argument constructor, an edit dialog, with
 * the same fields holding device data in one mode and views in the other. In JSON mode the
 * constructor stores the API, parent key, dialog key and requesting beacon. fromJSON3 then reads
 * the fields and sensors, serialize rebuilds json, the app supplies deviceKey and parseSensorId
 * derives a 64-bit sensor id, and both go to the beacon. In dialog mode the constructor takes
 * context, active device and dialog style from the application, and buildDialog lays out and wires
 * the views. Saving goes through validateFields and readFields, which copy the edited text into
 * json.
 */
package app.ui;
import app.device.SqlUtils;
import app.device.SensorDialog;
import app.device.Util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.beacon.BeaconDevice;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A device read from the Whysor API JSON. The no-argument constructor reuses the same
 * fields for the device menu dialog, so several fields hold different things per mode.
 */
public final class WhysorDevice {
    /**
     * Final, so the mode is fixed at construction; fromJSON3 and serialize cast it to WhysorApi
     * outside their try blocks, so both need an instance from the JSON constructor.
     */
    public final Object holder; // Lev_WhysorAPI, or the focus listener in dialog mode

    public String deviceId; // device id, or the dialog title

    public Object externalId;

    /**
     * Dialog mode: the settings' dialog style, passed to applyStyle as an int; JSON mode: the key
     * the application returns for deviceId.
     */
    public Long deviceKey;
    public Object context; // dialog context, or the device name
    public Object resources; // dialog resources, or the device description

    public Object dialog; // AlertDialogHelper, or the dialog key
    public Object app; // Lev_ThisApplication, or the external domain

    public Object additionalInfo; // JSONObject, or the events LinearLayout
    public Object location;
    public Object latitude;
    public Object longitude;
    public Object deviceTemplateId;
    public Object organizationId;
    public Object editText; // EditText, or the parent device key
    /**
     * JSON mode: the SensorDialog array, left null when the JSON has no sensors; dialog mode: the
     * hidden toggle wired to ViewClickListener2 kind 2.
     */
    public Object sensors;
    public Object entries; // the sensor picker's name for sensors
    /**
     * JSON mode: the Long from parseSensorId, possibly null; dialog mode: the progress bar
     * switched by setProgressVisible.
     */
    public Object sensorId;

    public Object toggleButton; // ToggleButton, or the requesting BeaconDevice
    /**
     * Starts as the raw constructor input and is replaced by serialize once every required field
     * has parsed; in dialog mode it holds the edit text's contents after applyFieldChanges.
     */
    public String json;

    /**
     * LocaleHelper.appContext must be set, and its application context must be a
     * Lev_ThisApplication, before this runs. holder is created first because buildDialog attaches
     * it to the edit text as the focus listener.
     */
    public WhysorDevice() {
        sensorId = null;
        toggleButton = null;
        this.holder = new ResourceFocusListener(8, this);
        final String LOG_TAG = "Dialog_ReamitMenu" + ".NEW: ";
        Context appContext = LocaleHelper.appContext;
        context = appContext;
        resources = appContext.getResources();
        Lev_ThisApplication appLocal = (Lev_ThisApplication) ((Context) context).getApplicationContext();
        app = appLocal;
        this.externalId = appLocal.activeDevice;
        this.deviceKey = (long) appLocal.settings.dialogStyle;
        // Title text that buildDialog puts in the header and that updateButtons(true) sets as the
        // dialog title.
        deviceId = ((Resources) resources).getString(2131887218);
        try {
            // buildDialog logs its own exceptions inside its try block, so this catch only sees
            // those thrown before that block.
            buildDialog();
        } catch (Exception ex) {
            ((Lev_ThisApplication) app).logException(ex, LOG_TAG, null);
        }
    }

    /**
     * Parses the externalId to a device sensorId - NOTE: sensorId type Long and can be null
     *
     * @return sensorId Long
     */
    public Long parseSensorId() {
        // Cleared first so a failed parse returns null rather than an earlier value. externalId
        // must be a non-null String, because the length check below sits outside any try.
        sensorId = null;

        // an externalId of up to 16 hex digits is used directly as the sensor id
        if (((String) externalId).length() <= 16) {
            try {
                String hex = (String) externalId;
                Long parsed = null;
                try {
                    // For example, "1A2B" gives 6699, and "FF00000000000001" puts 0xFF into bits
                    // 56 to 63 and ORs in 1, the signed value -72057594037927935. An empty string
                    // fails to parse and falls through to the location form.
                    if (hex.length() < 16) {
                        parsed = Long.parseLong(hex, 16);
                    } else {
                        // parsed in two parts so that a full 16 digit value does not overflow
                        parsed = (Long.parseLong(hex.substring(0, 2), 16) & 0xFFL) << 56
                                | Long.parseLong(hex.substring(2, 16), 16);
                    }
                } catch (Exception ex) {
                    // not hexadecimal, the location fallback below applies
                }
                sensorId = parsed;
            } catch (Exception e) {
                sensorId = null;
            }
        }

        // otherwise the id is built from an externalId of the form "latitude,longitude-serialHex"
        if (sensorId == null) {
            // Example: "52.0,4.5-1A" splits into latitude 52.0, longitude 4.5 and serial 1A.
            // (52+90)/0.00275 truncates to 51636 (0xC9B4) and (4.5+180)/0.0055 to 33545 (0x8309),
            // giving 0xC9B483090000001A. Latitude -90..90 and longitude -180..180 both map into
            // 0..65454, inside 16 bits.
            String extId = (String) externalId;
            // A string with no comma, or no dash after the comma, leaves sensorId null, and so
            // does any parse exception caught here.
            try {
                String[] locSplit = extId.split(",");
                if (locSplit.length > 1) {
                    String latStr = locSplit[0];

                    String[] longSplit = locSplit[1].split("-");
                    if (longSplit.length > 1) {
                        String longStr;
                        String serialHexStr;
                        if (longSplit.length > 2) {
                            // a negative longitude leaves an empty first part
                            longStr = "-".concat(longSplit[1]);
                            serialHexStr = longSplit[2];
                        } else {
                            // With two parts, as in "4.5-1A", the first is the longitude and the
                            // second the serial.
                            longStr = longSplit[0];
                            serialHexStr = longSplit[1];
                        }

                        // 16 bits latitude, 16 bits longitude, 32 bits serial number
                        sensorId = ((long) ((Double.parseDouble(latStr) + 90.0) / 0.00275) & 0xFFFFL) << 48
                                | ((long) ((Double.parseDouble(longStr) + 180.0) / 0.0055) & 0xFFFFL) << 32
                                | Long.parseLong(serialHexStr, 16) & 0xFFFFFFFFL;
                    }
                }
            } catch (Exception ex) {
                String.format("Exception %s - parsing Location+SerialNumber %s for SensorID",
                        ex, extId);
            }
        }
        return (Long) sensorId;
    }

    /**
     * Dialog mode only. It writes json into the edit text, enables the layout held in
     * deviceTemplateId, the edit text and the positive button, and disables the negative button.
     * saveEnabled only decides whether the title is reset to deviceId.
     */
    public void updateButtons(boolean saveEnabled) {
        if (saveEnabled) {
            ((AlertDialogHelper) dialog).setDialogTitle(deviceId);
        }
        ((EditText) editText).setText(json);
        ((LinearLayout) deviceTemplateId).setEnabled(true);
        ((EditText) editText).setEnabled(true);
        ((AlertDialogHelper) dialog).positiveButton.setEnabled(true);
        ((AlertDialogHelper) dialog).negativeButton.setEnabled(false);
    }

    /**
     * Copies the edit text into json and then calls updateButtons(false), which writes the same
     * text back and re-enables editing; failures are logged, not thrown.
     */
    public void applyFieldChanges() {
        try { //apply field change to displayed class variable text representation
            String deviceStr = ((EditText) editText).getText().toString();
            json = deviceStr;
            updateButtons(false);

        } catch (Exception ex) {
            ((Lev_ThisApplication) app).logError("Dialog_ReamitMenu.ApplyFieldChanges: ", ex);
        }
    }

    // validate/applyFieldChanges under the names the save listener (DialogClickListener kind 4) calls
    public boolean validateFields() {
        return validate();
    }

    public void readFields() {
        applyFieldChanges();
    }

    /**
     * Logs the close action and dismisses through the dialog helper; failures are logged, not
     * thrown.
     */
    public void onCloseClick() {
        Lev_ThisApplication appLocal = (Lev_ThisApplication) app;
        final String LOG_TAG = "Dialog_ReamitMenu" + ".CloseClick: ";

        try {
            appLocal.logAction(LOG_TAG, "action CloseClick", Lev_ThisApplication.LOG_LEVEL_INFO);
            ((AlertDialogHelper) dialog).dismissDialog();

        } catch (Exception ex) {
            appLocal.logError(LOG_TAG, ex);
        }

    }

    /**
     * The only check is that the edit text is not blank by SqlUtils.isBlank. On failure the
     * message is shown in a short toast at the top, offset 105 px right and 50 px down, and false
     * is returned.
     */
    public boolean validate() {
        StringBuilder validationMsg = new StringBuilder();
        boolean valid = true;

        if (SqlUtils.isBlank((EditText) editText)) {
            valid = false;
            validationMsg.append(((Resources) resources).
                    getString(2131886347));
            validationMsg.append("\n");
        }

        if (!valid) {
            Toast toast = Toast.makeText(((Context) context), validationMsg.toString(),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 105, 50);
            toast.show();
        }
        return valid;
    }

    public void fromJSON3(JSONObject device)
    {
        // Cast outside the try, so the instance must come from the JSON constructor.
        WhysorApi api = (WhysorApi) holder;
        final String LOG_TAG = "Lev_WhysorAPI" + ".fromJSON(<JSONObject>): ";

        try {
            // parsing stops at the first missing required field
            String idStr = Util.getStringOrNull(device, "id");
            if (idStr == null) {
                // Each early return skips serialize, the key lookup and the beacon update, so json
                // keeps the raw text set by the constructor and the beacon is left untouched.
                return;
            }
            deviceId = idStr;
            String externalDomainStr = Util.getStringOrNull(device, "externalDomain");
            if (externalDomainStr == null) {
                return;
            }
            app = externalDomainStr;
            String externalIdStr = Util.getStringOrNull(device, "externalId");
            if (externalIdStr == null) {
                return;
            }
            externalId = externalIdStr;
            String nameStr = Util.getStringOrNull(device, "name");
            if (nameStr == null) {
                return;
            }
            context = nameStr;
            String descriptionStr = Util.getStringOrNull(device, "description");
            if (descriptionStr == null) {
                return;
            }
            resources = descriptionStr;

            String additionalInfoStr = Util.getStringOrNull(device, "additionalInfo");
            if (additionalInfoStr == null) {
                return;
            }
            // The additionalInfo text is parsed again as a JSON object; if that throws, the outer
            // catch logs it and every later field stays unset.
            this.additionalInfo = new JSONObject(additionalInfoStr);
            String additionalLocationStr = Util.getStringOrNull((JSONObject) additionalInfo, "location");

            // Location is optional: without it, or without a parseable latitude, latitude and
            // longitude stay null and parsing goes on.
            if (additionalLocationStr != null) {
                location = new JSONObject(additionalLocationStr);

                String latStr = Util.getStringOrNull((JSONObject) location, "latitude");

                if (latStr != null) {
                    try {
                        latitude = Double.parseDouble(latStr);

                        // Longitude is only read after latitude has parsed, and a bad longitude
                        // leaves latitude set.
                        latStr = Util.getStringOrNull((JSONObject) location, "longitude");
                        if (latStr != null) {
                            try {
                                longitude = Double.parseDouble(latStr);
                            } catch (Exception ex) {
                                String.format("Exception %s - longitude parseDouble(%s)", ex, latStr);
                            }
                        }
                    } catch (Exception ex) {
                        String.format("Exception %s - latitude parseDouble(%s)", ex, latStr);
                    }
                }
            }

            String deviceTemplateIdStr = Util.getStringOrNull(device, "deviceTemplateId");
            if (deviceTemplateIdStr == null) {
                return;
            }
            deviceTemplateId = deviceTemplateIdStr;
            String organizationIdStr = Util.getStringOrNull(device, "organizationId");
            if (organizationIdStr == null) {
                return;
            }
            organizationId = organizationIdStr;

            // Sensor templates are optional; when present, every sensor is built against the whole
            // template array.
            WhysorSensorTemplate[] sensorTemplates = null;
            String sensorTemplatesStr = Util.getStringOrNull(device, "sensorTemplates");
            if (sensorTemplatesStr != null) {
                JSONArray sensorTemplates_JSON = new JSONArray(sensorTemplatesStr);
                sensorTemplates = new WhysorSensorTemplate[sensorTemplates_JSON.length()];
                for (int t = 0; t < sensorTemplates_JSON.length(); t++) {
                    JSONObject sensorTemplateJSON = sensorTemplates_JSON.getJSONObject(t);
                    sensorTemplates[t] = new WhysorSensorTemplate(api, sensorTemplateJSON);
                }
            }

            String sensorsStr;
            if (sensorTemplates != null) {
                sensorsStr = Util.getStringOrNull(device, "sensors");
                if (sensorsStr != null) {
                    JSONArray sensors_JSON = new JSONArray(sensorsStr);
                    sensors = new SensorDialog[sensors_JSON.length()];
                    // entries shares the same array as sensors and is only set when templates
                    // exist.
                    entries = sensors;
                    for (int s = 0; s < sensors_JSON.length(); s++) {
                        JSONObject sensorJSON = sensors_JSON.getJSONObject(s);
                        ((SensorDialog[]) sensors)[s] = new SensorDialog(api, sensorJSON, sensorTemplates, this);
                    }
                }
            } else {
                sensorsStr = Util.getStringOrNull(device, "sensors");
                if (sensorsStr != null) {
                    JSONArray sensors_JSON = new JSONArray(sensorsStr);
                    sensors = new SensorDialog[sensors_JSON.length()];
                    for (int s = 0; s < sensors_JSON.length(); s++) {
                        JSONObject sensorJSON = sensors_JSON.getJSONObject(s);
                        ((SensorDialog[]) sensors)[s] = new SensorDialog(api, sensorJSON, null, this);
                    }
                }
            }

            // Runs after every field is read, so json now mirrors the parsed values rather than
            // the input text.
            serialize();
            // The key lookup uses the API's application, not the app field, which now holds the
            // external domain.
            deviceKey = ((Lev_ThisApplication) api.app).getDeviceKey(deviceId);
            Long parsedSensorId = parseSensorId();
            sensorId = parsedSensorId;
            // In JSON mode toggleButton holds the requesting beacon; when present, it receives the
            // device key and the sensor id, which may be null.
            BeaconDevice beacon = (BeaconDevice) toggleButton;
            if (beacon != null) {
                beacon.idKey = deviceKey;
                beacon.addrKey = parsedSensorId;
            }
        }
        catch (Exception ex) { ((Lev_ThisApplication) api.app).logException(ex, LOG_TAG + "Exception: ", null); }

    }

    /**
     * Dialog mode only. It builds the dialog around the layout from AlertDialogHelper, shows it,
     * then finds and wires the views, storing them in the shared fields that updateButtons and
     * setProgressVisible later cast back.
     */
    public void buildDialog() {
        Lev_ThisApplication appLocal = (Lev_ThisApplication) app;
        final String LOG_TAG = "Dialog_ReamitMenu" + ".showDialog: ";

        try {
            context = LocaleHelper.appContext;
            resources = ((Context) context).getResources();
            ContextCompat.getColor((Context) context, 2131099881);

            dialog = new AlertDialogHelper(appLocal.currentActivity, 2131492944, false);

            final View contentView = ((AlertDialogHelper) dialog).contentView;

            AlertDialog.Builder dialogBuilder = ((AlertDialogHelper) dialog).builder;

            dialogBuilder.setTitle(null);
            dialogBuilder.setView(contentView);

            // The positive button gets no builder listener; its own view listener, set after
            // showing, sends presses to DialogClickListener kind 4 without the builder's automatic
            // dismiss. The negative button is given DismissClickListener2 and the neutral button
            // DialogClickListener6 kind 7.
            dialogBuilder.setPositiveButton(null, null);
            dialogBuilder.setNegativeButton(null, new DismissClickListener2(0));
            dialogBuilder.setNeutralButton(null, new DialogClickListener6(7, this));

            ((AlertDialogHelper) dialog).dialog = dialogBuilder.create();

            ((AlertDialogHelper) dialog).showDialog();

            additionalInfo = (LinearLayout) contentView.findViewById(R.id.layout_events_container);

            ((AlertDialogHelper) dialog).applyStyle(deviceKey.intValue());

            ((AlertDialogHelper) dialog).positiveButton.setOnClickListener(new DialogClickListener(LOG_TAG,
                    this, 4));

            organizationId = (TextView) contentView.findViewById(R.id.text_cancel_hint_dialogReportClaim);
            ((TextView) organizationId).setVisibility(View.GONE);

            ((TextView) contentView.findViewById(R.id.text_uninitialized_hint_dialogReportClaim)).setVisibility(View.GONE);

            ((TextView) contentView.findViewById(R.id.textView_claim_title_dialogReportClaim)).setText(deviceId);

            ((Button) contentView.findViewById(R.id.button_add_event)).setOnClickListener(new ViewClickListener2(this, 0));

            ((LinearLayout) contentView.findViewById(R.id.layout_saveevents_controls)).setVisibility(View.GONE);
            // toggleButton and sensorId must both be found before setProgressVisible, which casts
            // each; from here on they hold views, not a beacon or a sensor id.
            toggleButton = (ToggleButton) contentView.findViewById(R.id.toggleButton_battery_dialogReportClaim);
            ((ToggleButton) toggleButton).setVisibility(View.GONE);
            sensorId = (ProgressBar) contentView.findViewById(R.id.progressBar_dialogReportClaim);
            ((ProgressBar) sensorId).setVisibility(View.GONE);
            // Progress is shown while the action buttons are wired and hidden again later within
            // this same call.
            setProgressVisible(true);
            ((LinearLayout) additionalInfo).invalidate();

            // From here location, sensors, deviceTemplateId, latitude and longitude hold views,
            // and their presses go to ViewClickListener2 or HelpClickListener with this instance
            // and a kind or index.
            location = (Button) contentView.findViewById(R.id.button_apply_employee);
            ((Button) location).setOnClickListener(new ViewClickListener2(this, 1));
            ((Button) location).setVisibility(View.VISIBLE);

            sensors = (ToggleButton) contentView.findViewById(R.id.toggleButton_new);
            ((ToggleButton) sensors).setOnClickListener(new ViewClickListener2(this, 2));
            ((ToggleButton) sensors).setChecked(false);
            ((ToggleButton) sensors).setVisibility(View.GONE);

            deviceTemplateId = (LinearLayout) contentView.findViewById(R.id.layout_employee_dialogReportClaim);
            ((LinearLayout) deviceTemplateId).setVisibility(View.VISIBLE);

            latitude = (Button) contentView.findViewById(R.id.button_connect_beacon);
            ((Button) latitude).setOnClickListener(
                    new HelpClickListener(this, LOG_TAG, 0));
            ((Button) latitude).setVisibility(View.VISIBLE);

            longitude = (Button) contentView.findViewById(R.id.button_disconnect_beacon);
            ((Button) longitude).setOnClickListener(
                    new HelpClickListener(this, LOG_TAG, 1));
            ((Button) longitude).setVisibility(View.VISIBLE);

            setProgressVisible(false);
            ((LinearLayout) additionalInfo).invalidate();

            // Found last because updateButtons, called next, writes json into it and enables it.
            editText = (EditText) contentView.findViewById(R.id.editText_omniNote_dialogReportClaim);
            ((EditText) editText).setOnFocusChangeListener((ResourceFocusListener) holder);

            updateButtons(true);
        }
        catch (Exception ex) { appLocal.logException(ex, LOG_TAG, null); }
    }

    /**
     * Dialog mode only: unchecks the toggle and shows or hides it together with the progress bar;
     * a null argument throws on unboxing.
     */
    public void setProgressVisible(Boolean makeVisible) {
        ((ToggleButton) toggleButton).setChecked(false);
        ((ToggleButton) toggleButton).setVisibility(makeVisible ? View.VISIBLE : View.GONE);
        ((ProgressBar) sensorId).setVisibility(makeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the full device JSON representation into {@code json}.
     */
    public void serialize() {

        // Cast outside the try, so only a JSON-mode instance can be serialized.
        WhysorApi api = (WhysorApi) holder;
        final String LOG_TAG = "Lev_WhysorAPI" + ".toJSON: ";

        StringBuilder sb = new StringBuilder(1000);

        try {
            sb.append("{");
            Lev_ThisApplication appContext = (Lev_ThisApplication) api.app;

            // Each value is formatted with the application's locale between quotes, so deviceId d1
            // starts the text as {"id":"d1". additionalInfo is written bare as the JSON object's
            // text and skipped when null.
            sb.append(String.format(appContext.locale, "\"id\":\"%s\"", deviceId));
            sb.append(String.format(appContext.locale, ",\"externalDomain\":\"%s\"", app));
            sb.append(String.format(appContext.locale, ",\"externalId\":\"%s\"", externalId));
            sb.append(String.format(appContext.locale, ",\"name\":\"%s\"", context));
            sb.append(String.format(appContext.locale, ",\"description\":\"%s\"", resources));
            if (additionalInfo != null) sb.append(String.format(appContext.locale, ",\"additionalInfo\":%s", additionalInfo));
            sb.append(String.format(appContext.locale, ",\"deviceTemplateId\":\"%s\"", deviceTemplateId));
            sb.append(String.format(appContext.locale, ",\"organizationId\":\"%s\"", organizationId));
            // Sensors are joined with commas from each SensorDialog.toJSON, and the key is left
            // out when sensors is null.
            if (sensors != null) {
                sb.append(",\"sensors\":[");
                for (int s = 0; s < ((SensorDialog[]) sensors).length; s++) {
                    if (s > 0)
                        sb.append(",");
                    sb.append(((SensorDialog[]) sensors)[s].toJSON());
                }
                sb.append("]");
            }
            sb.append("}");

        } catch (Exception ex) {
            ((Lev_ThisApplication) api.app).logException(ex, LOG_TAG + "Exception: ", null);
        }
        // Assigned even after a failure, so json then holds whatever was appended before the
        // exception.
        json = sb.toString();
    }

    /**
     * JSON mode. holder is set first because fromJSON3 reads the API through it; with a null dev
     * nothing is parsed, json stays null and all device fields stay unset.
     */
    public WhysorDevice(final WhysorApi apiLocal, final JSONObject dev, final long parentDeviceKey, final long dialogKey, final BeaconDevice requestBeaconLinked) {

        final String LOG_TAG = "Lev_WhysorAPI" + ".NEW WhysorDevice: ";

        this.holder = apiLocal;
        this.editText = parentDeviceKey;
        this.dialog = dialogKey;
        this.toggleButton = requestBeaconLinked;

        if (dev != null) {
            try {
                json = dev.toString();
                this.fromJSON3(dev);
            }
            catch (Exception ex) { ((Lev_ThisApplication) apiLocal.app).logException(ex, LOG_TAG, null); }
        }
    }
}
