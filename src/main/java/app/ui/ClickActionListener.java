/*
 * Handles clicks for the views of the start screen: a single listener class serves many views, and
 * the actionId fixed at construction selects which case of onClick runs. Most cases first log the
 * click through the application's logClick with the pressed view's resource id. They then act on
 * the owning LevActivity_Start: requesting runtime permissions through ActivityCompat on the
 * application's appContext, opening the app settings, switching which panels are visible, stepping
 * the slide show or opening dialogs. The activity, its application object and that appContext are
 * the shared state the cases read or change, and each permission request is skipped when
 * appContext is null.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import app.ui.AppContext;

import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * Each instance is built for one view with fixed values and holds no mutable state of its own, so
 * a given view always runs the same case.
 */
public final class ClickActionListener implements View.OnClickListener {

    /**
     * Passed as the first argument of every logClick call, and in cases 22 and 23 as the first
     * argument of setPrimaryToggle or setSecondaryToggle.
     */
    public final String logTag;
    /**
     * Chooses the case in onClick: values 0 to 28 have their own case, and every other value,
     * negatives included, runs the default case for the contacts permission.
     */
    public final int actionId;
    /**
     * Supplies the views, panels, resources and application object that the cases work on.
     */
    public final LevActivity_Start activity;

    /**
     * Only stores the arguments; a null activity fails at the first click, since every case reads
     * owner.application.
     */
    public ClickActionListener(LevActivity_Start activity, String logTag, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
        this.logTag = logTag;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends with return, so no case falls through into the next one.
        final LevActivity_Start owner = this.activity;
        final String tag = this.logTag;
        switch (actionId) {
            // Telephone permission: if the phone indicator view's tag equals the stop-asking
            // marker, the user is sent to the app settings. Otherwise READ_PHONE_STATE alone is
            // requested with request code 160, which ActivityCompat hands back to the host
            // activity's permission result callback.
            case 0: {
                owner.application.logClick(tag, "pressed btnPermissionTelephone", AppContext.LOG_TAG, R.id.btnPermissionTelephone);
                // The indicator's tag must be set before this click; a null tag throws a
                // NullPointerException on equals.
                if (owner.telephonePermissionView.getTag().equals("PERMISSION_DENIED_STOP_ASKING")) {
                    owner.application.openAppSettings(owner.application.startScreen);
                } else {
                    DialogHost dialogHost = owner.application.appContext;
                    if (dialogHost != null) {
                        ActivityCompat.requestPermissions(dialogHost,
                                new String[]{android.Manifest.permission.READ_PHONE_STATE}, 160);
                    }
                }
                return;
            }

            // Opens the app settings directly, with no permission check or setInteractive call.
            case 1: {
                owner.application.logClick(tag, "pressed btnAppSettings", AppContext.LOG_TAG, R.id.btnAppSettings);
                owner.application.openAppSettings(owner.application.startScreen);
                return;
            }

            // Grant-all request under code 100: contacts, phone state, fine and coarse location,
            // one image permission and, only when smsEnabled, SEND_SMS.
            case 2: {
                owner.application.logClick(tag, "pressed btnPermissionGrantAll", AppContext.LOG_TAG, R.id.btnPermissionGrantAll);
                Lev_ThisApplication appRef = owner.application;
                DialogHost dialogHost = appRef.appContext;
                if (dialogHost != null) {
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    boolean hasSms = appRef.smsEnabled;
                    // From API 33 (TIRAMISU) the image permission is READ_MEDIA_IMAGES, below it
                    // WRITE_EXTERNAL_STORAGE. Example: API 33 with smsEnabled true asks for six
                    // permissions ending in READ_MEDIA_IMAGES and SEND_SMS, while API 30 with
                    // smsEnabled false asks for five ending in WRITE_EXTERNAL_STORAGE.
                    if (sdk >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        if (hasSms) {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_CONTACTS,
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.READ_MEDIA_IMAGES,
                                            android.Manifest.permission.SEND_SMS
                                    }, 100);
                        } else {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_CONTACTS,
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.READ_MEDIA_IMAGES
                                    }, 100);
                        }
                    } else {
                        if (hasSms) {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_CONTACTS,
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            android.Manifest.permission.SEND_SMS
                                    }, 100);
                        } else {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_CONTACTS,
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, 100);
                        }
                    }
                }
                return;
            }

            // The topic panel starts the app through the same startApp call as case 26, with no
            // setInteractive call before it.
            case 3: {
                owner.application.logClick(tag, "pressed llTopicPanel", AppContext.LOG_TAG, R.id.llTopicPanel);
                owner.startApp();
                return;
            }

            // Fine and coarse location are requested together with code 120; unlike case 0 there
            // is no tag check and no settings fallback here.
            case 4: {
                owner.application.logClick(tag, "pressed btnPermissionGrant", AppContext.LOG_TAG, R.id.btnPermissionGrant);
                DialogHost dialogHost = owner.application.appContext;
                if (dialogHost != null) {
                    ActivityCompat.requestPermissions(dialogHost,
                            new String[]{
                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                            }, 120);
                }
                return;
            }

            // Closes the permission panel, then refreshes the permission state before updatePanels
            // runs, so the panel update follows the state just read.
            case 5: {
                owner.application.logClick(tag, "pressed btnClosePermissions", AppContext.LOG_TAG, R.id.btnClosePermissions);
                owner.permissionPanel.setVisibility(View.GONE);
                owner.refreshPermissionState();
                owner.updatePanels();
                return;
            }

            // The toggle is unchecked right away so it does not stay pressed; showSlide(-1, false)
            // steps one slide back, and case 7 mirrors this with +1.
            case 6: {
                owner.application.logClick(tag, "pressed tbSlideShowPrev", AppContext.LOG_TAG, R.id.tbSlideShowPrev);
                owner.slideShowPrevButton.setChecked(false);
                owner.showSlide(-1, false);
                return;
            }
            case 7: {
                owner.application.logClick(tag, "pressed tbSlideShowNext", AppContext.LOG_TAG, R.id.tbSlideShowNext);
                owner.slideShowNextButton.setChecked(false);
                owner.showSlide(1, false);
                return;
            }
            // Tapping the slide area shows the panel, enables interaction and shows both arrow
            // buttons before moving.
            case 8: {
                owner.application.logClick(tag, "pressed rlSlideShow", AppContext.LOG_TAG, R.id.rlSlideShow);
                boolean runFlag = false;
                // runFlag is true only when a timer exists and is running; showSlide then gets a
                // step of 0, otherwise a step of 1. Example: slideTimer null gives runFlag false
                // and showSlide(1, false).
                if (owner.slideTimer != null) {
                    runFlag = owner.slideTimer.running;
                }
                owner.setPanelVisible(true);
                owner.setInteractive(true);
                owner.slideShowPrevButton.setVisibility(View.VISIBLE);
                owner.slideShowNextButton.setVisibility(View.VISIBLE);
                if (runFlag) {
                    owner.showSlide(0, false);
                } else {
                    owner.showSlide(1, false);
                }
                return;
            }
            case 9: {
                owner.application.logClick(tag, "pressed txtApplicationName", AppContext.LOG_TAG, R.id.txtApplicationName);
                // Only makes the application name view visible; nothing in this case hides it
                // again.
                owner.appNameView.setVisibility(View.VISIBLE);
                return;
            }

            case 10: {
                owner.application.logClick(tag, "pressed llPinOK", AppContext.LOG_TAG, R.id.llPinOK);
                // Clears pinPending before re-enabling interaction.
                owner.pinPending = false;
                owner.setInteractive(true);
                return;
            }

            case 11: {
                owner.application.logClick(tag, "pressed btnAppSettings2", AppContext.LOG_TAG, R.id.btnAppSettings2);
                // Same as case 1 except that setInteractive(true) runs before the settings are
                // opened.
                owner.setInteractive(true);
                owner.application.openAppSettings(owner.application.startScreen);
                return;
            }

            case 12: {
                // Delete-on-server confirmation: interaction is re-enabled first, then one of two
                // dialogs is built on startScreen depending on registration.
                owner.application.logClick(tag, "pressed btnDeleteOnServer", AppContext.LOG_TAG, R.id.btnDeleteOnServer);
                owner.setInteractive(true);
                // Both conditions must hold; registered true with tmmId 0 or below still takes the
                // else branch and shows the 'Already un-registered' dialog.
                if (owner.application.settings.registered && (owner.application.settings.tmmId > 0)) {
                    String title = owner.resources.getString(R.string.del_request_title);
                    String msg = owner.resources.getString(R.string.del_request_message);
                    // With dataRules.clearReminder set, the reminder text is appended on a new
                    // line after the resource message.
                    if (owner.application.dataRules.clearReminder) {
                        msg += "\n" + "Remember to Clear Data and restart this app.";
                    }
                    String posTitle = owner.resources.getString(R.string.app_name);
                    String negTitle = owner.resources.getString(R.string.confirm_no);
                    // Only this dialog gets a cancel label and owner.activityRunnable; the else
                    // branch passes null in those two positions.
                    new YesNoCancelDialog(
                            posTitle, null, title, msg, negTitle, null,
                            owner.resources.getString(R.string.cancel),
                            owner.activityRunnable,
                            null, null, owner.application.startScreen, null);
                } else {
                    String title = owner.resources.getString(R.string.app_name);
                    String posTitle = owner.resources.getString(R.string.confirm_no);
                    new YesNoCancelDialog(
                            title, null, "Already un-registered", null, posTitle, null,
                            null, null, null, null, owner.application.startScreen, null);
                }
                return;
            }


            // Edit registration with registrationEditMode set to true; case 15 runs the same steps
            // with it set to false. While hasPendingRegistration() is true, only the toggle reset
            // and setInteractive run.
            case 13: {
                owner.application.logClick(tag, "pressed btnRegistrationEdit3", AppContext.LOG_TAG, R.id.btnRegistrationEdit3);
                owner.registrationEditButton3.setChecked(false);
                owner.setInteractive(true);
                if (!owner.hasPendingRegistration()) {
                    owner.registrationEditMode = true;
                    // The permission panel is hidden and its state refreshed before the
                    // registration view refreshes; then the registration panel is shown and the
                    // main, account, sign-in, session, info and help panels are hidden.
                    owner.permissionPanel.setVisibility(View.GONE);
                    owner.refreshPermissionState();
                    owner.registrationView.refresh();
                    owner.setPanelVisible(true);
                    owner.registrationPanel.setVisibility(View.VISIBLE);
                    owner.mainPanel.setVisibility(View.GONE);
                    owner.accountPanel.setVisibility(View.GONE);
                    owner.signInPanel.setVisibility(View.GONE);
                    owner.sessionPanel.setVisibility(View.GONE);
                    owner.infoPanel.setVisibility(View.GONE);
                    owner.helpPanel.setVisibility(View.GONE);
                }
                return;
            }

            case 14: {
                // Locale toggle that opens the exit confirmation; unlike case 21, a null
                // startScreen is passed on as is, with no fallback.
                owner.application.logClick(tag, "pressed tb_locale2", AppContext.LOG_TAG, R.id.tb_locale2);
                owner.localeToggle2.setChecked(false);
                owner.setInteractive(true);
                String title = owner.resources.getString(R.string.confirm_exit_app);
                new LocaleExitDialog(title, owner.application.startScreen);
                return;
            }

            case 15: {
                owner.application.logClick(tag, "pressed btnRegistrationEdit2", AppContext.LOG_TAG, R.id.btnRegistrationEdit2);
                owner.registrationEditButton2.setChecked(false);
                owner.setInteractive(true);
                if (!owner.hasPendingRegistration()) {
                    // The only difference from case 13: edit mode is set false here.
                    owner.registrationEditMode = false;
                    owner.permissionPanel.setVisibility(View.GONE);
                    owner.refreshPermissionState();
                    owner.registrationView.refresh();
                    owner.setPanelVisible(true);
                    owner.registrationPanel.setVisibility(View.VISIBLE);
                    owner.mainPanel.setVisibility(View.GONE);
                    owner.accountPanel.setVisibility(View.GONE);
                    owner.signInPanel.setVisibility(View.GONE);
                    owner.sessionPanel.setVisibility(View.GONE);
                    owner.infoPanel.setVisibility(View.GONE);
                    owner.helpPanel.setVisibility(View.GONE);
                }
                return;
            }

            case 16: {
                owner.application.logClick(tag, "pressed webView", AppContext.LOG_TAG, R.id.webView);
                owner.setInteractive(true);
                owner.webView.setVisibility(View.GONE);
                owner.reloadWebView();
                return;
            }

            case 17: {
                // SOS toggle: the click is either refused with the toggle reset, or the new state
                // is applied and the alarm task started.
                owner.application.logClick(tag, "pressed tbSOS", AppContext.LOG_TAG, R.id.tbSOS);
                // A true result from ensureSosReady forces the toggle back to unchecked and ends
                // the case without calling setSos.
                if (owner.application.ensureSosReady(owner.resources, owner.application.startScreen, false)) {
                    owner.sosToggle.setChecked(false);
                } else {
                    // A ToggleButton flips its checked state before click listeners run, so
                    // isChecked() is already the state the user asked for; it is passed to setSos
                    // and set again on the toggle.
                    boolean isServiceEnabled = owner.sosToggle.isChecked();
                    // LevActivity_Start.setSOS
                    owner.application.setSos(isServiceEnabled);
                    owner.sosToggle.setChecked(isServiceEnabled);

                    // The AlarmRecord is created on the first accepted click and reused after
                    // that; ready is set true before every startBackground call.
                    if (owner.sosTask == null) {
                        owner.sosTask = new AlarmRecord(owner.application.appState, owner.application);
                    }
                    owner.sosTask.ready = true;
                    owner.sosTask.startBackground(null);
                }
                return;
            }

            case 18: {
                // Cases 18 and 19 differ only in which toggle they uncheck. Afterwards the toggle
                // for the current orientation is shown, the other is hidden and the label is set.
                // Example: isPortrait() true gives landscape GONE, portrait VISIBLE and the label
                // 'Portrait'.
                owner.application.logClick(tag, "pressed btnSwitchOrientationIsP", AppContext.LOG_TAG, R.id.btnSwitchOrientationIsP);
                owner.portraitToggle.setChecked(false);
                owner.setInteractive(true);
                if (owner.application.isPortrait()) {
                    owner.landscapeToggle.setVisibility(View.GONE);
                    owner.portraitToggle.setVisibility(View.VISIBLE);
                    owner.setOrientationLabel("Portrait");
                } else {
                    owner.landscapeToggle.setVisibility(View.VISIBLE);
                    owner.portraitToggle.setVisibility(View.GONE);
                    owner.setOrientationLabel("Landscape");
                }
                return;
            }

            case 19: {
                owner.application.logClick(tag, "pressed btnSwitchOrientationIsL", AppContext.LOG_TAG, R.id.btnSwitchOrientationIsL);
                owner.landscapeToggle.setChecked(false);
                owner.setInteractive(true);
                if (owner.application.isPortrait()) {
                    owner.landscapeToggle.setVisibility(View.GONE);
                    owner.portraitToggle.setVisibility(View.VISIBLE);
                    owner.setOrientationLabel("Portrait");
                } else {
                    owner.landscapeToggle.setVisibility(View.VISIBLE);
                    owner.portraitToggle.setVisibility(View.GONE);
                    owner.setOrientationLabel("Landscape");
                }
                return;
            }

            case 20: {
                owner.application.logClick(tag, "pressed btnSplashStart", AppContext.LOG_TAG, R.id.btnSplashStart);
                // Leaves the splash view for the registration panel without touching any other
                // panel.
                owner.splashView.setVisibility(View.GONE);
                owner.registrationPanel.setVisibility(View.VISIBLE);
                return;
            }

            case 21: {
                // Locale toggle that asks for confirmation before leaving the app.
                owner.application.logClick(tag, "pressed tb_locale", AppContext.LOG_TAG, R.id.tb_locale);
                owner.localeToggle.setChecked(false);
                owner.setInteractive(true);
                // A missing startScreen is filled from appContext and kept on the application for
                // later cases. The cast then requires appContext to be a LevActivity_Start,
                // otherwise it throws ClassCastException, and a null appContext leaves startScreen
                // null.
                if (owner.application.startScreen == null) {
                    owner.application.startScreen = (LevActivity_Start) owner.application.appContext;
                }
                String title = owner.resources.getString(R.string.confirm_exit_app);
                new LocaleExitDialog(title, owner.application.startScreen);
                return;
            }


            case 22: {
                // No logClick here. The view must be a ToggleButton or the cast throws.
                // updateToggleButton runs first, then the checked state, already flipped by the
                // button, is stored via setPrimaryToggle under logTag and the web view is
                // reloaded.
                ToggleButton button = (ToggleButton) view;
                owner.application.updateToggleButton(button);
                owner.application.setPrimaryToggle(tag, button.isChecked());
                owner.reloadWebView();
                return;
            }

            case 23: {
                // Same as case 22, but for the secondary toggle setting.
                ToggleButton button = (ToggleButton) view;
                owner.application.updateToggleButton(button);
                owner.application.setSecondaryToggle(tag, button.isChecked());
                owner.reloadWebView();
                return;
            }

            case 24: {
                // Shows the registration panel for sign-up, and does nothing further while
                // hasPendingRegistration() is true.
                owner.application.logClick(tag, "pressed btnRegister", AppContext.LOG_TAG, R.id.btnRegister);
                owner.setInteractive(true);
                if (!owner.hasPendingRegistration()) {
                    owner.registrationView.refresh();

                    // the register button is only offered to unregistered users below Android O
                    owner.registrationView.registerButton.setVisibility(View.GONE);
                    // The button is shown only when all three nested checks pass: not registered,
                    // localeExitDialog's countryEnUsView false, and SDK below 26 (O). When not
                    // registered, localeExitDialog must be non-null for the second check.
                    if (!owner.application.settings.registered) {
                        if (!owner.application.localeExitDialog.countryEnUsView) {
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                                owner.registrationView.registerButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Unlike cases 13 and 15, this case does not call setPanelVisible, touch the
                    // permission panel or change registrationEditMode.
                    owner.registrationPanel.setVisibility(View.VISIBLE);
                    owner.mainPanel.setVisibility(View.GONE);
                    owner.accountPanel.setVisibility(View.GONE);
                    owner.signInPanel.setVisibility(View.GONE);
                    owner.sessionPanel.setVisibility(View.GONE);
                    owner.infoPanel.setVisibility(View.GONE);
                    owner.helpPanel.setVisibility(View.GONE);
                }
                return;
            }

            case 25: {
                owner.application.logClick(tag, "pressed btnStartHMF", AppContext.LOG_TAG, R.id.btnStartHMF);
                owner.setPanelVisible(true);
                owner.setInteractive(true);
                // Creating an HmfLauncher is the whole action; the instance is not stored here.
                new HmfLauncher();
                return;
            }

            case 26: {
                owner.application.logClick(tag, "pressed btnStart", AppContext.LOG_TAG, R.id.btnStart);
                // Same startApp call as case 3.
                owner.startApp();
                return;
            }

            case 27: {
                // Grant flow: checks for a rationale for each permission it will request, then
                // either opens the app settings or requests them all at once under code 100.
                owner.application.logClick(tag, "pressed btnGrant", AppContext.LOG_TAG, R.id.btnGrant);
                Lev_ThisApplication appRef = owner.application;
                DialogHost dialogHost = appRef.appContext;
                // Without a host, no rationale is checked and nothing is requested.
                if (dialogHost == null) return;

                // any permission without a rationale to show sends the user to the app settings
                boolean deniedPerm = false;
                // SEND_SMS counts only when smsEnabled; READ_CONTACTS is neither checked nor
                // requested in this case.
                if (appRef.smsEnabled && !ActivityCompat.shouldShowRequestPermissionRationale(dialogHost, android.Manifest.permission.SEND_SMS)) {
                    deniedPerm = true;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(owner.application.appContext, android.Manifest.permission.READ_PHONE_STATE))
                    deniedPerm = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(owner.application.appContext, android.Manifest.permission.ACCESS_FINE_LOCATION))
                    deniedPerm = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(owner.application.appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION))
                    deniedPerm = true;
                // The image permission checked here matches the one requested below:
                // WRITE_EXTERNAL_STORAGE below API 33, READ_MEDIA_IMAGES from 33.
                int sdk = android.os.Build.VERSION.SDK_INT;
                if (sdk < android.os.Build.VERSION_CODES.TIRAMISU) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(owner.application.appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        deniedPerm = true;
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(owner.application.appContext, android.Manifest.permission.READ_MEDIA_IMAGES))
                        deniedPerm = true;
                }

                // Example: on API 34 with smsEnabled false, a rationale available for phone state,
                // both locations and READ_MEDIA_IMAGES leaves deniedPerm false, so those four are
                // requested. One missing rationale sends the user to settings and requests
                // nothing.
                if (deniedPerm) {
                    owner.application.openAppSettings(owner.application.startScreen);
                } else {
                    if (sdk < android.os.Build.VERSION_CODES.TIRAMISU) {
                        if (appRef.smsEnabled) {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            android.Manifest.permission.SEND_SMS
                                    }, 100);
                        } else {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, 100);
                        }
                    } else {
                        if (appRef.smsEnabled) {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.READ_MEDIA_IMAGES,
                                            android.Manifest.permission.SEND_SMS
                                    }, 100);
                        } else {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.READ_MEDIA_IMAGES
                                    }, 100);
                        }
                    }
                }
                return;
            }

            case 28: {
                // Requests the same sets as case 27 under code 100 but with no rationale check;
                // these are the case 2 sets without READ_CONTACTS.
                owner.application.logClick(tag, "pressed btnSettings", AppContext.LOG_TAG, R.id.btnSettings);
                Lev_ThisApplication appRef = owner.application;
                DialogHost dialogHost = appRef.appContext;
                if (dialogHost != null) {
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    boolean hasSms = appRef.smsEnabled;
                    if (sdk >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        if (hasSms) {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.READ_MEDIA_IMAGES,
                                            android.Manifest.permission.SEND_SMS
                                    }, 100);
                        } else {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.READ_MEDIA_IMAGES
                                    }, 100);
                        }
                    } else {
                        if (hasSms) {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            android.Manifest.permission.SEND_SMS
                                    }, 100);
                        } else {
                            ActivityCompat.requestPermissions(dialogHost,
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, 100);
                        }
                    }
                }
                return;
            }

            default:
            {
                // Reached for any actionId outside 0 to 28. It is the contacts counterpart of case
                // 0, using the contacts indicator's tag and request code 150 for READ_CONTACTS.
                owner.application.logClick(tag, "pressed btnPermissionContacts", AppContext.LOG_TAG, R.id.btnPermissionContacts);
                // As in case 0, the contacts indicator's tag must be non-null.
                if (owner.contactsPermissionView.getTag().equals("PERMISSION_DENIED_STOP_ASKING")) {
                    owner.application.openAppSettings(owner.application.startScreen);
                } else {
                    DialogHost dialogHost = owner.application.appContext;
                    if (dialogHost != null) {
                        ActivityCompat.requestPermissions(dialogHost,
                                new String[]{android.Manifest.permission.READ_CONTACTS}, 150);
                    }
                }
                return;
            }
        }
    }
}
