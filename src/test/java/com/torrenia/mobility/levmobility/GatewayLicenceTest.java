package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.Aggregate;
import app.ui.DatabaseCommon;
import standin.gateway.GatewayTables;

/** The app's own DatabaseCommon against the stand-in gateway, which is also the licence server. */
@RunWith(RobolectricTestRunner.class)
public class GatewayLicenceTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /** Registration and heartbeat reach the gateway; its answers (no expiry, "Unlicensed") leave the app unlicensed. */
    @Test
    public void registerAndHeartbeatLeaveAppUnlicensed() throws Exception {
        GatewayTables tables = AppSession.startGateway().tables;
        Lev_ThisApplication app = AppSession.app();
        DatabaseCommon db = new DatabaseCommon(app.dbHelper, app);

        Aggregate registration = db.saveRegistration();
        assertTrue(registration.count >= 0);
        assertTrue(app.settings.registered);
        GatewayTables.Device device = tables.devices.values().iterator().next();
        assertTrue(device.registered);

        assertTrue(db.heartbeat());
        db.closeConnection("GatewayLicenceTest: ");
        assertEquals(1, device.heartbeatCount);
        assertEquals("", app.settings.licenseExpires);
        assertEquals("Unlicensed", app.settings.licenseType);
        assertTrue(app.settings.registered);
    }
}
