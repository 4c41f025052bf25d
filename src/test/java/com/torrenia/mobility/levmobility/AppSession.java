package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.ble.LevMobilityGattService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.ui.EditGroupDialog;
import app.ui.TabPageGroup;
import standin.gateway.GatewayStandIn;
import standin.whysor.WhysorStandIn;

/**
 * Shared test support: the stand-ins started on 127.0.0.1 and the app's settings pointed at them, the usual
 * permissions, registration through the start screen (as StartTest does), the main screen, and a group made
 * through the app's own new-group page. Stop the stand-ins in a finally block ({@link #stop()}).
 */
public final class AppSession {
    public static GatewayStandIn gateway;
    public static WhysorStandIn whysor;
    public static LevActivity_Start start;
    public static ActivityController<LevActivity_Main> mainController;

    private AppSession() {
    }

    public static Lev_ThisApplication app() {
        return (Lev_ThisApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the gateway stand-in and points the "GatewayHosts" setting at it. */
    public static GatewayStandIn startGateway() throws Exception {
        gateway = GatewayStandIn.start(0);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("GatewayHosts", "127.0.0.1:" + gateway.port).commit();
        return gateway;
    }

    /** Starts the Whysor stand-in and points the "WhysorApiUrl" setting at it. */
    public static WhysorStandIn startWhysor() throws Exception {
        whysor = WhysorStandIn.start(0);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("WhysorApiUrl", whysor.baseUrl).commit();
        return whysor;
    }

    /** Ends a test: lets the app's background work finish ({@link #finishBackgroundTasks()}), closes its windows, stops the stand-ins. */
    public static void stop() throws InterruptedException {
        finishBackgroundTasks();
        // this test's windows go with it: a late redraw must not run in the next test's setup, before its app exists
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        if (gateway != null) gateway.stop();
        if (whysor != null) whysor.stop();
        gateway = null;
        whysor = null;
    }

    /**
     * Lets the app's AsyncTasks (a registration save, an activation) end inside the test that started them and runs
     * what they post to the main looper: a task ending after its test would run its onPostExecute in the next test's
     * setup, before that test's app exists. The same for the app's own threads ("Thread-n"), and for what their
     * posts start in turn.
     */
    public static void finishBackgroundTasks() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long start = System.currentTimeMillis();
        while (true) {
            ShadowLooper.idleMainLooper();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && !appThreadsRunning() || System.currentTimeMillis() > start + 15000) break;
            Thread.sleep(20);
        }
    }

