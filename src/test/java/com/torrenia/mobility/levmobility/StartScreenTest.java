package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The start screen's own jobs (2, 3, 4, 7, 62) as a user runs them from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /** The launcher's start screen, with the gateway stand-in up and the usual permissions. */
    static LevActivity_Start launch() throws Exception {
        if (AppSession.gateway == null) AppSession.startGateway();
        AppSession.grantPermissions();
        Intent launch = AppSession.app().getPackageManager().getLaunchIntentForPackage(AppSession.app().getPackageName());
        LevActivity_Start start = Robolectric.buildActivity(LevActivity_Start.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return start;
    }

    /**
     * Job 2: the slideshow of the ways the app can help, on a registered device's start screen with the server's terms
     * accepted (the terms come first); a tap on the slide shows the next slide under its header.
     */
    @Test
    public void slideShowTapShowsNextSlide() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        LevActivity_Start start = AppSession.reopenStart();
        int next = (start.slideShowIndex + 1) % start.slideShowCount;
        AppSession.tap(start.slideShowRelativeLayout);
        assertEquals(next, start.slideShowIndex);
        assertTrue(start.slideShowHeaderText.isShown());
        assertEquals(start.slideShowHeaders[next], start.slideShowHeaderText.getText().toString());
        assertEquals(next, start.slideShowImage.getTag());
    }

    /** Job 4: with location not allowed the start screen shows the permissions; the user allows it there. */
    @Test
    public void permissionsScreenRequestsLocation() throws Exception {
        LevActivity_Start start = launchWithoutLocation();
        assertTrue(start.permissionsLayout.isShown());
        AppSession.tap(start.permissionGrantButton);
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(120, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        shadowOf(AppSession.app()).grantPermissions(request.requestedPermissions);
        start.onRequestPermissionsResult(120, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("PERMISSION_GRANTED", AppSession.app().prefs.getString(Manifest.permission.ACCESS_FINE_LOCATION, null));
        assertFalse(start.permissionsLayout.isShown());
    }

    /** Job 4, refused for good: the location button then leads to the app's settings. */
    @Test
    public void locationRefusedForGoodOpensAppSettings() throws Exception {
        LevActivity_Start start = launchWithoutLocation();
        AppSession.tap(start.permissionLocationButton);
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        start.onRequestPermissionsResult(120, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSION_DENIED_STOP_ASKING", start.permissionLocationButton.getTag());

        shadowOf(start).clearNextStartedActivities();
        AppSession.tap(start.permissionLocationButton);
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + AppSession.app().getPackageName(), settings.getDataString());
    }

    static LevActivity_Start launchWithoutLocation() throws Exception {
        AppSession.startGateway();
        shadowOf(AppSession.app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = AppSession.app().getPackageManager().getLaunchIntentForPackage(AppSession.app().getPackageName());
        LevActivity_Start start = Robolectric.buildActivity(LevActivity_Start.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return start;
    }

    /** Job 7: the language picker's French recreates the start screen in French; the orientation switch turns it to landscape. */
    @Test
    public void languageAndOrientation() throws Exception {
        LevActivity_Start start = launch();
        AppSession.tap(start.localeToggle);
        ToggleButton french = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tbLangFr);
        AppSession.tap(french);
        ShadowLooper.idleMainLooper();
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(AppSession.app()).getString("pref_language", null));
        LevActivity_Start again = AppSession.app().startActivity;
        assertEquals("fr", again.localeToggle.getText().toString());

        assertEquals("Switch orientation is P", again.orientationPortraitToggle.getText().toString()); // its layout's word, not "OFF"
        AppSession.tap(again.orientationPortraitToggle);
        ShadowLooper.idleMainLooper();
        assertEquals("Landscape", PreferenceManager.getDefaultSharedPreferences(AppSession.app()).getString("lp_screenorientation", null));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AppSession.app().startActivity.getRequestedOrientation());
    }

    /** Job 62: an activity started after the user chose a language runs in that locale. */
    @Test
    public void chosenLocaleAppliesToStartedActivity() throws Exception {
        LevActivity_Start start = launch();
        AppSession.tap(start.localeToggle);
        ToggleButton german = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tbLangDe);
        AppSession.tap(german);
        ShadowLooper.idleMainLooper();
        LevActivityFrag_Help help = Robolectric.buildActivity(LevActivityFrag_Help.class, new Intent()).setup().get();
        assertEquals("de", help.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** Job 3: a registered device's start screen shows the server's terms of service to accept; the user opens them to read. */
    @Test
    public void viewTermsOfService() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        LevActivity_Start start = launch();
        StartTest.waitForStartupCalls(start);
        assertTrue(start.policiesLayout.isShown());
        assertFalse(start.termsToggle.isChecked());

        AppSession.tap(start.findViewById(R.id.tbTermsOfServiceBrowse));
        Intent terms = shadowOf(start).getNextStartedActivity();
        assertEquals(LevActivityFrag_Help.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("HelpURL").startsWith(start.getString(R.string.url_terms_of_service)));
    }

    /** Job 5: a device with a PIN asks for it on start; a wrong PIN is refused, the right one opens the start screen. */
    @Test
    public void pinEntryRefusesWrongPinAcceptsRightOne() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        AppSession.app().tmm.savePinCode("123456", true, false); // the PIN the user chose in the registration form
        LevActivity_Start start = launch();
        assertTrue(start.enterPinLayout.isShown());
        android.view.ViewGroup keypad = start.enterPinKeypadLayout;
        pressKeys(keypad, "123459");
        assertEquals(start.getString(R.string.registration_wrong_pin), ((android.widget.TextView) keypad.findViewById(R.id.txtKeypadPrompt)).getText().toString());
        assertTrue(start.enterPinLayout.isShown());

        AppSession.tap(keypad.findViewById(R.id.btnClear));
        pressKeys(keypad, "123456");
        ShadowLooper.idleMainLooper();
        assertFalse(start.enterPinLayout.isShown());
        assertTrue(start.pinOkLayout.isShown());
        assertFalse(AppSession.app().tmm.isPinRequired());
    }

    static void pressKeys(android.view.ViewGroup keypad, String digits) {
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char digit : digits.toCharArray()) AppSession.tap(keypad.findViewById(keys[digit - '0']));
    }

    /** Job 8: SOS on from the main screen's drawer: an "SOS ON" story event in each of the user's groups; SOS off records the end. */
    @Test
    public void sosOnStoresSosStoryEvent() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        app.ui.TabPageGroup page = AppSession.createGroup(main, "Family");
        AppSession.waitForMyMemberRow(main, page);
        AppSession.openMainMenu(main);
        AppSession.tap(main.sosToggle);
        assertEquals("SOS_ON", AppSession.app().settings.sosMode);
        try (android.database.Cursor rows = AppSession.app().dataManager.events.query("EventType = 116", null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(page.group.id.longValue(), rows.getLong(rows.getColumnIndexOrThrow("RegGroupID")));
        }
        AppSession.tap(main.sosToggle);
        assertEquals("SOS_OFF", AppSession.app().settings.sosMode);
        try (android.database.Cursor rows = AppSession.app().dataManager.events.query("EventType = 117", null, null)) {
            assertTrue(rows.moveToFirst());
        }
    }
}
