/*
 * Plays two separate roles chosen by the constructor and reuses the same untyped fields for both.
 * Built from a member record or edit request (kind 0), it opens a thumbnail picker: the
 * constructor stores the inputs and dialog style, showDialog builds the alert dialog and wires its
 * buttons, populateCategories posts a callback to fill the category row, and addThumbnail adds one
 * clickable image per name to the grid. Built from a ReportState (kind 1), it holds one location
 * reading: fromStringData fills the fields from a string of one value per line, and toString and
 * toStringShort render them into statusText. In that role most fields hold location values that do
 * not match their names; for example, app holds the reading's timestamp, and latitude, context and
 * resources hold the latitude, longitude and altitude.
 */
package app.ui;
import app.device.Util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.appcompat.app.AlertDialog;

import app.ui.ClickCallback;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.Scanner;

public final class ThumbnailGridDialog {
    public Object publisher;
    /**
     * 0 for the picker and 1 for the location reading; toString is the only code here that reads
     * it.
     */
    public final int kind;
    /**
     * Picker: the selected thumbnail name. Reading: the last text rendered by toString or
     * toStringShort, or an error message.
     */
    public String statusText;
    public Object callback;
    public Object request;
    /**
     * Picker: true when no member record was given. Reading: true once fromStringData finishes,
     * false after a parse failure or a toString failure; it decides what both render methods
     * print.
     */
    public boolean isNew;
    public Object context;
    public Object resources;
    public Object app;
    public Object latitude;
    /**
     * Picker: the dialog style handed to applyStyle. Reading: the location time in milliseconds.
     */
    public Long time;
    public String provider;
    /**
     * Picker: the AlertDialogHelper while the dialog is open, set to null after onMoreClick closes
     * it. Reading: the owning ReportState, used to reach the app and its formatters.
     */
    public Object dialog;
    /**
     * Picker: the thumbnail index. Reading: a start time in milliseconds that fromStringData
     * subtracts from time.
     */
    public Long startMs;
    public Object gridWrapper;
    public Object categoryContainer;
    public Object thumbnailGrid;

    /**
     * Reading form: isNew stays false and both times stay zero until fromStringData parses a
     * string.
     */
    public ThumbnailGridDialog(ReportState reportState) {
        this.kind = 1;
        this.dialog = reportState;
        this.isNew = false;
        Long zero = 0L;
        this.startMs = zero;
        this.time = zero;
        this.statusText = "";
    }

    public ThumbnailGridDialog(MemberRecord memberRecord, ActiveConfig editRequest, Runnable onClose) {
        this.kind = 0;
        this.provider = "";
        this.publisher = null;
        this.startMs = 0L;
        this.statusText = null;
        String logTag = "Dialog_SelectThumbnailGrid" + ".NEW: ";
        this.context = LocaleHelper.appContext;
        this.resources = ((Context)this.context).getResources();
        Lev_ThisApplication application = (Lev_ThisApplication)((Context)this.context).getApplicationContext();
        this.app = application;
        this.latitude = application.appTimer;
        this.request = editRequest;
        boolean isNewEntry = true;
        // A given member record is refreshed and kept as publisher, and the entry counts as
        // existing; without one, isNew makes showDialog read the selection from the edit request.
        if (memberRecord != null) {
            this.publisher = memberRecord;
            memberRecord.refresh();
            isNewEntry = false;
        }
        this.isNew = isNewEntry;
        this.callback = onClose;
        LevActivity_Main currentActivity = application.mainActivity;
        if (currentActivity != null) {
            currentActivity.onDialogOpening();

            // The style defaults to the UI manager's and is replaced by the edit request's tab
            // group style when both are present; with no main activity, time is not assigned here.
            Long style = (long)application.uiManager.dialogStyle;
            this.time = style;
            if (editRequest != null) {
                TabPageGroup tabGroup = editRequest.tabGroup;
                if (tabGroup != null) {
                    this.time = tabGroup.dialogStyle;
                }
            }
        }
        // A failure while building the dialog is logged under this class's tag and not rethrown to
        // the caller.
        try {
            this.showDialog();
        }
        catch (Exception exception) {
            ((Lev_ThisApplication)this.app).logError(exception, logTag, null);
            return;
        }
    }

