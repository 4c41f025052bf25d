package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.LevService_Sticky;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import core.AppSettings;
import core.BaseApplication;

import java.util.Locale;

public final class ActivityRunnable implements Runnable {

    public final LevActivity_Start activity;
    public final int kind;

    public ActivityRunnable(LevActivity_Start a, int k) {
        this.activity = a;
        this.kind = k;
    }

    @Override
    public final void run() {
        LevActivity_Start start = this.activity;

        switch (this.kind) {
            case 0:
                Lev_ThisApplication app = start.app;
                app.askIgnoreBatteryOptimisation = false;
                start.app.preferences.putBoolean("ask_ignore_battery_optimisation", false);
                String msg = "LevActivity_Start.RunnableBatteryOptimisationSettings: ";
                start.app.logAction(msg, "action RunnableBatteryOptimisationSettings", BaseApplication.LOG_ACTION);
                Lev_ThisApplication lev = start.app;
                lev.openBatteryOptimisationSettings(lev.currentActivity);
                return;

            case 1:
                start.app.prepareRestart("LevActivity_Start" + ".RunnableRestart.run: ", start.startContext);

                // recreate
                start.app.currentActivity.recreate();
                return;

            case 2:
                AppSettings settings = start.app.settings;
                settings.refreshValue = start.refreshHelper.getValue();

                try {
                    if (start.app.mainActivity == null || !((start.app.settings.newAppActive && start.app.settings.registrationValid && start.app.settings.registered) && (start.app.mainVisible || !start.app.mainActive))) {
                        start.refresh();
                    }
                } catch (Exception e) {
                    start.app.logError("LevActivity_Start" + ".tmrRefreshOnTick.run: ", e);
                }

                break;
            case 3:
                start.scheduler.schedule();
                return;

            case 4:
                AppSettings settings1 = start.app.settings;
                if (!settings1.newAppActive) {
                    String offMsg = "LevActivity_Start.RunnableExit: ";
                    StringBuilder usage = new StringBuilder();
                    usage.append(offMsg);
                    usage.append("ServiceMonitor OFF");
                    offMsg = usage.toString();
                    start.app.logAction(offMsg, "action RunnableExit - ServiceMonitor OFF", BaseApplication.LOG_ACTION);
                    start.app.shutdown();
                    start.app.heartbeat.stopped = true;
                } else {
                    String onMsg = "LevActivity_Start.RunnableExit: ";
                    StringBuilder usage = new StringBuilder();
                    usage.append(onMsg);
                    usage.append("ServiceMonitor ON");
                    onMsg = usage.toString();
                    start.app.logAction(onMsg, "action RunnableExit - ServiceMonitor ON", BaseApplication.LOG_ACTION);
                }

                String exitTag = "LevActivity_Start.RunnableExit: ";
                start.app.logAction(exitTag, "finish(): ", BaseApplication.LOG_ACTION);
                Activity activity1 = start;
                activity1.finishAndRemoveTask();
                return;

            case 5:
                start.handler.post(start.startRunnable);
                return;

            case 6:
                try {
                    if (start.app.settings.registered) {
                        Heartbeat beat = start.app.heartbeat;
                        Lev_ThisApplication app1 = beat.app;
                        Locale locale = app1.locale;
                        Context ctx2 = app1.getApplicationContext();
                        Intent intent = new Intent(ctx2, LevService_Sticky.class);
                        ctx2.startService(intent);
                        beat.startMonitor();
                        start.app.onServiceStarted();
                        return;
                    }
                } catch (Exception e) {
                    start.app.logException(e, "LevActivity_Start.Runnable_StartService.run: ", null);
                }
                return;

            case 7:
                String tag1 = "LevActivity_Start" + ".on tmrSlideShowOnTick.run: ";
                AppSettings slideShow = start.app.settings;

                boolean canRun = false;
                if (slideShow.registered && slideShow.newAppActive && start.slideShowEnabled) {
                    canRun = true;
                }

                if (!canRun || start.overlayLayout.getVisibility() == View.VISIBLE) {
                    start.cancelSlideShow(true);
                    return;
                }

                start.slideCountdown--;
                if (start.slideCountdown > 0) {
                    return;
                }

                start.slideCountdown = 5;

                start.moveSlide(1, false);
                return;

            case 8:
                String tag2 = "LevActivity_Start" + ".on tmrOkToStartOnTick.run: ";

                if (start.app.settings.newAppActive) {
                    start.refreshStatus();
                    int visibility1 = start.overlayLayout.getVisibility();

                    if (visibility1 != View.VISIBLE) {
                        boolean servicesStarted = start.isReadyToStart();
                        if (servicesStarted) {
                            start.logoView.setVisibility(View.VISIBLE);
                            start.statusView.setVisibility(View.VISIBLE);
                            start.startButton.setVisibility(View.VISIBLE);
                            start.buttonsLayout.setVisibility(View.VISIBLE);

                            // quickstart
                            if (start.app.quickStartTime > 0) {
                                start.countdownText.setVisibility(View.GONE);
                                start.app.logAction(tag2, "action tmrOkToStartOnTick.run QuickStart", BaseApplication.LOG_ACTION);
                                start.startApp();
                                return;
                            } else {
                                start.startCountdown--;
                                if (start.startCountdown <= 0) {
                                    start.countdownText.setVisibility(View.GONE);
                                    start.app.logAction(tag2, "action tmrOkToStartOnTick.run", BaseApplication.LOG_ACTION);
                                    start.startApp();
                                    return;
                                } else {
                                    String carets = "";
                                    if (start.startCountdown > 0) {
                                        int len = start.startCountdown;
                                        char[] arr = new char[len];
                                        carets = (new String(arr)).replace("\u0000", "^");
                                    }

                                    start.countdownText.setText("" + carets);
                                    start.countdownText.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                        } else {
                            start.cancelOkToStart(true);
                            start.logoView.setVisibility(View.VISIBLE);
                            start.statusView.setVisibility(View.VISIBLE);
                            start.startButton.setVisibility(View.GONE);
                            start.countdownText.setVisibility(View.GONE);
                            start.buttonsLayout.setVisibility(View.GONE);
                            start.startCountdown = start.startCountdownInitial;
                            return;
                        }
                    }
                }
                start.cancelOkToStart(true);
                return;

            default:
                Lev_ThisApplication cancelApp = start.app;
                cancelApp.askIgnoreBatteryOptimisation = false;
                start.app.preferences.putBoolean("ask_ignore_battery_optimisation", false);
                String cancelTag = "LevActivity_Start.RunnableIgnoreBatteryOptimisationCancel: ";
                start.app.logAction(cancelTag, "action RunnableIgnoreBatteryOptimisationCancel", BaseApplication.LOG_ACTION);
                start.refreshStatus();
        }

    }
}
