/*
 * Click listener with two behaviours, chosen by which constructor built it. The four-argument form
 * (kind 0) handles a tap on a beacon device entry. It hides the button, then does one of two
 * things: for a label with no bound member, it opens an edit dialog for a member record filled
 * from the scanned beacon, with the freshest location fix and an icon picked by device type code;
 * for a label with a bound member, it opens that member's dialog. Either way it then clicks one of
 * the owner's toggles. The two-argument form (kind 1) finds a named public method taking a View on
 * the host view's context chain, caches the method and its context after the first lookup, and
 * invokes it.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.beacon.BeaconDevice;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Objects;

import app.device.LogEntry;

public final class DeviceIconClickListener implements View.OnClickListener {
    /**
     * The button hidden on a device tap (kind 0), or the view whose context chain is searched for
     * the handler (kind 1).
     */
    public final View view;
    /**
     * The beacon device for kind 0, or the handler method name for kind 1.
     */
    public final Object tag;
    /**
     * Holds the member label TextView for kind 0; for kind 1 it starts null and caches the
     * resolved Method after the first click.
     */
    public Object method;
    /**
     * The BeaconMemberView for kind 0; for kind 1 the context that declares the resolved method,
     * set together with method.
     */
    public Object owner;
    /**
     * Selects the branch in onClick: 0 for the device tap, any other value for the reflective
     * handler.
     */
    public final int kind;

    public DeviceIconClickListener(final BeaconMemberView owner, final Button view, final BeaconDevice tag, final TextView method) {
        this.kind = 0;
        this.owner = owner;
        this.view = view;
        this.tag = tag;
        this.method = method;
    }

    /**
     * Kind 1: method and owner stay null until the first click resolves them.
     */
    public DeviceIconClickListener(final View hostView, final String attrValue) {
        this.kind = 1;
        this.view = hostView;
        this.tag = attrValue;
    }

    @Override
    public void onClick(final View view) {
        // Both fields are read once here, and each branch casts them to the types its constructor
        // stored.
        final Object tag = this.tag;
        final View hostView = this.view;
        switch (this.kind) {
            case 0: {
                final View memberLabel = (TextView) this.method;
                final BeaconDevice beaconDevice = (BeaconDevice) tag;
                final BeaconMemberView beaconMemberView = (BeaconMemberView) this.owner;
                final MainController parentScreen = beaconMemberView.parentScreen;
                final MainController parentScreen2 = beaconMemberView.parentScreen;
                final Locale dateLocale = parentScreen.app.dateLocale;
                try {
                    ((Button) hostView).setVisibility(View.GONE);
                    final BeaconDevice clickedDevice = (BeaconDevice) view.getTag();
                    // A type code of 9100 skips the scan-state refresh; the same code later picks
                    // toggleK instead of toggleC.
                    if (beaconDevice.typeCode != 9100) {
                        beaconMemberView.refreshScanState();
                    }
                    // A label with no tag has no member bound yet, so a new member record is
                    // built; otherwise the MemberRecord stored on the label is opened.
                    if (memberLabel.getTag() == null) {
                        // Only an editable host builds a new record; otherwise nothing opens, but
                        // the toggle below is still clicked.
                        if (beaconMemberView.host.editable) {
                            // Starts from the stored record found by the current group's id, then
                            // overwrites its member fields with the beacon's address, ids, status,
                            // version, JSON, scan time, position and name.
                            final ReportState report = parentScreen2.toReportState(parentScreen2.app.sqlite.historyTable.findRecord(parentScreen2.screen.currentGroup.id));
                            report.member.bmSensorAddr = beaconDevice.getAddress();
                            final MemberRecord member = report.member;
                            member.bmSensorFullSensorId = beaconDevice.idKey;
                            member.bmSensorId = beaconDevice.addrKey;
                            // isConfig is checked first, so a beacon with both flags set gets 3;
                            // type-3 beacons get 5 and all others 1.
                            if (beaconDevice.isConfig) {
                                report.member.statusCode = 3L;
                            }
                            else if (beaconDevice.isType3) {
                                report.member.statusCode = 5L;
                            }
                            else {
                                report.member.statusCode = 1L;
                            }
                            report.member.bmSensorVersion = (long) beaconDevice.typeCode;
                            report.member.jsonData = beaconDevice.toJson();
                            report.member.bmSensorLastScanMs = beaconDevice.scanTime;
                            final Lev_ThisApplication app = parentScreen2.app;
                            final LocationTracker tracker = app.locationTracker;
                            LogEntry fix;
                            Double latitude;
                            Double longitude;
                            // A position is set only when the tracker exists and has a network
                            // fix; otherwise latitude and longitude are cleared to null.
                            if (tracker != null && (fix = tracker.netFix) != null) {
                                final LogEntry lastFix = app.lastFix;
                                // the fix with the larger duration value is used
                                if (lastFix != null) {
                                    // Example: an app fix with duration 40 against a network fix
                                    // with 60 picks the network fix, and a tie also picks it; with
                                    // no app fix the network fix stands.
                                    if (lastFix.duration <= parentScreen2.app.locationTracker.netFix.duration) {
                                        fix = parentScreen2.app.locationTracker.netFix;
                                    }
                                    else {
                                        fix = parentScreen2.app.lastFix;
                                    }
                                }
                                latitude = fix.latitude;
                                longitude = fix.longitude;
                            }
                            else {
                                latitude = null;
                                longitude = null;
                            }
                            final MemberRecord positioned = report.member;
                            positioned.latitude = latitude;
                            positioned.longitude = longitude;
                            // The device name becomes the member's first name unless type 311
                            // replaces it below.
                            positioned.firstName = beaconDevice.deviceName;
                            positioned.bmSensorAddr = beaconDevice.getAddress();
                            String iconName;
                            // Maps the type code to a drawable name; any code not listed falls
                            // back to the grey 32 icon.
                            switch (beaconDevice.typeCode) {
                                case 13: {
                                    iconName = "sensor_red_32";
                                    break;
                                }
                                case 23: {
                                    iconName = "sensor_blue_32";
                                    break;
                                }
                                case 27: {
                                    iconName = "sensor_purple_32";
                                    break;
                                }
                                case 110: {
                                    iconName = "sensor_s4_48";
                                    break;
                                }
                                case 123: {
                                    iconName = "sensor_e6_48";
                                    break;
                                }
                                case 311: {
                                    // The name becomes a resource string plus the server time as
                                    // weekday and hour:minute, for example "Tue 14:05" in an
                                    // English display locale.
                                    final String format = String.format(app.displayLocale, "%ta %<tH:%<tM", Long.valueOf(parentScreen2.timeSource.getServerTime()));
                                    report.member.firstName = parentScreen2.context.getString(2131887402) + " " + format;
                                    iconName = "apple_airtag_48";
                                    break;
                                }
                                case 9100: {
                                    iconName = "sensor_whysor_48";
                                    break;
                                }
                                case 141: {
                                    iconName = "sensor_i3_48";
                                    break;
                                }
                                case 142: {
                                    iconName = "sensor_s1_48";
                                    break;
                                }
                                case 133: {
                                    iconName = "sensor_b10w_48";
                                    break;
                                }
                                case 134: {
                                    iconName = "sensor_d15n_48";
                                    break;
                                }
                                case 135: {
                                    iconName = "sensor_e8_48";
                                    break;
                                }
                                case 151: {
                                    iconName = "sensor_c10_48";
                                    break;
                                }
                                case 152: {
                                    iconName = "sensor_i7_48";
                                    break;
                                }
                                case 153: {
                                    iconName = "sensor_e7_48";
                                    break;
                                }
                                case 154: {
                                    iconName = "sensor_p1_48";
                                    break;
                                }
                                default: {
                                    iconName = "sensor_grey_32";
                                    break;
                                }
                            }
                            final MemberRecord iconRecord = report.member;
                            // requireNonNull throws when the app's icon name table is missing; the
                            // catch below then logs it and no dialog is built.
                            Objects.requireNonNull(app.iconNames);
                            iconRecord.memberIcon = iconName;
                            final MemberRecord markerRecord = report.member;
                            Objects.requireNonNull(app.iconNames);
                            markerRecord.memberIcon = iconName;
                            // Built with the filled report and mode 5; no reference to it is kept
                            // here.
                            new EditMemberDialog(parentScreen2.screen, report, 5);
                        }
                    }
                    else {
                        // The member stored on the label is wrapped in a report, and its member is
                        // bound to a MemberDialog with argument false.
                        final ReportState report = parentScreen2.toReportState((MemberRecord) memberLabel.getTag());
                        new MemberDialog(parentScreen2.screen, report.member).bindMember(false);
                    }
                    (beaconDevice.typeCode == 9100 ? beaconMemberView.toggleK : beaconMemberView.toggleC).performClick();
                }
                catch (Exception ex) {
                    // Any failure, including a ClassCastException from the casts above, is logged
                    // and swallowed, so the click does not propagate an exception.
                    parentScreen2.app.logException(ex, "MemberIconsGrid.rlDeviceListItem.onClick: ", null);
                }
                return;
            }
            default: {
                // resolves the android:onClick handler on the view's context chain
                if (this.method == null) {
                    // The lookup runs only on the first click; later clicks reuse the cached
                    // method and owner.
                    final String methodName = (String) tag;
                    Context context = hostView.getContext();
                    while (context != null) {
                        try {
                            // Restricted contexts are skipped, and the walk moves on to their base
                            // context.
                            if (!context.isRestricted()) {
                                // getMethod finds only public methods, declared or inherited, with
                                // a single View parameter; a miss throws NoSuchMethodException.
                                final Method found = context.getClass().getMethod(methodName, View.class);
                                if (found != null) {
                                    this.method = found;
                                    this.owner = context;
                                    break;
                                }
                            }
                        }
                        catch (NoSuchMethodException ex2) {
                            // not declared here, the base context is searched next
                        }
                        // Unwraps ContextWrapper layers; a context that is not a wrapper ends the
                        // walk with null.
                        context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
                    }
                    // A match breaks out while context is still set, so null here means no context
                    // in the chain declared the method.
                    if (context == null) {
                        final int id = hostView.getId();
                        // An id of -1 (View.NO_ID) adds no id text; otherwise the resource entry
                        // name is quoted, for example " with id 'save_button'".
                        final String idText = id == -1 ? ""
                                : " with id '" + hostView.getContext().getResources().getResourceEntryName(id) + "'";
                        throw new IllegalStateException("Could not find method " + methodName
                                + "(View) in a parent or ancestor Context for android:onClick attribute defined on view "
                                + String.valueOf(hostView.getClass()) + idText);
                    }
                }
                // Invoked on the context that declared it, with the clicked view as the argument.
                try {
                    ((Method)this.method).invoke((Context) this.owner, view);
                }
                catch (IllegalAccessException ex3) {
                    // Reflection failures are rethrown unchecked, keeping the original exception
                    // as the cause.
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", ex3);
                }
                catch (InvocationTargetException ex4) {
                    throw new IllegalStateException("Could not execute method for android:onClick", ex4);
                }
            }
        }
    }
}
