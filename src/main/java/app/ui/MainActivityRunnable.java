/*
 * Runs one of several jobs for the main activity on request, chosen by the mode fixed at
 * construction. It works on the activity and its application object, which hold the shared flags,
 * stores, settings and the GATT service. Jobs include asking for Bluetooth permissions, clearing
 * first-time prompts, deleting a closing group, refusing location consent and restarting. Others
 * send a pending Bluetooth command, exit with per-config story events and handle the refresh timer
 * tick. Several modes only set a flag that a later mode or refreshTabs reads, such as
 * closingGroupId, which mode 3 clears and mode 4 consumes.
 */
package app.ui;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.ArrayList;

public final class MainActivityRunnable implements Runnable {
    public final LevActivity_Main activity;
    public final int mode;
    public MainActivityRunnable(LevActivity_Main target, int mNeeded) {this.activity = target;this.mode = mNeeded;}

    @Override
    public final void run() {
        // Modes 0 to 10 have their own branches; any other value requests the Bluetooth scan
        // permission in default.
        switch (mode) {
            case 0: {
                // The BLUETOOTH_CONNECT and BLUETOOTH_SCAN runtime permissions exist only from API
                // 31, so older versions return without asking.
                if (Build.VERSION.SDK_INT<31) return;
                String[] params = {Manifest.permission.BLUETOOTH_CONNECT};
                // Request code 124 lets the permission result callback tell this request apart
                // from the scan request, which uses 123.
                ActivityCompat.requestPermissions(activity.app.mainActivity, params, 124);
                break;
            }
            case 1: {
                //region ... PromptFirstTimeUserToEditGroup callback
                try {
                    Lev_ThisApplication lev_app = activity.app;
                    // The in-memory flag and the stored preference are both set to false; any
                    // failure is only printed, and the branch still ends normally.
                    lev_app.promptEditGroup = false;
                    lev_app.prefs.putBoolean("PromptFirstTimeUserToEditGroup", false);
                }catch (Exception e) { e.printStackTrace(); }
                break;
                //endregion .. PromptFirstTimeUserToEditGroup callback
            }
            case 2: {
                //region ... PromptFirstTimeUserToEditDevice callback
                try {
                    Lev_ThisApplication lev_app = activity.app;
                    lev_app.promptEditDevice = false;
                    lev_app.prefs.putBoolean("PromptFirstTimeUserToEditDevice", false);
                }catch (Exception e) { e.printStackTrace(); }
                break;
                //endregion .. PromptFirstTimeUserToEditDevice callback
            }
            case 3: {
                // Clearing the id cancels a pending close, so a later mode 4 run skips the deletes
                // and only refreshes.
                activity.app.closingGroupId = null;break;}
            case 4: {
                // If a group is closing, every row for its id is deleted from the task, event log,
                // group and group history stores. The filter is built with the app locale, giving
                // "RegGroupID = 7" for id 7.
                Long GroupID = activity.app.closingGroupId;
                if (GroupID != null) {
                    int intGroupID = GroupID.intValue();
                    Lev_ThisApplication t1 = activity.app;
                    t1.stores.taskStore.delete(String.format(t1.locale, "RegGroupID = %d", intGroupID));
                    t1 = activity.app;
                    t1.stores.eventLogStore.delete(String.format(t1.locale, "RegGroupID = %d", intGroupID));
                    t1 = activity.app;
                    t1.stores.groupStore.delete(String.format(t1.locale, "RegGroupID = %d", intGroupID));
                    t1 = activity.app;
                    // The group store's row counter is reset after its rows are deleted and before
                    // the history rows go.
                    t1.stores.groupStore.lastRowCounter = 0L;
                    t1.stores.groupHistoryStore.delete(String.format(t1.locale, "RegGroupID = %d", intGroupID));
                    // The group key is emptied and the closing id cleared, so running this mode
                    // again deletes nothing.
                    activity.app.setGroupKey("");
                    activity.app.closingGroupId = null;
                }
                // The tabs are refreshed whether or not a group was deleted.
                activity.app.refreshPending = true;
                activity.refreshTabs();
                break;
            }
            case 5: {
                //region ... RunnableThread_LocationConsentDeny ...
                LevActivity_Main yourActivity = activity;
                try {
                    // Consent is stored as refused, the consent view is dismissed, and then a
                    // simulated click on the close button runs the activity's own close path. Any
                    // exception is logged under this runnable's source tag.
                    yourActivity.app.setLocationConsent("LevActivity_Main.RunnableThread_LocationConsentDeny.run: ", false);
                    yourActivity.dismissConsent();
                    yourActivity.app.mainActivity.closeButton.performClick();
                }
                //region .. catch:  Location Consent Deny handler
                catch (Exception e) {
                    yourActivity.app.logError("LevActivity_Main.RunnableThread_LocationConsentDeny.run: ", e);
                }
                //endregion .. catch:  Location Consent Deny handler
                break;
                //endregion .. RunnableThread_LocationConsentDeny
            }
            case 6:
                // Mode 6 only flags a pending refresh and redraws the tabs.
                activity.app.refreshPending = true;
                activity.refreshTabs();
                break;
            case 7: {
                //region RunnableRestart ...
                String source = "LevActivity_Main" + ".RunnableRestart.run: ";
                activity.app.logTrace(source, activity.traceInfo);
                // The restart flags are set and the timer stopped before the start activity is
                // launched, so no tick runs on the old state.
                activity.app.restarting = true;
                activity.app.running = false;
                activity.stopTimer();
                Lev_ThisApplication t1 = activity.app;
                Integer eventID = Lev_ThisApplication.defaultLogLevel;
                t1.logEvent("LevActivity_Main.RestartMe: ", "goto LevActivity_Start: ", eventID);
                Intent goto_intent = new Intent(activity.context,LevActivity_Start.class);
                activity.app.mainActivity.startActivity(goto_intent);
                // The 100 ms pause runs after startActivity; this activity is then left running,
                // as the log line records, and not finished.
                activity.utils.sleep(100);
                activity.app.logEvent("LevActivity_Main.RestartMe: ", "LevActivity_Main DON'T finish(): ", eventID);
                break;
                //endregion .. RunnableRestart
            }
            case 8: {
                //region ... Runnable_RequestCommand ...
                try {
                    // Mode 8 takes the pending command, makes it the active command and clears the
                    // pending slot, so each command is taken once.
                    String command = activity.pendingCommand;
                    if (command == null) {
                        synchronized (activity.utils) {}
                    } else {
                        activity.activeCommand = command;
                        activity.utils.flush();
                        activity.pendingCommand = null;
                        // connect the GATT service to the requested device, reusing the open connection when possible
                        LevMobilityGattService service = activity.gattService;
                        String address = activity.commandTarget;
                        // A connection is tried only when the service has an adapter and a target
                        // address is set.
                        if (service.bluetoothAdapter != null && address != null) {
                            String connectedAddress = service.deviceAddress;
                            BluetoothGatt gatt;
                            // When the target is already the recorded address and a GATT object
                            // exists, that object is reconnected instead of a new one being
                            // opened.
                            if (connectedAddress != null && address.equals(connectedAddress) && (gatt = service.bluetoothGatt) != null) {
                                gatt.connect();
                            } else {
                                BluetoothDevice remoteDevice = service.bluetoothAdapter.getRemoteDevice(address);
                                if (remoteDevice != null) {
                                    // The single bluetoothGatt field is about to be replaced, so
                                    // the old connection is disconnected and closed first.
                                    if (service.bluetoothGatt != null) { service.bluetoothGatt.disconnect(); service.bluetoothGatt.close(); }
                                    // With autoConnect false, connectGatt tries a direct
                                    // connection now, and callbacks go to the service's
                                    // gattCallback.
                                    service.bluetoothGatt = remoteDevice.connectGatt(service, false, service.gattCallback);
                                    service.deviceAddress = address;
                                }
                            }
                        }
                        // commandSent is set whenever a command was taken, whether or not a
                        // connection was attempted.
                        activity.commandSent = true;
                    }
                }
                catch (Exception e) {activity.app.handleError(e, "LevActivity_Main.Runnable_RequestCommand.run: ", null);}
                break;
                //endregion .. Runnable_RequestCommand
            }
            // Mode 9 ends the activity. When the app is not active it writes a logoff event (type
            // 125, pending, insert flag false) per active config and shuts the app down. Otherwise
            // it writes a close event (type 124, insert flag true). Both paths finish and remove
            // the task.
            case 9: {
                //region RunnableThread_Exit ...
                if (!activity.app.settings.appActive) {
                    //region ... this is a real exit event
                    if (activity.activeConfigs != null) {
                        for (ActiveConfig ACF : activity.activeConfigs) {
                            //region insert the logoff story event
                            TabPageGroup core = ACF.pageGroup;
                            if (core != null) {
                                Lev_ThisApplication application = core.app;
                                try {
                                    int val = core.config.options;
                                    // Configs whose options carry flag 32, and those where
                                    // createEvent returns null, get no event. Each config's errors
                                    // are handled inside its own try, so the loop goes on.
                                    if (Lev_ThisApplication.hasFlag(val, 32))
                                        {continue;}
                                    RowRecord eve = core.createEvent(core.config, null, null);
                                    if (eve == null) {continue;}
                                    eve.eventType = 125L;
                                    eve.eventText = application.describeEvent(eve);
                                    eve.isPending = true;
                                    application.stores.eventLogStore.insert(eve, false);
                                }
                                catch (Exception e) {application.handleError(e, "TabPageGroup.InsertAppLogoffStoryEvent: ", null);}
                            }
                            //endregion .. insert the logoff story event
                        }
                    }
                    activity.app.logEvent("LevActivity_Main.RunnableExit: " + "ServiceMonitor OFF", "action RunnableExit - ServiceMonitor OFF", Lev_ThisApplication.defaultLogLevel);
                    activity.app.shutdown();
                    // The sync task is marked cancelled after the application shutdown call.
                    activity.app.syncTask.cancelled = true;
                    //endregion ... this is a real exit event
                } else {
                    //region ... this is just from ServiceMonitor ON
                    if (activity.activeConfigs != null) {
                        for (ActiveConfig ACF : activity.activeConfigs) {
                            TabPageGroup Core_i = ACF.pageGroup;
                            if (Core_i != null) {
                                Lev_ThisApplication core_t1_i = Core_i.app;
                                try {
                                    int val = Core_i.config.options;
                                    if (Lev_ThisApplication.hasFlag(val, 32))
                                        {continue;}
                                    RowRecord nExitEvent = Core_i.createEvent(Core_i.config, null, null);
                                    if (nExitEvent == null) {continue;}
                                    // Unlike the logoff event, this close event is not marked
                                    // pending and is inserted with true.
                                    nExitEvent.eventType = 124L;
                                    nExitEvent.eventText = core_t1_i.describeEvent(nExitEvent);
                                    core_t1_i.stores.eventLogStore.insert(nExitEvent, true);
                                }
                                catch (Exception e) {core_t1_i.handleError(e, "TabPageGroup.InsertAppCloseStoryEvent: ", null);}
                            }
                        }
                    }
                    activity.app.logEvent("LevActivity_Main.RunnableExit: " + "ServiceMonitor ON", "action RunnableExit - ServiceMonitor ON", Lev_ThisApplication.defaultLogLevel);
                    //endregion ... this is just from ServiceMonitor ON
                }
                activity.app.logEvent("LevActivity_Main.RunnableExit: ", "finish(): ", Lev_ThisApplication.defaultLogLevel);
                // finishAndRemoveTask also removes the task from the recent-apps list.
                activity.finishAndRemoveTask();
                break;
                //endregion .. RunnableThread_Exit
            }
            case 10: {
                //region ... tmrRefreshOnTick ...
                String source = "LevActivity_Main" + ".tmrRefreshOnTick.run: ";
                // The tick time is stored first, so it is recorded even on ticks that stop the
                // timer or fail.
                activity.app.settings.lastTickTime = activity.utils.now();
                try {
                    // The timer stops when it has been disabled or the activity is not in the
                    // foreground.
                    if (!activity.timerEnabled || !activity.isForeground()) {
                        activity.stopTimer();
                    } else if ((activity.currentPage >= activity.firstPage) && (activity.currentPage <= activity.lastPage)) {
                        activity.activeConfig = ((TabPageGroup) activity.pagerAdapter.getPage(activity.currentPage)).config;
                        TabPageGroup core = activity.activeConfig.pageGroup;
                        // While skipTicks is positive, each tick counts it down and does a full
                        // refresh, so skipTicks 2 gives two refresh ticks. After that the map
                        // anchor updates once every six ticks: the countdown runs 5 down to 0, and
                        // the tick at 0 resets it to 5 and updates.
                        if (core.skipTicks > 0) {
                            core.skipTicks--;
                            core.refresh(true, true, false);
                        } else {
                            if (activity.mapRefreshCountdown > 0) activity.mapRefreshCountdown--;
                            else {
                                activity.mapRefreshCountdown = 5;
                                core.updateMapAnchor(true);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    // On error the page falls back to the default page, and a PostedActionRunnable
                    // with mode 12 and this source is posted before the error is handled.
                    activity.currentPage = activity.defaultPage;
                    activity.handler.post(new PostedActionRunnable(this, 12, source));
                    activity.app.handleError(e, source, null);
                }
                break;
                //endregion .. tmrRefreshOnTick
            }
            default: {
                if (Build.VERSION.SDK_INT<31) return;
                String[] params = {Manifest.permission.BLUETOOTH_SCAN};
                ActivityCompat.requestPermissions(activity.app.mainActivity, params, 123);
                break;
            }
        }
    }
}
