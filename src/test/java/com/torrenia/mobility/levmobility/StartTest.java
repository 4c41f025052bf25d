package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.torrenia.mobility.ble.LevMobilityGattService;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.gateway.GatewayStandIn;

/** The start job as a user runs it: launcher, registration with the stand-in gateway, Start, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRegistersAndOpensMain() throws Exception {
        GatewayStandIn gateway = GatewayStandIn.start(0);
        try {
            // the Application Robolectric made from the manifest; the gateway setting points at the stand-in
            Lev_ThisApplication app = (Lev_ThisApplication) RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("GatewayHosts", "127.0.0.1:" + gateway.port).commit();
            // the user has accepted the permissions the start screen checks
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(LevActivity_Start.class.getName(), launch.getComponent().getClassName());
            ActivityController<LevActivity_Start> controller = Robolectric.buildActivity(LevActivity_Start.class, launch).setup();
            LevActivity_Start start = controller.get();
            waitForStartupCalls(start);

            // not registered: no Start, no PIN asked (terms are at their defaults); the user opens the registration form
            assertFalse(start.startLayout.isShown());
            assertFalse(start.enterPinLayout.isShown());
            assertTrue(start.registerLayout.isShown());
            AppSession.tap(start.registerLayout);
            LevActivity_Start.RegistrationSection registration = start.registrationSection;
            assertTrue(registration.saveToggle.isShown());
            registration.deviceLabelField.setText("Anna");
            AppSession.tap(registration.saveToggle);

            // the stand-in registers the device (an id, no licence); a new registration goes on to the main screen
            Intent next = waitForStartedActivity(start);
            assertEquals(LevActivity_Main.class.getName(), next.getComponent().getClassName());
            assertTrue(app.tmm.registered && app.tmm.tmmId > 0);
            assertEquals("", app.tmm.licenseExpires);

            // back on the start screen, registered: the server's terms and privacy policy are to be accepted first
            controller.pause().stop().restart().start().resume();
            ShadowLooper.idleMainLooper();
            assertTrue(start.policiesLayout.isShown());
            assertFalse(start.startLayout.isShown());
            AppSession.click(start.termsToggle);
            AppSession.click(start.privacyToggle);
            // then Start is shown and pressed
            assertTrue(start.isOkToStart());
            assertTrue(start.startLayout.isShown());
            AppSession.tap(start.startLayout);
            next = waitForStartedActivity(start);
            assertEquals(LevActivity_Main.class.getName(), next.getComponent().getClassName());

            // Android binds the GATT service the main screen asks for: Robolectric is told which one
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LevMobilityGattService.class),
                Robolectric.setupService(LevMobilityGattService.class).onBind(null));
            LevActivity_Main main = Robolectric.buildActivity(LevActivity_Main.class, next).setup().get();
            ShadowLooper.idleMainLooper();
            assertNotNull(main.viewPager.getAdapter());
            assertTrue(main.viewPager.isShown());
            assertFalse(main.isFinishing());
        } finally {
            gateway.stop();
            AppSession.stop();
        }
    }

    /** The start screen's first server calls (activation, this device's record) run on their own threads; a user acts after them. */
    static void waitForStartupCalls(LevActivity_Start start) throws InterruptedException {
        waitFor(() -> start.app.settings.unregId > 0 && start.dbSync.gateway != null && start.dbSync.gateway.disconnected, 10000);
    }

    /** Runs the main looper while the app's background threads work, until it starts an activity (10 s at most). */
    static Intent waitForStartedActivity(LevActivity_Start start) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
