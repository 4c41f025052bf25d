package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.TabPageGroup;

/** The main screen's shell (jobs 9-13) as a user reaches it after registration. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    private static void press(android.view.View view) {
        AppSession.tap(view);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Job 9: home page, "next group" (wrapping round), the page menus open the drawers. */
    @Test
    public void groupPagesNextGroupAndPageMenus() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.createGroup(main, "Family");
        AppSession.createGroup(main, "Walkers");
        press(main.homeButton);
        assertEquals(main.homePage, main.currentPage);
        press(main.newGroupPage.thirdToggle);
        assertEquals(1, main.currentPage);
        TabPageGroup first = (TabPageGroup) main.pagerAdapter.getPage(1);
        press(first.nextGroupPageButton);
        assertEquals(2, main.currentPage);
        press(((TabPageGroup) main.pagerAdapter.getPage(2)).nextGroupPageButton);
        assertEquals(1, main.currentPage);

        press(first.mainMenuButton);
        AppSession.frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.mainMenu));
        press(first.rightMenuButton);
        AppSession.frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.rightMenu));
    }

    /**
     * Job 10: the drawer's mute opens the notification settings, gallery a chooser, help the help dialog (headed "Help");
     * show events says it is to come; a toggle without a text from the code shows its layout's word, not "OFF".
     */
    @Test
    public void drawerMuteGalleryAndHelp() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.waitFor(main::isReady, 10000);
        AppSession.openMainMenu(main);
        press(main.muteToggle);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());

        assertEquals("Gallery", main.galleryToggle.getText().toString());
        press(main.galleryToggle);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        press(main.toggleEvents);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        Dialog before = AppSession.latestDialog();
        press(main.helpToggle);
        Dialog help = AppSession.latestDialog();
        assertNotEquals(before, help);
        assertTrue(help.isShowing());
        assertEquals("Help", ((TextView) help.findViewById(R.id.subtitleTextView)).getText().toString());
    }

    /** Job 11: the FAB's help opens the user guide; refresh asks the monitor for a sync; alerts opens the story of the group with an SOS. */
    @Test
    public void fabHelpAndRefresh() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        press(main.tbFabHelp);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(LevActivityFrag_Help.class.getName(), help.getComponent().getClassName());
        assertEquals(main.getString(R.string.Help_UrlGuide), help.getStringExtra("HelpURL"));

        TabPageGroup page = MembersTest.licensedGroup(main, "Family");
        standin.gateway.GatewayTables tables = AppSession.gateway.tables;
        tables.addEvent(page.group.id, 116, tables.addDevice("Bob").tmmId, "SOS"); // Bob's SOS, an alert
        shadowOf(main.app).clearStartedServices();
        press(main.tbFabRefresh);
        Intent monitor = shadowOf(main.app).getNextStartedService();
        assertEquals(LevService_Monitor.class.getName(), monitor.getComponent().getClassName());
        AppSession.waitFor(() -> main.app.dataManager.events.count("IsAlert <> 0 AND AckTimestamp_ms IS NULL") > 0, 15000);

        press(main.homeButton);
        assertTrue(main.tbFabAlerts.isShown());
        press(main.tbFabAlerts);
        TabPageGroup shown = (TabPageGroup) main.pagerAdapter.getPage(main.currentPage);
        assertEquals("Family", shown.name);
        assertTrue(shown.sections.storySection.detailLayout.isShown()); // the group's story, open
        AppSession.waitFor(() -> StoryTasksTest.texts(shown.sections.storySection.eventsList).contains("SOS"), 10000);
    }

    /** Job 12: the drawer's settings: a 15-minute dwell time is stored; the RSSI distance bar moved to -60 dBm is shown and
     *  kept; Landscape, confirmed by Restart, is kept and the restarted start screen asks for landscape. */
    @Test
    public void settingsDwellTimeStored() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.openMainMenu(main);
        press(main.settingsToggle);
        Dialog settings = AppSession.latestDialog();
        press(settings.findViewById(R.id.dwell_15m_button));
        assertEquals(900L, main.app.preferences.getLong("DwellTimeInterval_s", 0L));

        ((SeekBar) settings.findViewById(R.id.options_rssi_distance_seekbar)).setProgress(20); // the bar's base is -40 dBm
        assertEquals(-60, main.app.preferences.getInt("SensorScanFilterRssiThreshold", 0));
        assertEquals(-60, main.app.rssiThreshold);
        assertTrue(((TextView) settings.findViewById(R.id.options_rssi_distance_label)).getText().toString().contains("-60 "));

        press(settings.findViewById(R.id.options_landscape_toggle));
        View restart = AppSession.latestDialog().findViewById(R.id.secondButton);
        assertTrue(restart.isShown());
        press(restart);
        assertEquals("Landscape", main.app.preferences.getString("lp_screenorientation", null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LevActivity_Start.class.getName(), next.getComponent().getClassName());
        LevActivity_Start start = Robolectric.buildActivity(LevActivity_Start.class, next).setup().get();
        StartTest.waitForStartupCalls(start);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start.getRequestedOrientation());
    }

    /** Job 13: the settings' language opens the locale picker; the back key asks before the app exits, on the main screen and on the start screen. */
    @Test
    public void localePickerAndAskOnExit() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.openMainMenu(main);
        press(main.settingsToggle);
        press(AppSession.latestDialog().findViewById(R.id.language_button));
        press(AppSession.latestDialog().findViewById(R.id.tbLangDe));
        assertEquals("de", main.app.locale.getLanguage());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        Dialog ask = AppSession.latestDialog();
        assertTrue(ask.isShowing());
        String text = ((TextView) ask.findViewById(2131298866)).getText().toString();
        assertTrue(text, text.contains("this app. 151\n")); // the app's version, from its manifest
        assertTrue(!main.isFinishing());
        press(ask.findViewById(R.id.firstButton)); // "exit"
        assertTrue(main.isFinishing());
        LevActivity_Start start = StartScreenTest.launch(); // the start screen's back key asks too
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(AppSession.latestDialog() != ask && AppSession.latestDialog().isShowing());
    }
}
