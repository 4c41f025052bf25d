/*
 * Runs one of several main-activity jobs, picked by an integer mode fixed when the task is built,
 * so one Runnable type can be posted for each job. Mode 0 redraws the groups, 1 reloads groups and
 * changes from the server and may relaunch the start activity, 2 and 4 block until the activity
 * clock's monitor is free, 5 refreshes the member icon grid, 6 runs startup page and menu setup,
 * and any other mode starts the background initializer on a new thread. All state lives on the
 * activity and its application object, which the jobs read and write directly.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;

import app.device.Aggregate;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.LevActivity_Start;

import java.text.DateFormat;
import java.util.Date;

public final class ActivityTask implements Runnable
{
    public final LevActivity_Main activity;
    /**
     * Selects the job in run; values 0 to 6 have their own branches, and any other value falls to
     * the default branch.
     */
    public final int mode;

    public ActivityTask(LevActivity_Main main, int asMode)
    {
        mode = asMode;
        activity = main;
    }

    /**
     * Takes and at once releases the monitor on activity.clock, so the calling thread blocks until
     * any other holder of that lock leaves its synchronized block; nothing runs inside it.
     */
    private final void waitForSync()
    {
        synchronized (activity.clock)
        { /*	Do NOT execute this, just wait for the lock! */ }
    }
    @Override
    public final void run()
    {
        switch (this.mode)
        {
            case 0:
                activity.refreshGroupDisplay();
                break;
            case 1:
                RestoreDataFromServer();
                break;
            case 2:
                RestoreLayoutFragments();
                break;
            case 3:
            {
                /* only reads the main activity reference */
                LevActivity_Main main = activity.app.mainActivity;
                break;
            }
            case 4:
                waitForSync();
                break;
            case 5:
                ClusterAllMapIcons();
                break;
            case 6:
                startOtherAppFeatures();
                break;
            default:
                // The default mode runs backgroundInit on its own new thread, so the thread
                // running this task is not held while it works.
                new Thread(activity.backgroundInit).start();
                break;
        }
    }
    /**
     * Loads groups and pending changes from the server database and then refreshes the display; it
     * does nothing when there is no content view or a refresh is already marked as running.
     */
    private void RestoreDataFromServer()
    {
        if ((activity.contentView != null) && (!activity.refreshingGroups))
        {
            boolean groupsOk;
            try
            {
                // Set before any work and cleared in finally, so a second task that arrives in the
                // meantime sees the flag and returns without touching the server database.
                activity.refreshingGroups = true;
                activity.setBusyMessage(activity.resources.getString(2131887715));
                if (activity.serverDb.open("LevActivity_Main.Runnable_DB_RefreshGroupsFromServer_run: "))
                {
                    // Provisional refresh time one minute ahead (60000 ms); if the refresh
                    // succeeds it is overwritten with the current time further down.
                    activity.app.groupsRefreshTime =
                            (activity.clock.nowMillis() + 60000L);
                    if (activity.serverDb.loadGroups())
                    {
                        activity.showGroups(activity.serverDb.groups);
                        activity.app.groupsChanged = false;
                        // The group count comes from the local groups table, not from the server
                        // list, and is copied to both tmm and tracker.
                        long gCount = activity.app.database.groupsTable.count();
                        activity.app.tmm.groupCount = gCount;
                        activity.app.tracker.groupCount =
                                activity.app.tmm.groupCount;
                        activity.app.tracker.linkCount =
                                activity.app.database.groupsTable.countLinks();
                    }
                    // A minimum time of 0 is passed to fetchChanges; changes are applied and the
                    // group links reloaded and recounted only when it returns a non-null aggregate
                    // with a positive count.
                    long tMinUT = 0L;
                    Aggregate agg = activity.serverDb.fetchChanges(tMinUT);
                    if ((agg != null) && (agg.count > 0))
                    {
                        activity.app.applyChanges(activity.serverDb.changes);
                        activity.app.database.groupLinks.reload();
                        activity.app.database.groupLinks.countEntries();
                        activity.app.database.groupLinks.countPending();
                    }
                    // Once the database has opened, the display is refreshed and the result counts
                    // as success, whether or not loadGroups or fetchChanges found anything.
                    activity.refreshGroupDisplay();
                    groupsOk = true;
                }
                else
                {
                    activity.showMessage(activity.resources.getString(2131887745));
                    groupsOk = false;
                }
            }
            catch (Exception e)
            {
                // Any exception during the load is shown as a message and logged, and groupsOk
                // stays false, so the restart logic below is skipped.
                activity.showMessage(activity.resources.getString(2131887757));
                activity.app.logException(e, "LevActivity_Main.Runnable_DB_RefreshGroupsFromServer_run: ", null);
                groupsOk = false;
            }
            finally
            {
                // Runs on every path, including a failed open: it clears the busy message, closes
                // the database and releases the refresh flag.
                activity.setBusyMessage(null);
                activity.serverDb.close("LevActivity_Main.Runnable_DB_RefreshGroupsFromServer_run: ");
                activity.refreshingGroups = false;
            }
            activity.app.log("LevActivity_Main.Runnable_DB_RefreshGroupsFromServer_run: ", "groups_ok = " + (groupsOk ? "TRUE" : "FALSE"),
                    Lev_ThisApplication.INFO);
            if (groupsOk)
            {
                activity.app.groupsRefreshTime = activity.clock.nowMillis();
                // Goes ahead unless the app is flagged as having zero groups and the count is
                // still 0 or less; e.g. hasZeroGroups true with groupCount 1 passes and activates
                // the tracker, while hasZeroGroups true with 0 takes the else branch.
                if ((!activity.app.hasZeroGroups) || (activity.app.tmm.groupCount > 0L))
                {
                    if ((activity.app.hasZeroGroups) && (activity.app.tmm.groupCount == 1L)) { activity.app.tracker.setActive(true); }
                    activity.app.log("LevActivity_Main.Runnable_DB_RefreshGroupsFromServer_run: ", "LTA.Restart_After_RefreshGroups = " + (activity.app.restartAfterRefreshGroups ? "TRUE" : "FALSE"), Lev_ThisApplication.INFO);
                    // The restart flag is reset to false here, so it fires only once;
                    // isFastRestart and reloadOnStart are set before the start activity is
                    // launched.
                    if (activity.app.restartAfterRefreshGroups)
                    {
                        activity.app.restartAfterRefreshGroups = false;
                        activity.app.isFastRestart = true;
                        activity.app.reloadOnStart = true;
                        activity.prepareRestart();
                        activity.app.log("LevActivity_Main.FastRestartMe: ", "goto LevActivity_Start: ", Lev_ThisApplication.INFO);
                        Intent localIntent = new Intent(activity.context, LevActivity_Start.class);

                        activity.app.mainActivity.startActivity(localIntent);
                        // Pauses 100 ms after launching the start activity; the main activity is
                        // left running, not finished.
                        activity.clock.sleep(100);
                        activity.app.log("LevActivity_Main.FastRestartMe: ", "LevActivity_Main DON'T finish(): ", Lev_ThisApplication.INFO);
                    }
                }
                else
                {
                    activity.app.log("LevActivity_Main.Runnable_DB_RefreshGroupsFromServer_run: ",
                            "(LTA.HasZeroGroups) && (LTA.TMM.GroupCount <= 0) = TRUE", Lev_ThisApplication.INFO);
                }
            }
        }
    }
    /**
     * Formats the current time, then waits on the activity clock's monitor the same way
     * waitForSync does.
     */
    private void RestoreLayoutFragments()
    {
        DateFormat.getTimeInstance().format(new Date());
        synchronized (activity.clock)
        { /*	Do NOT execute this, just wait for the lock! */ }
    }
    /**
     * Refreshes the member icons grid on the groups page; any exception along the reference chain,
     * such as a null page or grid, is logged rather than thrown.
     */
    private void ClusterAllMapIcons()
    {
        try
        {
            activity.pageAdapter.groupsPage.memberIconsGrid.iconsAdapter.refresh();
        }
        catch (Exception e)
        {
            activity.app.logError("LevActivity_Main.Runnable_DB_RefreshGroupLinksFromServer_run: " + "myMemberIconsGrid.post.run: ", e);
        }
    }
    /**
     * Selects the start page and decides whether to open the right-hand menu; it does nothing when
     * the application has no main activity.
     */
    private void startOtherAppFeatures()
    {
        if (activity.app.mainActivity != null) {
            try
            {
                activity.selectPage(activity.startPage);
                // The menu opens when the startup preference is set and hideRhMenu is off; it is
                // forced open when the current version is newer than the previous one and
                // menuShownCount is 0, and in that case the menu button is also clicked and the
                // tracker activated.
                boolean showRHMenu = activity.app.preferences.getBoolean("tbShowRHMenuOnStartup", false);
                if (activity.app.hideRhMenu) { showRHMenu = false; }
                boolean forceShow = false;
                if ((activity.currentVersion > activity.previousVersion) && (activity.app.menuShownCount == 0L))
                { showRHMenu = true; forceShow = true; }

                if (showRHMenu)
                { LevActivity_Main levActivity_Main = activity.app.mainActivity;
                    levActivity_Main.menuLayout.openMenu(levActivity_Main.rhMenu); }

                if (forceShow)
                {
                    activity.app.mainActivity.rhMenuButton.performClick();
                    activity.app.tracker.setActive(true);
                }

                if (activity.app.tmm.useBluetooth)
                {
                    // This branch needs API level 31 or later and BLUETOOTH_SCAN not yet granted;
                    // on lower API levels it is false.
                    boolean canScan = (Build.VERSION.SDK_INT >= 31) &&
                            (!activity.app.hasPermission("android.permission.BLUETOOTH_SCAN"));
                    if (canScan)
                    {
                        String msgSupport = activity.resources.getString(2131887889);
                        YesNoCancelDialog cd = new YesNoCancelDialog(
                                activity.resources.getString(2131887898), null, msgSupport, null,
                                activity.resources.getString(2131886160), null,
                                activity.resources.getString(2131886146), activity.permissionListener, null, null,
                                activity.app.mainActivity, null);
                    }
                }
            }
            catch (Exception e)
            { activity.app.logException(e, "LevActivity_Main.setupViewPager: " + "vroot.post.run: ", null); }
        }
    }
}
