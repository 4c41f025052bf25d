/*
 * Builds and runs the journey settings dialog for one group. showDialog reads the group's register
 * row and settings row from local SQLite tables and copies settings columns into this object's
 * fields. It then inflates the layout, looks up every widget, tags the step, delay and radius
 * buttons with their values, attaches listener objects that each carry this dialog and a numeric
 * kind, and picks the starting mode from modeCode. refreshUi, updateTimeDisplay and
 * updateVisibility rebuild panel visibility, check states and message text from the shared fields
 * (notifyEnabled, radiusMeters, delaySeconds, selectedPlace and the rest). formatSmsText fills the
 * SMS templates from those same fields. Every widget field stays null until showDialog has looked
 * it up, so the refresh methods only work after that.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import app.device.Util;
import app.device.SqlUtils;
import androidx.appcompat.app.AlertDialog;
import app.ui.ClickCallback;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class JourneyDialog {
    private static final String TAG = "Dialog_JourneyZZZ";
    /**
     * Millisecond step sizes for the time buttons. showDialog stores each one as a button tag,
     * negative on the back buttons and positive on the forward ones. The year step is 365 days.
     */
    private static final long MS_PER_FIVE_MINUTES = 300000L;
    private static final long MS_PER_HOUR = 3600000L;
    private static final long MS_PER_DAY = 86400000L;
    private static final long MS_PER_30_DAYS = 2592000000L;
    private static final long MS_PER_YEAR = 31536000000L;
    /**
     * Threshold used by updateTimeDisplay: a time more than this far from now is shown with the
     * long date pattern.
     */
    private static final long MS_PER_WEEK = 604800000L;
    /**
     * java.util.Formatter patterns. %< reuses the single argument, so the long form gives weekday,
     * day and month, and the short form gives weekday and hour:minute.
     */
    private static final String DATE_PATTERN_LONG = "%ta %<td %<tb";
    private static final String DATE_PATTERN_SHORT = "%ta %<tH:%<tM";
    /**
     * SMS templates whose $-tokens formatSmsText expands. showDialog assigns them to the template
     * fields.
     */
    private static final String SMS_TEMPLATE_LATE = "$G : $m : late arriving $P";
    private static final String SMS_TEMPLATE_UNTIL = "$G : $m : $F until $E";
    private static final String SMS_TEMPLATE_ARRIVE = "$G : $m : will arrive $P at $E";
    private static final String SMS_TEMPLATE_RADIUS = "$G : vehicle $M : Less than $D from $P";
    private static final String SMS_TEMPLATE_FINISH = "$G : $m : $F finished at $A";
    private static final String SMS_TEMPLATE_ARRIVED = "$G : $m : arrived $P at $A";

    /**
     * Passed in by the caller. showDialog replaces its group and settings with rows read from the
     * store.
     */
    public final ActiveConfig state;
    public final Lev_ThisApplication app;
    public Context context;
    public Resources resources;
    public final Util timeUtil;

    public int pendingState;
    /**
     * When not empty, refreshUi copies this text into errorLabel.
     */
    public String pendingMessage = "";

    public TextView titleLabel;
    public TextView errorLabel;
    public RadioButton selectedModeButton = null;
    public RadioButton selectedPlace = null;
    public ProgressBar loadingBar;
    public TextView warningLabel;
    public ColourList placeFinder = null;

    public LinearLayout titlePanel;
    public LinearLayout gotoPanel;
    public LinearLayout destinationPanel;
    public LinearLayout optionsPanel;
    public LinearLayout placePanel;
    public LinearLayout detailPanel;
    public EditText placeNameInput;
    public EditText gotoTextInput;
    public EditText customDelayInput;
    public RadioButton btnModeNone, btnModeGoto, btnModePlace, btnModeOther;
    public RadioButton btnConfirmPlace; // a place row chosen: the place mode button is clicked (JourneyDialogClickListener kind 18)
    /**
     * Journey mode code. showDialog treats 0 as no journey, 1 as goto text and anything above 1 as
     * a place. refreshUi sets it to the chosen place row's rowId.
     */
    public Long modeCode = 0L;
    public Button btnEditGotoText, btnClearTime;
    public Button btnForward5Min, btnForward1Hour, btnForward1Day,
            btnForward30Days, btnForward1Year;
    public Button btnBack5Min, btnBack1Hour, btnBack1Day,
            btnBack30Days, btnBack1Year;

    public LinearLayout extraPanel;

    public CheckBox chkCustomDelay;
    public LinearLayout customDelayPanel;
    public CheckBox chkSendSms;
    public LinearLayout smsPanel;
    public TextView smsLabel;
    public EditText smsEditText;
    public LinearLayout smsInputPanel;
    public Button btnAddPlaceSms, btnRemovePlaceSms;
    public LinearLayout latePanel;
    public LinearLayout arrivalPanel;
    public RadioButton btnRadius500m, btnRadius1km, btnRadius2km, btnRadius5km;
    public CheckBox chkNotifyLate;
    public CheckBox chkNotifyArrival;
    public CheckBox chkNotifyRadius;
    public RadioButton btnDelay30s, btnDelay60s, btnDelay120s, btnDelay300s;
    public CheckBox chkTimeEnabled;
    public TextView timeLabel;
    public EditText lateTextInput;
    public EditText arrivalTextInput;
    public EditText radiusTextInput;

    public String titleText = null;
    public String positiveLabel = null;
    public String negativeLabel = null;

    /**
     * One handler shared by all eleven time step and clear buttons. Each button's tag carries its
     * signed step in milliseconds; the clear button's tag is null.
     */
    public final ClickHandler clickHandler = new ClickHandler(1, this);
    public final ResourceFocusListener focusListener =
            new ResourceFocusListener(6, this);

    public Long themeId;

    /**
     * Settings mirrored from the settings row. The boolean flags are set from Long columns: zero
     * gives false and any other value gives true.
     */
    public String smsTemplateGoto = "";
    public boolean notifyEnabled = false;
    public long delaySeconds = 60L;
    public String smsRecipient = "";
    public String smsBody = "";
    public boolean notifyLateEnabled = true;
    public String lateTemplate = "";
    public String arrivalTemplate = "";
    public boolean arrivalEnabled = true;
    public String lateMessage = "";
    public String radiusTemplate = "";
    public boolean radiusNotifyEnabled = false;
    public String arrivalMessage = "";
    public String finishedTemplate = "";
    public long radiusMeters = 1000L;
    public String arrivedTemplate = "";
    public String radiusMessage = "";
    public boolean customDelayEnabled = true;

    /**
     * Goto text. showDialog loads it from the settings row and applyFieldChanges reads it back
     * from gotoTextInput. Token $F inserts it into SMS text.
     */
    public String smsText;
    public String placeName;
    public String placeLabel;
    public String placeCode;
    public String placeAlias;
    /**
     * Journey time in milliseconds, or null for no time. updateTimeDisplay keeps it equal to
     * timeLabel's tag.
     */
    public Long selectedTime;
    public String customDelayText = "";

    public AlertDialogHelper dialogWrapper;

    public boolean sendRequested = false;
    public final JourneyDialogRunnable changeListenerFirst =
            new JourneyDialogRunnable(this, 0);
    public final JourneyDialogRunnable changeListenerSecond =
            new JourneyDialogRunnable(this, 1);
    public boolean dialogShown = false;

    /**
     * Any exception thrown while building the place colour list or the dialog is logged here and
     * not rethrown. The object is still returned, with only the fields set up to the point of
     * failure.
     */
    public JourneyDialog(final ActiveConfig state) {
        final String methodTag = TAG + ".NEW: ";

        context = LocaleHelper.appContext;
        resources = context.getResources();
        app = (Lev_ThisApplication) context.getApplicationContext();
        timeUtil = app.timeFormatter;

        this.state = state;
        LevActivity_Main activity = app.mainActivity;

        // themeId is set only when a main activity exists. showDialog later reads it to style the
        // dialog.
        if(activity != null){
            activity.updateUi();
            TabPageGroup page = state.tabGroup;
            // A tab page's own dialog style takes precedence; otherwise the app-wide style is
            // boxed into a Long.
            themeId = (page != null) ? page.dialogStyle
                    : Long.valueOf(app.toggleIcons.dialogStyle);
        }

        try {
            placeFinder = new ColourList(app.colourTable, app);
            showDialog();
        } catch (Exception e) {
            app.logError(e, methodTag, null);
        }
    }

    /**
     * refreshUi writes smsText back into both text inputs. Without first copying the user's edit
     * into smsText, the refresh would restore the old text.
     */
    public final void applyFieldChanges(){
        try {

            smsText = gotoTextInput.getText().toString();

            refreshUi();
        } catch (Exception e) {
            app.logException(TAG + ".ApplyFieldChanges: ", e);
        }
    }

    /**
     * Logs the action, then dismisses through the helper. A failure is logged and the dialog may
     * stay open.
     */
    public final void onCloseClick(){
        try {
            app.log(TAG + ".CloseClick: ",
                    "action " + "CloseClick",
                    Lev_ThisApplication.LOG_ACTION);

            dialogWrapper.dismissDialog();

        } catch (Exception e) {
            app.logException(TAG + ".CloseClick: ", e);
        }
    }

    /** Expands the $-tokens of an SMS template; returns "" on any failure. */
    public final String formatSmsText(String input) {
        // Scans left to right. Each '$' consumes itself and the next character as one token; all
        // other characters are copied through. Example: with group label "G1", member name "M1"
        // and placeLabel "Depot", SMS_TEMPLATE_LATE becomes "G1 : M1 : late arriving Depot".
        try {
            StringBuilder builder = new StringBuilder();
            int length = input.length();
            int index = 0;

            while (index < length) {
                char current = input.charAt(index);

                if (current == '$') {

                    // A '$' as the last character makes this read past the end and throw. The
                    // catch below then returns "" for the whole template.
                    char next = input.charAt(index + 1);

                    if (next == '$') {
                        // Escaped dollar
                        builder.append('$');
                        // "$$" yields a single literal dollar, so "cost $$5" becomes "cost $5".
                        index += 2;
                        continue;
                    }

                    switch (next) {
                        case 'm':
                            // Tokens m and M read the current tab page's member and vehicle names
                            // through state.tabGroup.page.detail.
                            builder.append(state.tabGroup.page.detail.memberName);
                            break;

                        case 'M':
                            builder.append(state.tabGroup.page.detail.vehicleName);
                            break;

                        case 'G':
                            builder.append(state.groupLabel);
                            break;

                        case 'g':
                            builder.append(state.groupShortName);
                            break;

                        case 'F':
                            // A null String field appends the four letters "null", because
                            // StringBuilder.append(String) does so for null.
                            builder.append(smsText);
                            break;

                        case 'P':
                            builder.append(placeLabel);
                            break;

                        case 'p':
                            builder.append(placeName);
                            break;

                        case 'D':
                            long meters = radiusMeters;
                            // Whole kilometres are truncated from 1000 m upward, so 1500 gives
                            // "1km" and 5000 gives "5km". Below that one decimal is kept, so 500
                            // gives "0.5km". The app locale sets the decimal separator.
                            String dist = (meters >= 1000) ? String.format(app.locale, "%dkm", meters / 1000L)
                                    : String.format(app.locale, "%.1fkm", meters / 1000f);
                            builder.append(dist);
                            break;

                        case 'A':
                            // Token A is the current server time, formatted with "" as the
                            // fallback. Token E below formats selectedTime with "unknown time" as
                            // its fallback.
                            builder.append(timeUtil.formatTimeOrFallback(timeUtil.getServerTime(), ""));
                            break;

                        case 'E':
                            builder.append(timeUtil.formatTimeOrFallback(selectedTime, "unknown time"));
                            break;

                        // An unrecognised token is copied unchanged, so "$z" stays "$z".
                        default:
                            // Unknown token: output literally
                            builder.append('$');
                            builder.append(next);
                            break;
                    }

                    // Skips both the '$' and its token letter.
                    index += 2;
                } else {
                    // Normal character
                    builder.append(current);
                    index++;
                }
            }

            return builder.toString();

        } catch (Exception e) {
            app.logException(TAG + ".FormatSMS: ", e);
            return "";
        }
    }

    /**
     * Goto mode needs non-blank goto text and place mode needs a selected place. The errors are
     * collected in that order, one line each. Returns true when both checks pass; in that case the
     * UI is left untouched.
     */
    public final boolean validateInputs(){

        TextView errorLabel = this.errorLabel;
        LinearLayout destinationPanel = this.destinationPanel;
        LinearLayout detailPanel = this.detailPanel;
        RadioButton chkModeGoto = this.btnModeGoto;
        EditText gotoTextInput = this.gotoTextInput;
        RadioButton chkModePlace = this.btnModePlace;
        RadioButton selectedPlace = this.selectedPlace;

        boolean valid = true;
        String errors = "";

        if(chkModeGoto.isChecked()){
            if(SqlUtils.isBlank(gotoTextInput)){
                // errors is still empty here, so a plain assignment is enough; the place check
                // appends its line with concat.
                errors = "Please enter goto text\n";
                valid = false;
            }
        }

        if(chkModePlace.isChecked()){
            if(selectedPlace == null){
                errors = SqlUtils.concat(errors,
                        "Please select a place\n");
                valid = false;
            }
        }

        if(!valid){

            // Show the error
            errorLabel.setText(errors);
            errorLabel.setVisibility(View.VISIBLE);

            // Hide the destination and detail panels
            destinationPanel.setVisibility(View.GONE);
            detailPanel.setVisibility(View.GONE);

            // Clearing notifyEnabled before updateVisibility makes it uncheck chkSendSms and hide
            // the SMS panel.
            notifyEnabled = false;

            updateVisibility();
        }

        return valid;
    }

    /**
     * Builds a two-line label: the date line, then a relative line. A future time gives "<date>"
     * and "+ <elapsed>"; a past time gives "DUE <date>" and "LATE <elapsed>". A null time unchecks
     * chkTimeEnabled and leaves the label empty.
     */
    public final void updateTimeDisplay(Long timestamp) {
        StringBuilder labelText = new StringBuilder();

        if(timestamp == null){
            chkTimeEnabled.setChecked(false);
        }
        else{
            final Util time = timeUtil;
            long now = time.getServerTime();
            String timeString;
            String elapsed;
            String prefix;

            if(timestamp > now){
                // The pattern is chosen by distance from now. Two hours ahead is within a week, so
                // it shows weekday and hour:minute; ten days ahead shows weekday, day and month.
                timeString = (timestamp - now > MS_PER_WEEK)
                        ? time.formatWithPattern(timestamp, DATE_PATTERN_LONG)
                        : time.formatWithPattern(timestamp, DATE_PATTERN_SHORT);

                labelText.append(timeString).append("\n");
                // The earlier time is passed first in both branches, so the elapsed span is
                // measured forward in time.
                elapsed = time.formatElapsedCompact(now, timestamp);
                prefix = "+ ";
            }
            else{
                timeString = (now - timestamp > MS_PER_WEEK)
                        ? time.formatWithPattern(timestamp, DATE_PATTERN_LONG)
                        : time.formatWithPattern(timestamp, DATE_PATTERN_SHORT);

                labelText.append("DUE " + timeString).append("\n");
                elapsed = time.formatElapsedCompact(timestamp, now);
                prefix = "LATE ";
            }

            labelText.append(prefix.concat(elapsed));
            chkTimeEnabled.setChecked(true);
        }

        // The timestamp is stored in the label's tag and read back into selectedTime. refreshUi
        // later feeds the same tag back into this method, so the tag holds the time between calls.
        timeLabel.setTag(timestamp);
        timeLabel.setText(labelText.toString());
        selectedTime = (Long) timeLabel.getTag();

        // The delay buttons carry Integer tags of 30, 60, 120 and 300, set in showDialog before
        // its first call here. Each tag is unboxed and compared with delaySeconds. Only a matching
        // button is checked; a value such as 90 checks none.
        if(delaySeconds
                == (Integer)btnDelay30s.getTag()) {
            btnDelay30s.setChecked(true);
        }
        if(delaySeconds
                == (Integer)btnDelay60s.getTag()) {
            btnDelay60s.setChecked(true);
        }
        if(delaySeconds
                == (Integer)btnDelay120s.getTag()) {
            btnDelay120s.setChecked(true);
        }
        if(delaySeconds
                == (Integer)btnDelay300s.getTag()) {
            btnDelay300s.setChecked(true);
        }
        chkCustomDelay.setChecked(
                customDelayEnabled);
        customDelayInput
                .setText(customDelayText);
        customDelayInput.setVisibility(customDelayEnabled ? View.VISIBLE : View.GONE);
        // Visibility follows the checkbox, which was just synced to customDelayEnabled.
        customDelayPanel
                .setVisibility(chkCustomDelay.isChecked()
                        ? View.VISIBLE : View.GONE);
        extraPanel.setVisibility(View.GONE);

        // The text is expanded after the input was filled, so this value reaches customDelayInput
        // on the next call.
        customDelayText = formatSmsText(smsTemplateGoto);
    }

    /**
     * Unchecks every radio button directly inside destinationPanel, then rechecks the remembered
     * mode and place. This keeps exactly those two checked even though they are not in one
     * RadioGroup.
     */
    public final void refreshUi(){

        LinearLayout chooseDestinationLayout = destinationPanel;

        int cnt = chooseDestinationLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = chooseDestinationLayout.getChildAt(i);
            if (v instanceof RadioButton) {
                ((RadioButton) v).setChecked(false);
            }
        }
        if (selectedModeButton != null) {
            selectedModeButton.setChecked(true);
        }
        if (selectedPlace != null) {
            selectedPlace.setChecked(true);
            btnModePlace.setText("Goto " + selectedPlace.getText().toString());

            // The place button's tag must be a PlaceRecord2. Its fields become modeCode and the
            // four place strings used by the $p and $P tokens.
            PlaceRecord2 rec = (PlaceRecord2) selectedPlace.getTag();
            modeCode = rec.rowId;
            placeName = rec.label;
            placeLabel = rec.description;
            placeCode = rec.notes;
            placeAlias = rec.iconName;

        } else {
            btnModePlace.setText("Goto Place (select)");
        }
        chooseDestinationLayout.invalidate();

        // Both text inputs receive smsText; this is why applyFieldChanges copies the edit into
        // smsText first.
        placeNameInput.setText(smsText);
        placeNameInput.setEnabled(true);

        gotoTextInput.setText(smsText);
        gotoTextInput.setVisibility(btnModeGoto.isChecked() ? View.VISIBLE : View.GONE);
        gotoTextInput.setEnabled(true);

        // Mode rules: none hides the place panel; goto and place show it. The detail panel is
        // hidden in all three modes.
        if(btnModeNone.isChecked()) {
            placePanel.setVisibility(View.GONE);
            detailPanel.setVisibility(View.GONE);
        }

        final String title = "Journey";

        titleLabel.setText(title);
        // "Journey" replaces the resource title that showDialog set on the builder.
        dialogWrapper.setDialogTitle(title);

        if(btnModeGoto.isChecked()) {
            placePanel.setVisibility(View.VISIBLE);
            detailPanel.setVisibility(View.GONE);
        }

        if(btnModePlace.isChecked()){
            placePanel.setVisibility(View.VISIBLE);
            detailPanel.setVisibility(View.GONE);
        }

        if (!pendingMessage.isEmpty()){
            errorLabel.setText(pendingMessage);
        }

        // Both dialog buttons are re-enabled on every refresh.
        dialogWrapper.positiveButton.setEnabled(true);
        dialogWrapper.negativeButton.setEnabled(true);

        // Redraws the time from the label's own tag, then applies the mode-dependent options.
        updateTimeDisplay((Long)timeLabel.getTag());
        updateVisibility();
    }

    /**
     * The options panel is shown only in goto or place mode, and only while the app has SMS
     * enabled. In those cases the three message texts are regenerated from templates, replacing
     * the example texts loaded from settings.
     */
    public final void updateVisibility(){
        if(btnModeNone.isChecked()) {
            optionsPanel.setVisibility(View.GONE);
        }
        if(btnModeGoto.isChecked()){
            if(app.smsEnabled) {
                optionsPanel.setVisibility(View.VISIBLE);
                smsPanel.setVisibility(notifyEnabled ? View.VISIBLE : View.GONE);
                latePanel.setVisibility(View.GONE);
                btnAddPlaceSms.setVisibility(View.GONE);
                btnRemovePlaceSms.setVisibility(View.GONE);

                // Goto mode reuses the late field for the "until" text and the radius field for
                // the finished text, and clears the arrival text.
                lateMessage = formatSmsText(lateTemplate);
                arrivalMessage = "";
                radiusMessage = formatSmsText(finishedTemplate);
            }
            else{
                optionsPanel.setVisibility(View.GONE);
            }
        }
        if(btnModePlace.isChecked()){
            if(app.smsEnabled) {
                optionsPanel.setVisibility(View.VISIBLE);
                smsPanel.setVisibility(notifyEnabled ? View.VISIBLE : View.GONE);
                latePanel.setVisibility(View.VISIBLE);
                btnAddPlaceSms.setVisibility(View.VISIBLE);
                btnRemovePlaceSms.setVisibility(View.VISIBLE);

                // Place mode shifts the templates one field over: the arrive template goes to the
                // late field, the radius template to the arrival field, and the arrived template
                // to the radius field.
                lateMessage = formatSmsText(arrivalTemplate);
                arrivalMessage = formatSmsText(radiusTemplate);
                radiusMessage = formatSmsText(arrivedTemplate);
            }
            else{
                optionsPanel.setVisibility(View.GONE);
            }
        }

        chkSendSms.setChecked(notifyEnabled);
        // Applied in every mode, so SMS panel visibility follows notifyEnabled even when no mode
        // branch above ran.
        smsPanel.setVisibility(notifyEnabled ? View.VISIBLE : View.GONE);
        smsLabel.setText("Send SMS to " + smsRecipient);
        smsEditText.setText(smsBody);
        // The SMS body is editable only while its input panel is visible.
        smsEditText.setEnabled(smsInputPanel.getVisibility() == View.VISIBLE);

        // The radius tags are Integers holding metres. The cast unboxes them, so a radiusMeters of
        // 1000 checks btnRadius1km, while 1500 checks none.
        if(radiusMeters == (int)btnRadius500m.getTag()) {
            btnRadius500m.setChecked(true);
        }
        if(radiusMeters== (int)btnRadius1km.getTag()) {
            btnRadius1km.setChecked(true);
        }
        if(radiusMeters == (int)btnRadius2km.getTag()) {
            btnRadius2km.setChecked(true);
        }
        if(radiusMeters == (int)btnRadius5km.getTag()) {
            btnRadius5km.setChecked(true);
        }

        chkNotifyLate.setChecked(notifyLateEnabled);
        lateTextInput.setText(lateMessage);
        lateTextInput.setVisibility(notifyLateEnabled ? View.VISIBLE : View.GONE);

        chkNotifyArrival.setChecked(arrivalEnabled);
        arrivalTextInput.setText(arrivalMessage);
        arrivalTextInput.setVisibility(arrivalEnabled ? View.VISIBLE : View.GONE);
        arrivalPanel.setVisibility(chkNotifyArrival.isChecked() ? View.VISIBLE : View.GONE);

        chkNotifyRadius.setChecked(radiusNotifyEnabled);
        radiusTextInput.setText(radiusMessage);
        radiusTextInput.setVisibility(radiusNotifyEnabled ? View.VISIBLE : View.GONE);

    }


    /**
     * Everything is built in one pass, in this order: load rows, copy fields, create the dialog,
     * look up and tag widgets, queue the place list, choose the mode. The refresh methods depend
     * on the lookups and tags done here.
     */
    public final void showDialog() {
        final String methodTag = TAG + ".showDialog: ";

        context = LocaleHelper.appContext;
        resources = context.getResources();
        titleText = resources.getString(R.string.select_place);
        positiveLabel = resources.getString(R.string.btn_appl);
        negativeLabel = resources.getString(R.string.btn_canc);

        final Lev_ThisApplication app = this.app;
        SqliteStore store = app.store;
        GroupRegisterTable2 controller = store.settingsTable;
        // If either table is missing, the method returns before any widget is looked up, so the
        // dialog is never built.
        if(controller == null) {
            return;
        }

        GroupTable controller1 = store.zonesTable;
        if(controller1 == null){
            return;
        }

        // The group id is formatted with the app locale. The same filter and ordering are used for
        // both tables.
        String selection = String.format(app.locale,
                "RegGroupID = %d",
                state.group.groupId);

        String orderBy = "RegGroupID ASC";

        Cursor cursor = controller
                .query(selection,
                        orderBy,
                        "1");

        cursor.moveToFirst();

        // The register row replaces state.group only when one is found; otherwise the group passed
        // in is kept.
        if (cursor.getCount() > 0) {
            state.group
                    = controller.readGroup(cursor);
        }

        cursor = controller1
                .query(selection,
                        orderBy,
                        "1");

        cursor.moveToFirst();

        // When the settings table has no row for the group, updateGroupThemeColour is called with
        // its id and sync token, and the query is run again. If it is still empty, state.settings
        // keeps its earlier value.
        if (cursor.getCount() <= 0) {
            app.store.zonesTable.updateGroupThemeColour(
                    state.group.groupId,
                    state.group.syncToken);

            cursor = controller1
                    .query(selection,
                            orderBy,
                            "1");

            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                state.settings
                        = controller1.readRow(cursor);
            }
        }
        else{
            state.settings
                    = controller1.readRow(cursor);
        }

        // Settings columns are copied into dialog fields by position in this list, not by matching
        // names. For example, retryCount becomes modeCode and location becomes the goto text.
        modeCode = state.settings
                .retryCount;

        placeName = state.settings
                .status;
        placeLabel = state.settings
                .notes;
        placeCode = state.settings
                .driverName;
        placeAlias = state.settings
                .customerName;

        smsText = state.settings
                .location;

        selectedTime = state.settings
                .lateThreshold;

        Long periodicNotify = state.settings
                .repeatCount;

        // Each Long flag column maps zero to false and any other value to true.
        if (periodicNotify == 0) {
            customDelayEnabled = false;
        } else {
            customDelayEnabled = true;
        }

        // The templates are fixed constants; only the example texts and numbers come from the
        // settings row.
        smsTemplateGoto = SMS_TEMPLATE_LATE;

        customDelayText
                = state.settings
                .lateMessageExample;

        delaySeconds
                = state.settings
                .lateDelaySeconds;

        Long enableSms = state.settings
                .snoozeCount;

        if (enableSms == 0) {
            notifyEnabled = false;
        } else {
            notifyEnabled = true;
        }

        smsRecipient = state.settings
                .message;

        smsBody = state.settings
                .subject;

        Long enableNotify = state.settings
                .notifyLevel;

        if (enableNotify == 0) {
            notifyLateEnabled = false;
        } else {
            notifyLateEnabled = true;
        }

        lateTemplate = SMS_TEMPLATE_UNTIL;
        arrivalTemplate = SMS_TEMPLATE_ARRIVE;

        lateMessage = state.settings
                .arrivingMessageExample;

        Long enableRadiusNotify = state.settings
                .nearDistanceKm;

        if (enableRadiusNotify == 0) {
            arrivalEnabled = false;
        } else {
            arrivalEnabled = true;
        }

        radiusTemplate = SMS_TEMPLATE_RADIUS;

        arrivalMessage = state.settings
                .nearMessageExample;

        radiusMeters = state.settings
                .nearRadiusMetres;

        Long enableFinishedNotify = state.settings
                .arrivedCount;

        if (enableFinishedNotify == 0) {
            radiusNotifyEnabled = false;
        } else {
            radiusNotifyEnabled = true;
        }

        finishedTemplate = SMS_TEMPLATE_FINISH;
        arrivedTemplate = SMS_TEMPLATE_ARRIVED;

        radiusMessage = state.settings
                .arrivedMessageExample;

        String title = resources.getString(R.string.device_settings);
        AlertDialogHelper dialogWrapper = new AlertDialogHelper(
                app.mainActivity,
                R.layout.view_journey_dialog_update,
                false);
        this.dialogWrapper = dialogWrapper;
        View dialogView = dialogWrapper.contentView;

        AlertDialog.Builder builder = dialogWrapper.builder;
        builder.setTitle(title);
        builder.setView(dialogView);

        // The neutral and positive buttons get no builder listener. The positive and negative
        // buttons receive click listeners on the helper's button objects once the dialog has been
        // shown.
        builder.setNeutralButton(titleText, null);

        builder.setPositiveButton(positiveLabel, null);

        builder.setNegativeButton(negativeLabel,
                new CancelListener
                        (5, this));

        // The dialog is shown here so the helper's buttons can be styled and wired right below. It
        // is shown again after all widgets are set up.
        dialogWrapper.dialog = builder.create();
        AlertDialogHelper dialogWrapper2 = dialogWrapper;
        dialogWrapper2.showDialog();

        AlertDialogHelper dialogWrapper3 = dialogWrapper;
        titlePanel = (LinearLayout)
                dialogView.findViewById(R.id.title_panel);

        // Requires themeId, which the constructor sets only when a main activity exists.
        dialogWrapper3.applyStyle(themeId.intValue());
        dialogWrapper3.positiveButton.setOnClickListener(new JourneyDialogClickListener(this, 1));
        dialogWrapper3.negativeButton.setOnClickListener(new JourneyDialogClickListener(this, 9));

        titleLabel = (TextView) dialogView.findViewById(R.id.title_label);
        errorLabel = (TextView) dialogView.findViewById(R.id.error_label);
        errorLabel.setVisibility(View.GONE);
        warningLabel = (TextView) dialogView.findViewById(R.id.warning_label);
        warningLabel.setVisibility(View.GONE);
        loadingBar = (ProgressBar) dialogView.findViewById(R.id.loading_progress);
        loadingBar.setVisibility(View.GONE);

        ((TextView) dialogView.findViewById(R.id.device_label)).setText(title);
        ((Button) dialogView.findViewById(R.id.btn_add_new_group)).setOnClickListener(new JourneyDialogClickListener(this, 11));
        placeNameInput = (EditText) dialogView.findViewById(R.id.place_name_input);

        // This input is hidden but still filled, because refreshUi keeps writing smsText into it.
        placeNameInput.setVisibility(View.GONE);
        placeNameInput.setText(state.settings.location);
        placeNameInput.setOnFocusChangeListener(focusListener);
        gotoTextInput = (EditText) dialogView.findViewById(R.id.goto_text_input);
        gotoTextInput.setText(state.settings.location);
        gotoTextInput.setOnFocusChangeListener(focusListener);
        gotoPanel = (LinearLayout) dialogView.findViewById(R.id.goto_text_panel);
        gotoPanel.setVisibility(View.VISIBLE);
        // Panels start hidden. refreshUi and updateVisibility reveal them according to the chosen
        // mode.
        destinationPanel = (LinearLayout) dialogView.findViewById(R.id.choose_destination_layout);
        destinationPanel.setVisibility(View.GONE);
        optionsPanel = (LinearLayout) dialogView.findViewById(R.id.destination_panel);
        optionsPanel.setVisibility(View.GONE);
        placePanel = (LinearLayout) dialogView.findViewById(R.id.place_panel);
        placePanel.setVisibility(View.GONE);
        detailPanel = (LinearLayout) dialogView.findViewById(R.id.detail_panel);
        detailPanel.setVisibility(View.GONE);
        btnModeNone = (RadioButton) dialogView.findViewById(R.id.btn_mode_none);
        btnModeNone.setOnClickListener(new JourneyDialogClickListener(this, 12));
        btnModeGoto = (RadioButton) dialogView.findViewById(R.id.btn_mode_goto);
        btnModeGoto.setOnClickListener(new JourneyDialogClickListener(this, 13));
        btnModePlace = (RadioButton) dialogView.findViewById(R.id.btn_mode_place);
        btnModePlace.setOnClickListener(new JourneyDialogClickListener(this, 14));
        // The confirm-place field refers to the same button as place mode.
        btnConfirmPlace = btnModePlace;
        btnModeOther = (RadioButton) dialogView.findViewById(R.id.btn_mode_other);

        // Loads the group's enabled places in label order. With no rows, a ClickCallback of kind
        // 13 is posted to titlePanel. Otherwise a PlaceListPoster receives the row count, the
        // cursor and the table. Posting defers the work until the UI thread handles the queued
        // message. A failure is logged and the rest of the dialog is still built.
        try {
            LinearLayout layout =
                    titlePanel;

            if (layout != null) {
                String selection2 = String.format(app.locale,
                        "RegGroupID=%d AND NOT PlaceDisabled",
                        state.group.groupId);

                String orderBy2
                        = "PlaceLabel ASC";

                Cursor cursor2 = app.store
                        .deviceTable
                        .query(selection2,
                                orderBy2,
                                null);

                GroupPlacesTable table
                        = app.store
                        .deviceTable;

                if (table != null) {
                    cursor2.moveToFirst();
                    int numRows = cursor2.getCount();

                    if (numRows <= 0) {
                        layout.post(new ClickCallback(13, this));
                    } else if (cursor2.moveToFirst()) {
                        layout.post(
                                new PlaceListPoster
                                        (this, numRows,
                                                cursor2,
                                                table,
                                                0));
                    }
                }
            }
        } catch (Exception e) {
            app.logError(e, TAG + ".PopulateMyGroupPlaces_FromLocal: ", null);
        }

        chkTimeEnabled = (CheckBox) dialogView.findViewById(R.id.chk_time);
        chkTimeEnabled.setOnClickListener(new JourneyDialogClickListener(this, 15));
        btnEditGotoText = (Button) dialogView.findViewById(R.id.btn_edit_goto_text);
        btnEditGotoText.setOnClickListener(new JourneyDialogClickListener(this, methodTag, 16));
        ((Button) dialogView.findViewById(R.id.btn_add_place)).setOnClickListener(new JourneyDialogClickListener(this, methodTag, 17));
        timeLabel = (TextView) dialogView.findViewById(R.id.time_label);
        extraPanel = (LinearLayout) dialogView.findViewById(R.id.extra_panel);
        extraPanel.setVisibility(View.GONE);
        chkCustomDelay = (CheckBox) dialogView.findViewById(R.id.chk_custom_delay);
        chkCustomDelay.setOnClickListener(new JourneyDialogClickListener(this, 10));
        customDelayPanel = (LinearLayout) dialogView.findViewById(R.id.custom_delay_panel);
        customDelayPanel.setVisibility(chkCustomDelay.isChecked() ? View.VISIBLE : View.GONE);
        customDelayInput = (EditText) dialogView.findViewById(R.id.custom_delay_input);

        btnDelay30s = (RadioButton) dialogView.findViewById(R.id.btn_delay_30s);
        btnDelay60s = (RadioButton) dialogView.findViewById(R.id.btn_delay_60s);
        btnDelay120s = (RadioButton) dialogView.findViewById(R.id.btn_delay_120s);
        btnDelay300s = (RadioButton) dialogView.findViewById(R.id.btn_delay_300s);

        // The delay tags must be set before updateTimeDisplay runs at the end of this block. It
        // casts each tag to Integer, and a null tag would make that comparison throw.
        btnDelay30s.setTag(30);
        btnDelay60s.setTag(60);
        btnDelay120s.setTag(120);
        btnDelay300s.setTag(300);

        btnDelay30s.setOnClickListener(new JourneyDialogClickListener(this, 19));
        btnDelay60s.setOnClickListener(new JourneyDialogClickListener(this, 20));
        btnDelay120s.setOnClickListener(new JourneyDialogClickListener(this, 21));
        btnDelay300s.setOnClickListener(new JourneyDialogClickListener(this, 22));
        // Every widget this call touches (timeLabel, chkTimeEnabled, extraPanel, the custom delay
        // views and the delay buttons) has been looked up above.
        updateTimeDisplay(selectedTime);

        btnBack5Min = (Button) dialogView.findViewById(R.id.btn_back_5min);
        btnForward5Min = (Button) dialogView.findViewById(R.id.btn_forward_5min);
        btnBack1Hour = (Button) dialogView.findViewById(R.id.btn_back_1hour);
        btnForward1Hour = (Button) dialogView.findViewById(R.id.btn_forward_1hour);
        btnBack1Day = (Button) dialogView.findViewById(R.id.btn_back_1day);
        btnForward1Day = (Button) dialogView.findViewById(R.id.btn_forward_1day);
        btnBack30Days = (Button) dialogView.findViewById(R.id.btn_back_30days);
        btnForward30Days = (Button) dialogView.findViewById(R.id.btn_forward_30days);
        btnBack1Year = (Button) dialogView.findViewById(R.id.btn_back_1year);
        btnForward1Year = (Button) dialogView.findViewById(R.id.btn_forward_1year);
        btnClearTime = (Button) dialogView.findViewById(R.id.btn_clear_time);
        ((TableRow) dialogView.findViewById(R.id.row_none_active)).setVisibility(View.GONE);
        ((TableRow) dialogView.findViewById(R.id.row_goto_active)).setVisibility(View.GONE);

        // Signed millisecond steps, negative for the back buttons. The clear button's null tag
        // tells it apart when the shared clickHandler runs.
        btnBack5Min.setTag(-MS_PER_FIVE_MINUTES);
        btnForward5Min.setTag(MS_PER_FIVE_MINUTES);
        btnBack1Hour.setTag(-MS_PER_HOUR);
        btnForward1Hour.setTag(MS_PER_HOUR);
        btnBack1Day.setTag(-MS_PER_DAY);
        btnForward1Day.setTag(MS_PER_DAY);
        btnBack30Days.setTag(-MS_PER_30_DAYS);
        btnForward30Days.setTag(MS_PER_30_DAYS);
        btnBack1Year.setTag(-MS_PER_YEAR);
        btnForward1Year.setTag(MS_PER_YEAR);
        btnClearTime.setTag(null);

        btnBack5Min.setOnClickListener(clickHandler);
        btnForward5Min.setOnClickListener(clickHandler);
        btnBack1Hour.setOnClickListener(clickHandler);
        btnForward1Hour.setOnClickListener(clickHandler);
        btnBack1Day.setOnClickListener(clickHandler);
        btnForward1Day.setOnClickListener(clickHandler);
        btnBack30Days.setOnClickListener(clickHandler);
        btnForward30Days.setOnClickListener(clickHandler);
        btnBack1Year.setOnClickListener(clickHandler);
        btnForward1Year.setOnClickListener(clickHandler);
        btnClearTime.setOnClickListener(clickHandler);
        chkSendSms = (CheckBox) dialogView.findViewById(R.id.chk_send_sms);
        // Starts unchecked; updateVisibility then syncs it to notifyEnabled.
        chkSendSms.setChecked(false);
        chkSendSms.setOnClickListener(new JourneyDialogClickListener(this, 23));

        smsPanel = (LinearLayout) dialogView.findViewById(R.id.sms_panel);
        smsLabel = (TextView) dialogView.findViewById(R.id.sms_label);
        smsEditText = (EditText) dialogView.findViewById(R.id.sms_edit_text);
        Button btnEditSmsText = (Button) dialogView.findViewById(R.id.btn_edit_sms_text);
        JourneyDialogClickListener editSmsTextClickListener = new JourneyDialogClickListener(this, 24);
        btnEditSmsText.setOnClickListener(editSmsTextClickListener);
        smsInputPanel = (LinearLayout) dialogView.findViewById(R.id.sms_input_panel);
        btnAddPlaceSms = (Button) dialogView.findViewById(R.id.btn_add_place_sms);
        btnAddPlaceSms.setOnClickListener(new JourneyDialogClickListener(this, 25));
        btnRemovePlaceSms = (Button) dialogView.findViewById(R.id.btn_remove_place_sms);
        btnRemovePlaceSms.setOnClickListener(new JourneyDialogClickListener(this, 26));
        Button btnSendSms = (Button) dialogView.findViewById(R.id.btn_send_sms);
        JourneyDialogClickListener sendSmsClickListener = new JourneyDialogClickListener(this, methodTag, 0);
        btnSendSms.setOnClickListener(sendSmsClickListener);
        chkNotifyLate = (CheckBox) dialogView.findViewById(R.id.chk_notify_late);
        chkNotifyLate.setOnClickListener(new JourneyDialogClickListener(this, 2));
        lateTextInput = (EditText) dialogView.findViewById(R.id.late_text_input);
        latePanel = (LinearLayout) dialogView.findViewById(R.id.late_panel);
        chkNotifyArrival = (CheckBox) dialogView.findViewById(R.id.chk_notify_arrival);
        chkNotifyArrival.setOnClickListener(new JourneyDialogClickListener(this, 3));
        arrivalPanel = (LinearLayout) dialogView.findViewById(R.id.arrival_panel);
        arrivalPanel.setVisibility(chkNotifyArrival.isChecked() ? View.VISIBLE : View.GONE);
        arrivalTextInput = (EditText) dialogView.findViewById(R.id.arrival_text_input);
        btnRadius500m = (RadioButton) dialogView.findViewById(R.id.btn_radius_500m);
        btnRadius1km = (RadioButton) dialogView.findViewById(R.id.btn_radius_1km);
        btnRadius2km = (RadioButton) dialogView.findViewById(R.id.btn_radius_2km);
        btnRadius5km = (RadioButton) dialogView.findViewById(R.id.btn_radius_5km);

        // Radius tags in metres. They must be in place before updateVisibility compares them with
        // radiusMeters at the end of this method.
        btnRadius500m.setTag(500);
        btnRadius1km.setTag(1000);
        btnRadius2km.setTag(2000);
        btnRadius5km.setTag(5000);

        btnRadius500m.setOnClickListener(new JourneyDialogClickListener(this, 4));
        btnRadius1km.setOnClickListener(new JourneyDialogClickListener(this, 5));
        btnRadius2km.setOnClickListener(new JourneyDialogClickListener(this, 6));
        btnRadius5km.setOnClickListener(new JourneyDialogClickListener(this, 7));
        chkNotifyRadius = (CheckBox) dialogView.findViewById(R.id.chk_notify_radius);
        chkNotifyRadius.setOnClickListener(new JourneyDialogClickListener(this, 8));
        radiusTextInput = (EditText) dialogView.findViewById(R.id.radius_text_input);
        // Shown again now that every widget has been looked up and wired.
        dialogWrapper.showDialog();
        // Mode 0 clears notifyEnabled and clicks the none button. Mode 1 clicks the goto button.
        // performClick runs the listener attached above (kinds 12 and 13). Above 1, place mode is
        // only remembered, with no click. Below 0, no branch runs.
        if (modeCode == 0) {
            notifyEnabled = false;
            selectedModeButton = btnModeNone;
            selectedPlace = null;
            btnModeNone.performClick();
        } else if (modeCode == 1) {
            selectedModeButton = btnModeGoto;
            selectedPlace = null;
            btnModeGoto.performClick();
        } else if (modeCode > 1) {
            selectedModeButton = btnModePlace;
        }

        // Applies the loaded settings to panels, check boxes, radius buttons and message inputs.
        updateVisibility();
    }
}
