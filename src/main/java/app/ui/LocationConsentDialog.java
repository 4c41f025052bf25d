/*
 * Shows a dialog that asks for location consent and the fine and background location permissions,
 * then acts on the user's answer. The constructor resolves the application and, when a callback
 * activity is given, tells the main activity a dialog is opening and calls showDialog. showDialog
 * inflates the layout, takes a snapshot of the permission state, and wires the buttons to listener
 * objects that call back into this instance. onSaveClick reads the view fields that showDialog
 * fills in, so it can only run after showDialog. It either requests the fine permission, or
 * records consent and starts location updates, or reports a decline, and it dismisses the dialog
 * when finished.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.Util;
import app.device.SqlUtils;

public final class LocationConsentDialog {

    /**
     * These view fields stay null until showDialog finds them in the inflated layout. onSaveClick
     * reads fineMessage, positiveButton and okButton.
     */
    public TextView fineMessage, backgroundMessage;
    public Button positiveButton;
    public ToggleButton consentToggle;
    public TextView deniedTitle;
    public Button settingsButton;
    public TextView backgroundText;
    public Button backgroundButton, negativeButton, okButton;
    /**
     * Wraps the AlertDialog and its builder, and is replaced on each showDialog call.
     */
    public AlertDialogHelper dialog;
    /**
     * Set by showDialog to the proceed or request_permission string and logged by onSaveClick. The
     * local variable of the same name later in showDialog does not change it.
     */
    public String actionLabel;
    /**
     * A snapshot of the permission state taken by showDialog and used only there to choose
     * visibilities. onSaveClick asks app.hasPermission again instead of reading these.
     */
    public boolean fineGranted;
    public boolean backgroundGranted;
    public Context context;
    public Resources resources;
    public final Lev_ThisApplication app;
    public final app.device.AppSettings settings;
    public final LocaleBaseActivity callback;
    /**
     * Holds an int colour widened to long, and is narrowed back to int when showDialog styles the
     * dialog.
     */
    public Long accentColor;

    public LocationConsentDialog(final String title, final String message_1, final String message_2, final String btnText, final LocaleBaseActivity updateDialog) {
        final String tag = "Dialog_LocationConsent2".concat(".NEW: ");
        context = LocaleHelper.appContext;
        resources = context.getResources();

        app = (Lev_ThisApplication) context.getApplicationContext();
        settings = app.settings;
        callback = updateDialog;
        // The final fields are assigned before this return because Java requires every blank final
        // to be set on each path out of a constructor. With a null callback no dialog is shown and
        // accentColor stays null.
        if (callback == null) { return;}
        accentColor = (long) ContextCompat.getColor(context, R.color.whitePure);

        // The main activity is notified before showing, but when it is absent the dialog still
        // opens.
        LevActivity_Main act = app.mainActivity;
        if (act != null) {
            act.onDialogOpening();
        }
        // Any exception while building the dialog is logged with tag and swallowed, so the
        // constructor still returns an instance whose view fields may be null.
        try {
            showDialog( title, message_1, message_2, btnText);
        } catch (Exception e) {
            app.logError(e, tag, null);
        }
    }

    /**
     * Runs from the panel listeners. When consent is already recorded and the fine permission is
     * missing, it takes two taps. A tap while fineMessage is hidden only reveals it and relabels
     * both positive buttons to request_permission. The next tap hides it, restores proceed and
     * asks the system for ACCESS_FINE_LOCATION. For example, if showDialog had message_1 and the
     * permission was missing, fineMessage starts visible, so the first tap already sends the
     * request.
     */
    public void onSaveClick() {
        final String tag = "Dialog_LocationConsent2".concat(".SaveClick: ");
        boolean permissionGranted = false, finish = false;
        if (app.hasLocationConsent()) {
            app.logAction(tag, "action onPositive ".concat((actionLabel == null) ? "" : actionLabel), Lev_ThisApplication.LOG_ACTION);
            // Below API 23 the permission is granted at install, so it counts as granted straight
            // away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!app.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (fineMessage.getVisibility() == View.GONE) {
                        fineMessage.setVisibility( View.VISIBLE);
                        // The dialog's own positive button and the layout's button are relabelled
                        // together on every path, so their texts match.
                        dialog.positiveButton.setText(resources.getString(R.string.request_permission));
                        positiveButton.setText(resources.getString(R.string.request_permission));
                    } else {
                        fineMessage.setVisibility(View.GONE);
                        dialog.positiveButton.setText(resources.getString(R.string.proceed));
                        positiveButton.setText(resources.getString(R.string.proceed));
                        // The system delivers the user's answer to app.currentActivity's
                        // onRequestPermissionsResult with this request code.
                        int REQUEST_LOCATION = 120;
                        ActivityCompat.requestPermissions(app.currentActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                        // close only when the system will show the rationale
                        if (ActivityCompat.shouldShowRequestPermissionRationale(callback, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            finish = true;
                        }
                    }
                } else {
                    permissionGranted = true;
                    finish = true;
                    fineMessage.setVisibility(View.GONE);
                    dialog.positiveButton.setText(resources.getString(R.string.proceed));
                    positiveButton.setText(resources.getString(R.string.proceed));

                }
            } else {
                permissionGranted = true;
                finish = true;
                fineMessage.setVisibility(View.GONE);
                dialog.positiveButton.setText(resources.getString(R.string.proceed));
                positiveButton.setText(resources.getString(R.string.proceed));
            }
            // okButton is hidden on every consented tap, whichever branch ran.
            okButton.setVisibility(View.GONE);
            // Only when the fine permission is held: consent is stored, the main activity is
            // notified, its refresh toggle's click listener is run through performClick, and
            // location updates are requested.
            if (permissionGranted) {
                app.setLocationConsent(tag, true);

                LevActivity_Main act = app.mainActivity;
                if (act != null) {
                    act.onLocationConsentGranted();


                    app.mainActivity.refreshToggle.performClick();
                }
                app.locationUpdater.requestUpdates(true);
            }
            // After a request whose rationale check returned false, finish stays false and the
            // dialog stays open for another tap.
            if (finish) {
                dialog.dismissDialog();
            }
        } else {
            if (!app.hasLocationConsent()) {
                LevActivity_Main act = app.mainActivity;
                if (act != null) {
                    act.onConsentDeclined.run();
                }
                dialog.dismissDialog();
            }
        }
    }
    /**
     * Reads the permission state, then builds and shows the AlertDialog, then finds and wires the
     * views. It needs accentColor to be set, which the constructor does before calling it. The
     * listener action codes are PanelClickListener 0 and 1 for the two positive buttons and 2 for
     * the toggle. ConsentButtonClick uses 0 to 3 for the negative, ok, settings and background
     * buttons.
     */
    public void showDialog(String title, final String message_1, final String message_2, final String btnText) {
        final String tag = "Dialog_LocationConsent2".concat(".showDialog: ").concat(title).concat(" ");
        context = LocaleHelper.appContext;
        resources = context.getResources();
        long lastConsent = app.lastConsentTime;
        fineGranted = true;
        backgroundGranted = true;
        // Runtime permissions are checked from API 23, and ACCESS_BACKGROUND_LOCATION is checked
        // only from API 30. Below those levels the flags keep their starting value of true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fineGranted = app.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            ActivityCompat.shouldShowRequestPermissionRationale( callback, Manifest.permission.ACCESS_FINE_LOCATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                backgroundGranted = app.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                ActivityCompat.shouldShowRequestPermissionRationale(callback, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                String permLabel = app.getPackageManager().getBackgroundPermissionOptionLabel().toString();
            }
        }
        actionLabel = (fineGranted) ? resources.getString(R.string.proceed) : resources.getString(R.string.request_permission);


        dialog = new AlertDialogHelper(callback, R.layout.dialog_consent_location, false);
        View v = dialog.contentView;

        AlertDialog.Builder builder = dialog.builder;
        // the inflated layout becomes the dialog's view
        builder.setTitle(null);
        builder.setIcon(null);
        builder.setView(v);
        builder.setPositiveButton(null, null);

        // The neutral listener also receives btnText, while the negative one does not.
        builder.setNegativeButton(null, new DialogButtonListener(this, tag));
        builder.setNeutralButton(null, new DialogButtonListener(this, tag, btnText));


        dialog.dialog = builder.create();

        dialog.showDialog();

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);

        // accentColor is unboxed and narrowed to int here, and a null value would throw at this
        // point.
        dialog.applyStyle((int) accentColor.longValue());

        dialog.positiveButton.setOnClickListener(new PanelClickListener( this, 0));

        TextView title_1 = (TextView) v.findViewById(R.id.tvTitle_1);
        title_1.setText(title);

        Button appInfoButton = (Button) v.findViewById(R.id.btnAppInfoLink);
        appInfoButton.setOnClickListener(new ClickHandler4( this, tag, btnText));

        ll = (LinearLayout) v.findViewById(R.id.llAppSettings);
        ll.setVisibility(View.VISIBLE);


        positiveButton = (Button) v.findViewById(R.id.btnLocationConsentPositive);
        positiveButton.setOnClickListener(new PanelClickListener( this, 1));
        positiveButton.setVisibility(View.VISIBLE);

        fineMessage = (TextView) v.findViewById(R.id.tvLocationSettingMessage_Fine);
        // With message_1 given, fineMessage is visible only while the fine permission is missing.
        // onSaveClick uses that visibility to tell a first tap from a second.
        if (message_1 != null) {
            String message = message_1;
            fineMessage.setText(message);
            fineMessage.setVisibility(fineGranted ? View.GONE : View.VISIBLE);
        } else {
            fineMessage.setVisibility(View.GONE);
        }

        backgroundMessage = (TextView) v.findViewById(R.id.tvLocationSettingMessage_Background);
        if (message_2 != null) {
            String message = message_2;
            backgroundMessage.setText(message);
            backgroundMessage.setVisibility( View.VISIBLE);
        } else {
            backgroundMessage.setVisibility( View.GONE);
        }

        TextView tv = (TextView) v.findViewById(R.id.tvLabelConsent);
        tv.setVisibility(View.GONE);

        ProgressBar progress = (ProgressBar) v.findViewById(2131297606);
        progress.setVisibility(View.GONE);

        // The toggle is first disabled, then app.setToggleEnabled decides its state from whether
        // consent is missing.
        consentToggle = (ToggleButton) v.findViewById(R.id.tbConsent);
        consentToggle.setEnabled(false);
        consentToggle.setOnClickListener(new PanelClickListener(this, 2));
        boolean enableToggle = !app.hasLocationConsent();
        boolean permissionGranted = app.permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        app.setToggleEnabled(consentToggle, enableToggle);

        // Worked cases: with no consent, the buttons are enabled and labelled delete_data. With
        // consent and the fine permission, they are enabled and labelled proceed. With consent but
        // no fine permission, both buttons are disabled with the proceed label.
        boolean canProceed = enableToggle || permissionGranted;

        dialog.positiveButton.setEnabled(canProceed);
        positiveButton.setEnabled(canProceed);
        // This local shadows the field, so the actionLabel field keeps the value set earlier.
        String actionLabel = enableToggle ? resources.getString(R.string.delete_data) : resources.getString(R.string.proceed);
        dialog.positiveButton.setText(actionLabel);
        positiveButton.setText(actionLabel);

        tv = (TextView) v.findViewById(R.id.tvAndroid11Options);
        tv.setVisibility( (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) ? View.GONE : View.VISIBLE);

        deniedTitle = (TextView) v.findViewById(R.id.tvDeniedTitle);
        settingsButton = (Button) v.findViewById(R.id.btnAppLocationAccess);
        // The settings shortcut is offered only on API 23 and up when fine location is missing.
        if ((!fineGranted) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            deniedTitle.setVisibility( View.VISIBLE);
            deniedTitle.setText( resources.getString(R.string.last_resort));
            settingsButton.setVisibility( View.VISIBLE);
            settingsButton.setEnabled( true);

            settingsButton.setOnClickListener(new ConsentButtonClick( this, tag, 2));
        } else {
            deniedTitle.setVisibility( View.GONE);
            settingsButton.setVisibility( View.GONE);
        }

        backgroundText = (TextView) v.findViewById(R.id.tvBackgroundNotGranted);
        backgroundButton = (Button) v.findViewById(R.id.btnBackgroundLocationAccess);
        // Below API 30 the whole background section is hidden. From API 30 on, its text shows only
        // once fine location is held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            backgroundText.setVisibility( View.GONE);
            backgroundButton.setVisibility( View.GONE);
        } else {
            // When the background permission is missing, the text gets warning colour and style
            // plus a step list assembled from string resources through SqlUtils.build. The button
            // is shown and enabled only when fine location is held.
            if (!backgroundGranted) {
                backgroundText.setVisibility((fineGranted) ? View.VISIBLE : View.GONE);
                backgroundText.setTextColor(this.app.iconTheme.warningColor);
                Lev_ThisApplication.applyTextStyle(backgroundText, app.iconTheme.warningStyle);

                String background_preface = resources.getString(2131886771);
                String permLabel_2 = resources.getString(R.string.permission_menu_item_label);
                String backgroundPermissionDesc = resources.getString(2131886760);
                String followSteps = resources.getString(2131886765);
                String permLabel_3 = resources.getString(R.string.tab_application_settings);
                String permLabelLocation = resources.getString(R.string.permissions);

                String backgroundMenu = SqlUtils.build(new StringBuilder().append(background_preface).append("\n\"")
                        .append(permLabel_2).append("\"\n").append(backgroundPermissionDesc).append("\n")
                        .append(followSteps).append(" :-\n\t-\t").append(permLabel_3), "\n\t-\t", permLabelLocation);
                backgroundText.setText(backgroundMenu);


                backgroundButton.setVisibility( fineGranted ? View.VISIBLE : View.GONE);
                backgroundButton.setEnabled(fineGranted );
                backgroundButton.setOnClickListener(new ConsentButtonClick(this, tag, 3));
            } else {
                // When the background permission is already held, similar step text is shown in
                // normal styling, with no button.
                backgroundText.setVisibility( fineGranted ? View.VISIBLE : View.GONE);
                backgroundText.setTextColor(app.iconTheme.normalColor);
                Lev_ThisApplication.applyTextStyle(backgroundText, app.iconTheme.normalStyle);
                String locationMenu = resources.getString(R.string.you_can_use_this_feature_in_the_background_if_you_allow);
                locationMenu += "\n" + "\"" + resources.getString( R.string.permission_menu_item_label) + "\".\n" +
                        resources.getString( R.string.select_this_option) + " :-" + "\n\t-\t" + resources.getString(R.string.tab_application_settings) + "\n\t-\t" + resources.getString( R.string.permissions);
                backgroundText.setText(locationMenu);
                backgroundButton.setVisibility( View.GONE);
            }
        }

        negativeButton = (Button) v.findViewById(R.id.btnLocationConsentNegative);
        negativeButton.setOnClickListener(new ConsentButtonClick( this, tag, 0));
        // The negative button is hidden below API 23.
        negativeButton.setVisibility( (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) ? View.GONE : View.VISIBLE);

        okButton = (Button) v.findViewById(2131296392);
        // Starts hidden, and onSaveClick hides it again on every consented tap.
        okButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new ConsentButtonClick( this, tag, 1));
        okButton.setVisibility( View.GONE);

    }
}