    /**
     * Needs showDialog to have found the grid. Inflates one cell, appends it, shows the UI
     * manager's drawable for name and keeps name as the image's tag; clicks on the image go to a
     * kind 4 ThumbnailGridClickListener.
     */
    public void addThumbnail(String name, LayoutInflater inflater) {
        View thumbnailView = inflater.inflate(2131493033, null);
        ((GridLayout)this.thumbnailGrid).addView(thumbnailView);
        ImageView imageView = (ImageView)thumbnailView.findViewById(2131296899);
        Drawable drawable = ((Lev_ThisApplication)this.app).uiManager.getThumbnailDrawable(name, null);
        imageView.setImageDrawable(drawable);
        imageView.setTag(name);
        imageView.setOnClickListener(new ThumbnailGridClickListener(this, 4));
    }

    /**
     * Opens the category dialog with the same record, request and callback, then dismisses this
     * dialog and clears the dialog field. If opening throws, the error is logged under MoreClick
     * and this dialog stays open; if closing throws, it is logged under Close.
     */
    public void onMoreClick() {
        Lev_ThisApplication application = (Lev_ThisApplication)this.app;
        try {
            application.logEvent("Dialog_SelectThumbnailGrid.MoreClick: ", "action MoreClick", Lev_ThisApplication.actionLogLevel);
            new ThumbnailCategoryDialog((MemberRecord)this.publisher, (ActivityState)this.request, (Runnable)this.callback);
            try {
                ((AlertDialogHelper)this.dialog).dismissDialog();
                this.dialog = null;
                Lev_ThisApplication.onDialogClosed();
            }
            catch (Exception exception) {
                application.logError(exception, "Dialog_SelectThumbnailGrid.Close: ", null);
                return;
            }
        }
        catch (Exception exception) {
            application.logError(exception, "Dialog_SelectThumbnailGrid.MoreClick: ", null);
            return;
        }
    }

    public void populateCategories() {
        try {
            LinearLayout linearLayout = (LinearLayout)this.categoryContainer;
            if (linearLayout != null) {
                // View.post defers the fill, run by ClickCallback code 20, to later on the UI
                // thread; nothing happens before showDialog has found the container.
                ClickCallback clickCallback = new ClickCallback(20, this);
                linearLayout.post(clickCallback);
                return;
            }
        }
        catch (Exception exception) {
            ((Lev_ThisApplication)this.app).logError(exception, "Dialog_SelectThumbnailGrid.Populate_SelectorGrid_Thumbnail_Categories: ", null);
            return;
        }
    }