    private static boolean appThreadsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.isAlive() && thread.getName().startsWith("Thread-")) return true;
        return false;
    }

    /** The permissions the start screen checks, as a user who accepted them. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Gateway (if not started), permissions, registration as deviceLabel on the start screen, then the main screen. */
    public static LevActivity_Main registerAndOpenMain(String deviceLabel) throws Exception {
        if (System.getenv("APPSESSION_LOG") != null) ShadowLog.stream = System.out; // the app's log, when asked for
        if (gateway == null) startGateway();
        grantPermissions();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start = Robolectric.buildActivity(LevActivity_Start.class, launch).setup().get();
        StartTest.waitForStartupCalls(start);
        tap(start.registerLayout);
        start.registrationSection.deviceLabelField.setText(deviceLabel);
        tap(start.registrationSection.saveToggle);
        Intent next = StartTest.waitForStartedActivity(start);
        assertEquals(LevActivity_Main.class.getName(), next.getComponent().getClassName());
        return openMain(next);
    }

    /** The user opens the app again: the start screen, its server's terms and privacy policy accepted. */
    public static LevActivity_Start reopenStart() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start = Robolectric.buildActivity(LevActivity_Start.class, launch).setup().get();
        StartTest.waitForStartupCalls(start);
        click(start.termsToggle);
        click(start.privacyToggle);
        return start;
    }

    /** Opens the main screen from the start screen's intent, with the GATT service bound as Android would. */
    public static LevActivity_Main openMain(Intent intent) throws Exception {
        Lev_ThisApplication app = app();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LevMobilityGattService.class),
            Robolectric.setupService(LevMobilityGattService.class).onBind(null));
        mainController = Robolectric.buildActivity(LevActivity_Main.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return mainController.get();
    }

    /** The user's new-group path: the new-group page's "add a new group", a name, Save; returns the new group's page. */
    public static TabPageGroup createGroup(LevActivity_Main main, String name) throws Exception {
        int groups = main.pageCount;
        main.showPage(main.homePage);
        waitFor(main::isReady, 10000);
        tap(main.newGroupPage.editToggle);
        EditGroupDialog editor = (EditGroupDialog) main.app.groupEditor;
        assertNotNull("group editor not opened", editor);
        editor.nameInput.setText(name);
        tap(editor.dialog.positiveButton);
        waitFor(() -> main.pageCount > groups, 15000);
        TabPageGroup page = (TabPageGroup) main.pagerAdapter.getPage(main.pageCount);
        for (int i = 1; i <= main.pageCount; i++) {
            TabPageGroup p = (TabPageGroup) main.pagerAdapter.getPage(i);
            if (name.equals(p.name)) page = p;
        }
        main.showPage(main.pagerAdapter.fragments.indexOf(page));
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Waits for this device's row of the page's group in the local members table (the page's sync loads it from the server). */
    public static void waitForMyMemberRow(LevActivity_Main main, TabPageGroup page) throws InterruptedException {
        int tmmId = main.app.tmm.tmmId;
        waitFor(() -> {
            try (android.database.Cursor c = main.app.dataManager.devices.query("TMM_ID=" + tmmId + " AND RegGroupID=" + page.group.id, null, null)) {
                return c.getCount() == 1;
            }
        }, 15000);
    }

    /**
     * Android's answer to the camera or the gallery the app asked last (startActivityForResult): a real square PNG of
     * the given size, written to the address the camera was given, or picked from the gallery (its Uri in the data).
     */
    public static void answerPicture(Activity activity, int size) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no camera or gallery asked for", asked);
        Uri picture = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        if (picture == null) data = new Intent().setData(picture = Uri.parse("content://media/external/images/media/" + (900 + size)));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** The dialog shown last (Robolectric's record of shown dialogs). */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Draws frames for a second: drawers slide as drawn. */
    public static void frames(LevActivity_Main main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The main screen's menu button opens its drawer (once the app's work, which may turn the page, is done). */
    public static void openMainMenu(LevActivity_Main main) throws InterruptedException {
        finishBackgroundTasks();
        tap(main.findViewById(R.id.tbMainMenu));
        frames(main);
    }

    /**
     * A user's tap: the view is shown and, once the scroll views around it scroll to it, has a visible part in its
     * window; then its click.
     */
    public static boolean tap(View view) {
        ShadowLooper.idleMainLooper(); // the screen as it stands when the user taps
        assertTrue("not shown: " + view, view.isShown());
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) // page slides end as drawn
            if (p instanceof androidx.viewpager.widget.ViewPager) {
                android.widget.Scroller slide = ReflectionHelpers.getField(p, "mScroller");
                if (!slide.isFinished()) {
                    slide.abortAnimation();
                    ((View) p).scrollTo(slide.getCurrX(), slide.getCurrY());
                }
                ReflectionHelpers.callInstanceMethod(p, "completeScroll", ClassParameter.from(boolean.class, true));
            }
        if (view.getViewRootImpl() != null) ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "doTraversal"); // the next frame's layout
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        assertTrue("out of reach: " + view, view.getGlobalVisibleRect(new Rect()));
        return view.performClick();
    }

    public static void click(ToggleButton toggle) {
        tap(toggle);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper while background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        StartTest.waitFor(condition, timeoutMs);
    }
}
