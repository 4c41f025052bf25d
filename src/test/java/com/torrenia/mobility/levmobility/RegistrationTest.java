package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.gateway.GatewayTables;

/** The registration section of the start screen (jobs 5 and 6) for a device registered through the app. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /**
     * Jobs 5 and 6: the user renames the device in the registration form and gives it a PIN; a confirmation that differs
     * from the PIN is refused in the form; corrected, Save stores the new label on the server.
     */
    @Test
    public void editRegistrationSavesLabelOnServer() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        LevActivity_Start start = AppSession.reopenStart();
        GatewayTables.Device device = AppSession.gateway.tables.devices.values().iterator().next();
        assertEquals("Anna", device.deviceLabel);

        AppSession.tap(start.registrationEdit2Toggle);
        LevActivity_Start.RegistrationSection registration = start.registrationSection;
        assertTrue(registration.saveToggle.isShown());
        registration.deviceLabelField.setText("Anna B");
        AppSession.click(registration.usePinToggle);
        registration.newPinField.setText("123456");
        registration.confirmPinField.setText("123457");
        AppSession.tap(registration.saveToggle);
        ShadowLooper.idleMainLooper();
        assertTrue(registration.errorText.isShown());
        assertEquals(start.getString(R.string.registration_please_enter_pin), registration.errorText.getText().toString());
        assertTrue(registration.saveToggle.isShown());
        assertEquals("Anna", device.deviceLabel);

        registration.confirmPinField.setText("123456");
        AppSession.tap(registration.saveToggle);
        AppSession.waitFor(() -> "Anna B".equals(device.deviceLabel), 10000);
        AppSession.waitFor(() -> start.enterPinLayout.isShown(), 10000); // the new PIN is asked for
        StartScreenTest.pressKeys(start.enterPinKeypadLayout, "123456");
        AppSession.waitFor(() -> start.registrationOkLayout.isShown(), 10000);
        assertTrue(registration.registrationText.getText().toString().contains("Anna B"));
    }

    /** Job 6: in admin mode the registration form offers "Delete on server"; confirmed, the server un-registers the device. */
    @Test
    public void deleteOnServerUnregistersDevice() throws Exception {
        AppSession.startGateway();
        PreferenceManager.getDefaultSharedPreferences(AppSession.app()).edit().putBoolean("cbp_adminmode", true).commit();
        AppSession.registerAndOpenMain("Anna");
        LevActivity_Start start = AppSession.reopenStart();
        GatewayTables.Device device = AppSession.gateway.tables.devices.values().iterator().next();
        assertTrue(device.registered);

        AppSession.tap(start.registrationEdit2Toggle);
        assertTrue(start.deleteOnServerButton.isShown());
        AppSession.tap(start.deleteOnServerButton);
        ShadowLooper.idleMainLooper(); // the confirmation is on screen before the user answers it
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.secondButton));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the dialog runs its action half a second later
        AppSession.waitFor(() -> !device.registered, 10000);
        AppSession.waitFor(() -> !AppSession.app().tmm.registered, 10000);
        assertTrue(device.unregisteredMs > 0);
        // the app then sends the user to its settings to clear its data
        Intent[] settings = new Intent[1];
        AppSession.waitFor(() -> (settings[0] = shadowOf(start).getNextStartedActivity()) != null
            && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings[0].getAction()), 10000);

        // job 3: back on the start screen the policies are to be accepted before the device can register again
        assertTrue(start.policiesLayout.isShown());
        assertFalse(start.registerLayout.isShown());
        AppSession.click(start.termsToggle);
        AppSession.click(start.privacyToggle);
        assertTrue(start.termsToggle.isChecked() && start.privacyToggle.isChecked());
        assertTrue(start.registrationSection.saveToggle.isShown()); // accepted, the registration form opens
        start.registrationSection.deviceLabelField.setText("Anna");
        AppSession.tap(start.registrationSection.saveToggle);
        assertEquals(LevActivity_Main.class.getName(), StartTest.waitForStartedActivity(start).getComponent().getClassName());
    }
}