    /**
     * Parses a reading stored as one value per line in a fixed order: timestamp, provider,
     * latitude, longitude, altitude, accuracy, bearing, speed, time in ms, UTC timestamp, a flag
     * line, a distance and a start time in ms. Numeric lines go through parseDoubleOrNull, except
     * the two millisecond lines, which Long.parseLong reads.
     */
    public void fromStringData(String data) {
        ReportState reportState = (ReportState)this.dialog;
        try {
            parse: {
                // Cleared first so that input ending before the flag or speed lines leaves them
                // null.
                this.publisher = null;
                this.thumbnailGrid = null;
                // Null or empty input returns without touching isNew.
                if (data == null || data.isEmpty()) {
                    return;
                }
                // one value per line, in a fixed order
                Scanner scanner = new Scanner(data);
                // Running out of lines at any depth skips the rest and still reaches the success
                // path below, so a partial record keeps the fields read so far and counts as
                // valid.
                if (!scanner.hasNextLine()) break parse;
                String timestampLine = scanner.nextLine();
                Lev_ThisApplication application = reportState.app;
                // From here app holds the parsed timestamp, while the local application variable
                // keeps the real application.
                this.app = Util.parseDate(timestampLine, "yyyy-MM-dd HH:mm:ss");
                if (scanner.hasNextLine()) {
                    this.provider = scanner.nextLine();
                    if (scanner.hasNextLine()) {
                        String latitudeLine = scanner.nextLine();
                        this.latitude = Util.parseDoubleOrNull(latitudeLine);
                        if (scanner.hasNextLine()) {
                            String longitudeLine = scanner.nextLine();
                            this.context = Util.parseDoubleOrNull(longitudeLine);
                            if (scanner.hasNextLine()) {
                                String altitudeLine = scanner.nextLine();
                                this.resources = Util.parseDoubleOrNull(altitudeLine);
                                if (scanner.hasNextLine()) {
                                    String accuracyLine = scanner.nextLine();
                                    this.categoryContainer = Util.parseDoubleOrNull(accuracyLine);
                                    if (scanner.hasNextLine()) {
                                        String bearingLine = scanner.nextLine();
                                        this.gridWrapper = Util.parseDoubleOrNull(bearingLine);
                                        if (scanner.hasNextLine()) {
                                            String speedLine = scanner.nextLine();
                                            this.thumbnailGrid = Util.parseDoubleOrNull(speedLine);
                                            if (scanner.hasNextLine()) {
                                                // A non-numeric millisecond line throws and ends in
                                                // the catch block.
                                                this.time = Long.parseLong(scanner.nextLine().trim());
                                                if (scanner.hasNextLine()) {
                                                    String utcLine = scanner.nextLine();
                                                    // An empty UTC line stops parsing here, leaving the
                                                    // flag, distance and start time unread.
                                                    if (utcLine != null && !utcLine.isEmpty()) {
                                                        this.request = application.appTimer.parseDateUtc(utcLine);
                                                        if (scanner.hasNextLine()) {
                                                            String flagLine = scanner.nextLine().trim();
                                                            // Stores a Boolean that is true only when the
                                                            // trimmed line begins with P.
                                                            this.publisher = flagLine.startsWith("P");
                                                            if (scanner.hasNextLine()) {
                                                                String distanceLine = scanner.nextLine();
                                                                this.callback = Util.parseDoubleOrNull(distanceLine);
                                                                if (scanner.hasNextLine()) {
                                                                    this.startMs = Long.parseLong(scanner.nextLine().trim());
                                                                    // Example: distance 50.0, time 20000 and start 10000
                                                                    // give elapsed 10000 ms and a speed of 50.0 / 10000
                                                                    // * 1000 = 5.0 per second, replacing the speed
                                                                    // line's value; elapsed 900 ms gives null.
                                                                    long elapsedMs = this.time - this.startMs;
                                                                    // average per second over the elapsed interval; too short an interval gives none
                                                                    if (elapsedMs < 1000L || this.callback == null) {
                                                                        this.thumbnailGrid = null;
                                                                    } else {
                                                                        this.thumbnailGrid = (Double)this.callback / elapsedMs * 1000.0;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            this.isNew = true;
            return;
        }
        catch (Exception exception) {
            // Any exception marks the reading invalid and sets an error status, keeping whatever
            // fields were already set.
            reportState.app.instance.logError(exception, "Lev_ThisApplication.LocatedDeviceClass.LocInfoClass.fromStringDataOnly: ", null);
            this.statusText = "Bad Database Data";
            this.isNew = false;
            return;
        }
    }

    /**
     * Enables the positive button and disables the negative one; the helper must already exist, so
     * this belongs after showDialog creates it.
     */
    public void updateButtons() {
        ((AlertDialogHelper)this.dialog).positiveButton.setEnabled(true);
        ((AlertDialogHelper)this.dialog).negativeButton.setEnabled(false);
    }

    /**
     * Builds and shows the picker: the dialog is created from the helper's builder and shown, then
     * views in its content are looked up, styled and wired, and the category fill is posted last.
     */
    public void showDialog() {
        String logTag = "Dialog_SelectThumbnailGrid" + ".showDialog: ";
        this.context = LocaleHelper.appContext;
        this.resources = ((Context)this.context).getResources();
        Lev_ThisApplication application = (Lev_ThisApplication)this.app;
        // Settings are reloaded before the ThumbnailCategories preference is read, with the UI
        // manager's default list used when it is unset.
        application.loadSettings();
        this.provider = application.preferences.getString("ThumbnailCategories", application.uiManager.defaultThumbnailCategories);
        String title;
        Long zero = 0L;
        // A new entry preselects the edit request's thumbnail at index 0; an existing one
        // preselects the member's emoji name and thumbnail index, and its title string depends on
        // the alternate-title setting.
        if (this.isNew) {
            title = ((Resources)this.resources).getString(2131887363);
            ActiveConfig activeConfig = (ActiveConfig)this.request;
            String selected;
            if (activeConfig == null) {
                selected = null;
            } else {
                selected = activeConfig.details.thumbnail;
            }
            this.statusText = selected;
            this.startMs = zero;
        } else {
            boolean alternateTitle = application.useAlternateTitle;
            int titleId = 2131887367;
            if (alternateTitle) {
                titleId = 2131887373;
            }
            title = ((Resources)this.resources).getString(titleId);
            String thumbnail = ((MemberRecord)this.publisher).emojiName;
            this.statusText = thumbnail;
            this.startMs = ((MemberRecord)this.publisher).thumbnailIndex;
        }
        // A null index from the member becomes 0, and a missing name falls back to the first entry
        // of the UI manager's thumbnail list.
        if (this.startMs == null) {
            this.startMs = zero;
        }
        if (this.statusText == null) {
            this.statusText = (String)application.uiManager.thumbnails.get(0);
        }
        this.dialog = new AlertDialogHelper(application.mainActivity, 2131492959, false);
        Object viewObject = ((AlertDialogHelper)this.dialog).contentView;
        AlertDialogHelper helper = (AlertDialogHelper)this.dialog;
        AlertDialog.Builder builder = helper.builder;
        builder.setTitle(null);
        builder.setView(((View)viewObject));
        ThumbnailDialogCloseListener closeListener = new ThumbnailDialogCloseListener(this, 0);
        // All buttons get null labels; positive and neutral go to ThumbnailDialogCloseListener
        // kinds 0 and 1, and negative to DismissClickListener2.
        builder.setPositiveButton(null, closeListener);
        DismissClickListener2 dismissClickListener2 = new DismissClickListener2(0);
        builder.setNegativeButton(null, dismissClickListener2);
        ThumbnailDialogCloseListener closeListener2 = new ThumbnailDialogCloseListener(this, 1);
        builder.setNeutralButton(null, closeListener2);
        helper.dialog = builder.create();
        helper.showDialog();
        // After the dialog is shown, the content view's parts are looked up: the category row
        // here, then the title, a hidden label and four buttons wired to
        // ThumbnailGridClickListener kinds 0 to 3, two of them also given the log tag.
        this.categoryContainer = (LinearLayout)((View)viewObject).findViewById(2131297299);
        ((AlertDialogHelper)this.dialog).applyStyle(this.time.intValue());
        ((TextView)((View)viewObject).findViewById(2131298943)).setVisibility(View.GONE);
        ((TextView)((View)viewObject).findViewById(2131298771)).setText((CharSequence)title);
        ((Button)((View)viewObject).findViewById(2131297424)).setOnClickListener((View.OnClickListener)new ThumbnailGridClickListener(this, 0));
        ((Button)((View)viewObject).findViewById(2131298777)).setOnClickListener((View.OnClickListener)new ThumbnailGridClickListener(this, logTag, 1));
        ((Button)((View)viewObject).findViewById(2131298633)).setOnClickListener((View.OnClickListener)new ThumbnailGridClickListener(this, logTag, 2));
        ((Button)((View)viewObject).findViewById(2131298681)).setOnClickListener((View.OnClickListener)new ThumbnailGridClickListener(this, 3));
        this.gridWrapper = (LinearLayout)((View)viewObject).findViewById(2131297300);
        // The wrapper's current params are copied into FrameLayout params so that a gravity can be
        // set on them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(((LinearLayout)this.gridWrapper).getLayoutParams());
        // center horizontally
        layoutParams.gravity = 1;
        ((LinearLayout)this.gridWrapper).setLayoutParams(layoutParams);
        // The grid is stored before populateCategories, whose posted work runs later.
        this.thumbnailGrid = (GridLayout)((View)viewObject).findViewById(2131296736);
        this.populateCategories();
        this.updateButtons();
    }

    /**
     * Renders a short label into statusText and returns it: the provider's first three letters in
     * upper case, a space, then the time. longForm uses the absolute time when plainTime is set
     * and otherwise the time relative to now; the short form uses formatTimeOrDay with hour:minute
     * or month-day patterns and ????? as its fallback, so provider gps gives a label beginning
     * GPS. An invalid reading gives Invalid.
     */
    public String toStringShort(boolean longForm, boolean plainTime) {
        ReportState reportState = (ReportState)this.dialog;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (this.isNew) {
                if (longForm) {
                    // A provider shorter than three characters throws here; the error is logged
                    // and the previous statusText is returned unchanged.
                    stringBuilder.append(this.provider.substring(0, 3).toUpperCase());
                    stringBuilder.append(" ");
                    if (plainTime) {
                        String formatted = reportState.app.appTimer.formatTime(this.time);
                        stringBuilder.append(formatted);
                    } else {
                        Util dateFormatter = reportState.app.appTimer;
                        String relative = dateFormatter.formatTimeRelativeTo(this.time, dateFormatter.getTimestamp());
                        stringBuilder.append(relative);
                    }
                } else {
                    stringBuilder.append(this.provider.substring(0, 3).toUpperCase());
                    stringBuilder.append(" ");
                    String compact = "" + reportState.app.appTimer.formatTimeOrDay(this.time, "?????", "%tH:%<tM", "%tb%<td");
                    stringBuilder.append(compact);
                }
            } else {
                stringBuilder.append("Invalid");
            }
            this.statusText = stringBuilder.toString();
        }
        catch (Exception exception) {
            reportState.app.instance.logError(exception, "Lev_ThisApplication.LocatedDeviceClass.LocInfoClass.toStringShort: ", null);
        }
        return this.statusText;
    }

    /**
     * Only the reading form is rendered; the picker form falls back to Object's default.
     */
    @Override
    public String toString() {
        if (this.kind != 1) {
            return super.toString();
        }
        ReportState reportState = (ReportState)this.dialog;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // An invalid reading prints only the field labels with empty values.
            if (!this.isNew) {
                stringBuilder.append("LocTimestamp: \nLocationProvider: \nLatitude: \nLongitude: \nAltitude: \nAccuracy: \nBearing: \nSpeed: \nLocTime_ms: \n\n");
            } else {
                stringBuilder.append(reportState.app.appTimer.formatTimestampLocal((Timestamp)this.app));
                stringBuilder.append("\n");
                if (this.provider == null) {
                    stringBuilder.append("LocationProvider: ?\n");
                } else {
                    stringBuilder.append("LocationProvider: ");
                    stringBuilder.append(this.provider);
                    stringBuilder.append("\n");
                }
                Lev_ThisApplication application = reportState.app;
                if (this.latitude == null) {
                    stringBuilder.append("Latitude: ?\n");
                } else {
                    Locale locale = application.instance.locale;
                    // Latitude and longitude print with seven decimals in the app's locale; a null
                    // field prints ? instead.
                    stringBuilder.append(String.format(locale, "Latitude: %.7f\n", (Double)this.latitude));
                }
                String longitude = this.context == null ? "Longitude: ?\n" : String.format(application.instance.locale, "Longitude: %.7f\n", (Double)this.context);
                stringBuilder.append(longitude);
                // Altitude, accuracy, bearing and speed are truncated by intValue, so an altitude
                // of 123.9 prints as 123m.
                String altitude = this.resources == null ? "Altitude: ?\n" : String.format(application.instance.locale, "Altitude: %dm\n", Integer.valueOf(((Double)this.resources).intValue()));
                stringBuilder.append(altitude);
                String accuracy = this.categoryContainer == null ? "Accuracy: ?\n" : String.format(application.instance.locale, "Accuracy: +/-%dm\n", Integer.valueOf(((Double)this.categoryContainer).intValue()));
                stringBuilder.append(accuracy);
                String bearing = this.gridWrapper == null ? "Bearing: ?\n" : String.format(application.instance.locale, "Bearing: %d N360\n", Integer.valueOf(((Double)this.gridWrapper).intValue()));
                stringBuilder.append(bearing);
                String speed = this.thumbnailGrid == null ? "Speed: ?\n" : String.format(application.instance.locale, "Speed: %dm/s\n", Integer.valueOf(((Double)this.thumbnailGrid).intValue()));
                stringBuilder.append(speed);
                // The location time is printed as raw milliseconds, then formatted in local and in
                // UTC time.
                stringBuilder.append(String.format(application.instance.locale, "LocTime_ms: %d\n", this.time));
                stringBuilder.append("LocTime_ms: ");
                stringBuilder.append(application.appTimer.formatLocal("yyyy-MM-dd HH:mm:ss z", this.time.longValue()));
                stringBuilder.append("\nLocTime_ms: ");
                stringBuilder.append(application.appTimer.formatUtc("yyyy-MM-dd HH:mm:ss z", this.time.longValue()));
                stringBuilder.append("\nLocTimeUTC: ");
                // With no UTC timestamp a ? is printed and the current-time block follows;
                // otherwise the timestamp is printed in several forms along with its millisecond
                // value.
                if (this.request == null) {
                    stringBuilder.append("?");
                } else {
                    stringBuilder.append(application.appTimer.formatTimestampUtc((Timestamp)this.request));
                    stringBuilder.append("\nLocTimeUTC: ");
                    stringBuilder.append(application.appTimer.formatTimestamp((Timestamp)this.request, "yyyy-MM-dd HH:mm:ss z", null, null));
                    stringBuilder.append("\n");
                    long utcTime = ((Timestamp)this.request).getTime();
                    stringBuilder.append(String.format(application.instance.locale, "LocTimeUTC_UTCms: %d\n", Long.valueOf(utcTime)));
                    stringBuilder.append("LocTimeUTC_UTCms: ");
                    stringBuilder.append(application.appTimer.formatLocal("yyyy-MM-dd HH:mm:ss z", utcTime));
                    stringBuilder.append("\nLocTimeUTC_UTCms: ");
                    stringBuilder.append(application.appTimer.formatUtc("yyyy-MM-dd HH:mm:ss z", utcTime));
                }
                stringBuilder.append("\nL2getTimestamp: ");
                // The current time from the app timer is printed raw, in local and in UTC,
                // followed by the reading's age.
                long now = application.appTimer.getTimestamp();
                stringBuilder.append(now);
                stringBuilder.append("\nL2getTimestamp: ");
                stringBuilder.append(application.appTimer.formatLocal("yyyy-MM-dd HH:mm:ss z", now));
                stringBuilder.append("\nL2getTimestamp: ");
                stringBuilder.append(application.appTimer.formatUtc("yyyy-MM-dd HH:mm:ss z", now));
                stringBuilder.append("\n");
                Locale locale2 = application.instance.locale;
                stringBuilder.append("Loc: " + application.appTimer.formatAge(this.time) + " ago\n");
            }
            this.statusText = stringBuilder.toString();
        }
        catch (Exception exception) {
            // A failure here marks the reading invalid and returns an error status.
            reportState.app.instance.logError(exception, "Lev_ThisApplication.LocatedDeviceClass.LocInfoClass.toString: ", null);
            this.statusText = "Bad locInfo Data";
            this.isNew = false;
        }
        return this.statusText;
    }
}
