package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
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

    /** Job 6: the user renames the device in the registration form; Save stores the new label on the server. */
    @Test
    public void editRegistrationSavesLabelOnServer() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        LevActivity_Start start = AppSession.start;
        GatewayTables.Device device = AppSession.gateway.tables.devices.values().iterator().next();
        assertEquals("Anna", device.deviceLabel);

        start.registrationEdit2Toggle.performClick();
        LevActivity_Start.RegistrationSection registration = start.registrationSection;
        assertTrue(registration.saveToggle.isShown());
        registration.deviceLabelField.setText("Anna B");
        registration.saveToggle.performClick();
        AppSession.waitFor(() -> "Anna B".equals(device.deviceLabel), 10000);
        AppSession.waitFor(() -> start.registrationOkLayout.isShown(), 10000);
        assertTrue(registration.registrationText.getText().toString().contains("Anna B"));
    }

    /** Job 6: in admin mode the registration form offers "Delete on server"; confirmed, the server un-registers the device. */
    @Test
    public void deleteOnServerUnregistersDevice() throws Exception {
        AppSession.startGateway();
        PreferenceManager.getDefaultSharedPreferences(AppSession.app()).edit().putBoolean("cbp_adminmode", true).commit();
        AppSession.registerAndOpenMain("Anna");
        LevActivity_Start start = AppSession.start;
        GatewayTables.Device device = AppSession.gateway.tables.devices.values().iterator().next();
        assertTrue(device.registered);

        start.registrationEdit2Toggle.performClick();
        assertTrue(start.deleteOnServerButton.isShown());
        start.deleteOnServerButton.performClick();
        ShadowLooper.idleMainLooper(); // the confirmation is on screen before the user answers it
        ShadowDialog.getLatestDialog().findViewById(R.id.secondButton).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the dialog runs its action half a second later
        AppSession.waitFor(() -> !device.registered, 10000);
        AppSession.waitFor(() -> !AppSession.app().tmm.registered, 10000);
        assertTrue(device.unregisteredMs > 0);
        // the app then sends the user to its settings to clear its data
        Intent[] settings = new Intent[1];
        AppSession.waitFor(() -> (settings[0] = shadowOf(start).getNextStartedActivity()) != null
            && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings[0].getAction()), 10000);
    }
}
