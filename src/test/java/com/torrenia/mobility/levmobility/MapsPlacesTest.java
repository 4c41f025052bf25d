package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.EditPlaceDialog;
import app.ui.GroupPlacesSection;
import app.ui.TabPageGroup;
import standin.gateway.GatewayTables;
import standin.maps.GoogleMapStandIn;

/** Maps and places (jobs 28-33) as a user runs them from a group page. */
@RunWith(RobolectricTestRunner.class)
public class MapsPlacesTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /** Job 28: the places section's map toggle opens the group map; it shows the member where the server has his last position. */
    @Test
    public void groupMapShowsMembersFromServer() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = StoryTasksTest.paidGroup(main);
        AppSession.gateway.tables.addLocation(AppSession.app().tmm.tmmId, null, 51.5007, -0.1246, 12.0, "gps", System.currentTimeMillis());
        GroupPlacesSection places = page.sections.placesSection;
        AppSession.tap(places.expandButton);
        ShadowLooper.idleMainLooper();
        AppSession.tap(page.pageView.findViewById(R.id.place_toggle_send)); // the place story with no place selected: nothing to show
        AppSession.tap(places.sharedToggle);
        LevActivityFrag_Map map = openMap(shadowOf(main).getNextStartedActivity());
        GoogleMapStandIn shown = GoogleMapStandIn.of(map.googleMap);
        AppSession.waitFor(() -> !shown.markers().isEmpty(), 10000);
        Marker marker = shown.markers().get(0);
        assertTrue(marker.getTitle().startsWith("Anna : "));
        assertEquals(51.5007, marker.getPosition().latitude, 1e-6);
        assertEquals(12.0, shown.circles().get(0).getRadius(), 1e-6);
    }

    /** Job 28: the map section's member picker, the member's map button: a route map of the member's track on the server. */
    @Test
    public void memberRouteMapShowsTrack() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = StoryTasksTest.paidGroup(main);
        int tmmId = AppSession.app().tmm.tmmId;
        long now = System.currentTimeMillis();
        AppSession.gateway.tables.addLocation(tmmId, null, 51.5000, -0.1200, 10.0, "gps", now - 120000);
        AppSession.gateway.tables.addLocation(tmmId, null, 51.5007, -0.1246, 10.0, "gps", now);
        // the page's own sync brings this device's row of the group from the server (tmm_loadgroupdevices)
        AppSession.waitFor(() -> {
            try (Cursor c = main.app.dataManager.devices.query("TMM_ID=" + tmmId + " AND RegGroupID=" + page.group.id, null, null)) {
                return c.getCount() == 1;
            }
        }, 15000);
        AppSession.tap(page.sections.mapSection.header);
        ShadowLooper.idleMainLooper();
        ViewGroup rows = (ViewGroup) AppSession.latestDialog().findViewById(R.id.DialogSelectMember_ListContainer);
        assertEquals(2, rows.getChildCount()); // all members, then Anna
        AppSession.tap(rows.getChildAt(1).findViewById(R.id.tbListItemMemberBtn));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Route", intent.getStringExtra("MapMode"));
        LevActivityFrag_Map map = openMap(intent);
        GoogleMapStandIn shown = GoogleMapStandIn.of(map.googleMap);
        AppSession.waitFor(() -> !shown.polylines().isEmpty(), 10000);
        assertEquals(2, shown.polylines().get(0).getPoints().size());
    }

    /** Job 29: the places section's add button, the map's new-place button, a name, radius and icon, Save: the place is on the server and in the local table. */
    @Test
    public void addPlaceStoredLocallyAndOnServer() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        String[] icons = main.app.settings.placeIcons;
        String icon = icons[icons.length / 17 * 17 - 1]; // the last icon in the grid's 17th column: below and right of the window
        addPlace(main, StoryTasksTest.paidGroup(main), "Home", "150", icon);
        GatewayTables.Place stored = AppSession.gateway.tables.places.get(0);
        assertEquals("Home", stored.label);
        assertEquals(75.0, stored.radius, 1e-6); // the server keeps the inner ring: the radius less the 75 m band
        assertEquals(icon, stored.iconName);
        AppSession.waitFor(() -> count(main, "PlaceLabel='Home' AND InnerRadius=75 AND PlaceIconName='" + stored.iconName + "'") == 1, 10000);
    }

    /** Job 31: a saved place has its row in the places section; tapping it opens the selected-place menu, whose navigate starts Google Maps navigation. */
    @Test
    public void placeRowOpensMenuAndNavigates() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        placesWithHome(main);
        android.app.Dialog menu = AppSession.latestDialog();
        assertTrue(menu.isShowing());
        AppSession.tap(menu.findViewById(R.id.ToggleShareWithPassengers));
        Intent nav = shadowOf(main).getNextStartedActivity();
        assertTrue(nav.getData().toString().startsWith("google.navigation:q="));
        assertEquals("com.google.android.apps.maps", nav.getPackage());
    }

    /**
     * Jobs 32 and 60: the selected place's go-to opens the go-to-place editor; a time, the SMS to a contact, Apply: the ETA
     * reaches the server and the SMS leaves; my device's go-to-place opens the editor on that place again.
     */
    @Test
    public void goToPlaceSendsEtaAndSms() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        BackgroundTest.startMonitorHeartbeat(main.app);
        GroupPlacesSection places = placesWithHome(main);
        AppSession.waitFor(() -> "Anna".equals(StoryTasksTest.page(main).device.user.shortName), 15000); // the page loaded this device's member
        AppSession.tap(AppSession.latestDialog().findViewById(R.id.ToggleSmsLocalPush)); // tbPlacesGoto
        ShadowLooper.idleMainLooper();
        android.app.Dialog editor = AppSession.latestDialog();
        AppSession.tap(editor.findViewById(R.id.etaToggle)); // in an hour
        String eta = ((android.widget.TextView) editor.findViewById(2131298921)).getText().toString();
        assertTrue(eta, eta.matches("ETA \\d\\d:\\d\\d \\w+\\.?"));
        AppSession.tap(editor.findViewById(R.id.sharingToggle));
        AppSession.tap(editor.findViewById(R.id.destinationEnabledToggle)); // the ETA by SMS
        android.widget.EditText contact = editor.findViewById(R.id.contactEdit);
        contact.setText("+447700900123");
        contact.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppSession.tap(((androidx.appcompat.app.AlertDialog) editor).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        AppSession.waitFor(() -> sms.getLastSentTextMessageParams() != null, 5000);
        assertEquals("+447700900123", sms.getLastSentTextMessageParams().getDestinationAddress());
        String text = sms.getLastSentTextMessageParams().getText();
        assertTrue(text, text.startsWith("LevMobility : Anna : ") && text.contains("Home")); // the app and this device's member name it
        GatewayTables.Group group = AppSession.gateway.tables.groups.values().iterator().next();
        AppSession.waitFor(() -> group.gotoPlaceMessage != null, 10000);
        assertTrue(group.gotoPlaceMessage.contains("Home"));
        AppSession.tap(StoryTasksTest.page(main).controller.myDeviceSection.actionButton);
        ShadowLooper.idleMainLooper();
        AppSession.tap(StoryTasksTest.page(main).controller.myDeviceSection.repeatToggle); // tbRepAtLocationMyDevice
        ShadowLooper.idleMainLooper();
        assertTrue(AppSession.latestDialog() != editor && AppSession.latestDialog().isShowing());
    }

    /** A paid group with a place "Home" saved; the places section opened again shows its row, which the user taps (the selected-place menu opens). */
    static GroupPlacesSection placesWithHome(LevActivity_Main main) throws Exception {
        TabPageGroup page = StoryTasksTest.paidGroup(main);
        addPlace(main, page, "Home", "150");
        AppSession.waitFor(() -> count(main, "PlaceLabel='Home'") == 1, 10000);
        GroupPlacesSection places = page.sections.placesSection;
        AppSession.tap(page.headerBackground); // the page label: the group menu, then the sections; the places shown again are read again
        if (!places.expandButton.isShown()) AppSession.tap(page.headerBackground);
        ShadowLooper.idleMainLooper();
        AppSession.tap(places.expandButton);
        ShadowLooper.idleMainLooper();
        assertEquals(1, places.placesGrid.getChildCount());
        ToggleButton row = (ToggleButton) places.placesGrid.getChildAt(0).getTag();
        assertEquals("Home", row.getText().toString());
        AppSession.tap(row);
        ShadowLooper.idleMainLooper();
        return places;
    }

    /** Job 30: the group map's menu, map settings: the settings dialog opens with the map's filter (all places). */
    @Test
    public void mapSettingsOpen() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        GroupPlacesSection places = StoryTasksTest.paidGroup(main).sections.placesSection;
        AppSession.tap(places.expandButton);
        ShadowLooper.idleMainLooper();
        AppSession.tap(places.sharedToggle);
        LevActivityFrag_Map map = openMap(shadowOf(main).getNextStartedActivity());
        AppSession.tap(map.findViewById(R.id.txtMapMenu));
        AppSession.tap(map.findViewById(R.id.tbMapSettings));
        ShadowLooper.idleMainLooper();
        android.app.Dialog settings = AppSession.latestDialog();
        assertTrue(settings.isShowing());
        assertTrue(((android.widget.ToggleButton) settings.findViewById(2131298061)).isChecked()); // all places
    }

    static void addPlace(LevActivity_Main main, TabPageGroup page, String name, String radius) throws Exception {
        addPlace(main, page, name, radius, null);
    }

    /** The place editor's path; icon: the last of that name tapped in the editor's place icon grid (null: the icon it has). */
    static void addPlace(LevActivity_Main main, TabPageGroup page, String name, String radius, String icon) throws Exception {
        GroupPlacesSection places = page.sections.placesSection;
        AppSession.tap(places.expandButton);
        ShadowLooper.idleMainLooper();
        AppSession.tap(places.container.findViewById(R.id.place_button_edit));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("AddPlace", intent.getStringExtra("AddPlace"));
        LevActivityFrag_Map map = openMap(intent);
        AppSession.tap(map.findViewById(R.id.txtEditPlaceBtn));
        ShadowLooper.idleMainLooper();
        EditPlaceDialog editor = (EditPlaceDialog) main.app.editPlaceDialog;
        editor.nameField.setText(name);
        editor.radiusField.setText(radius);
        if (icon != null) {
            AppSession.tap(editor.iconToggle);
            ShadowLooper.idleMainLooper();
            ViewGroup grid = AppSession.latestDialog().findViewById(2131296736);
            int i = grid.getChildCount() - 1;
            while (!icon.equals(grid.getChildAt(i).getTag())) i--;
            AppSession.tap(grid.getChildAt(i));
            ShadowLooper.idleMainLooper();
            assertTrue(!AppSession.latestDialog().isShowing());
        }
        AppSession.tap(editor.dialogHelper.positiveButton);
        AppSession.waitFor(() -> !AppSession.gateway.tables.places.isEmpty(), 10000);
    }

    static int count(LevActivity_Main main, String where) {
        try (Cursor c = main.app.dataManager.places.query(where, null, null)) {
            return c.getCount();
        }
    }

    static LevActivityFrag_Map openMap(Intent intent) throws Exception {
        GoogleMapStandIn.install();
        LevActivityFrag_Map map = Robolectric.buildActivity(LevActivityFrag_Map.class, intent).setup().get();
        AppSession.waitFor(() -> map.googleMap != null, 10000);
        return map;
    }
}
