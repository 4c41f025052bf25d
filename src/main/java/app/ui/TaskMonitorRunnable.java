/*
 * Runs one of two database jobs on a DatabaseCommon, picked by the kind given at construction: 0
 * saves unregistered data when the closed flag is set, and any other value works through pending
 * deactivate, register and activate requests in that order. Each job is guarded by its own
 * boolean, so a run that finds it set does nothing, and its finally block closes the connection
 * and clears the guard.
 */
package app.ui;

import java.util.Locale;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import app.device.Aggregate;

public final class TaskMonitorRunnable implements Runnable {
    /**
     * Job selector: 0 for the unregistered save, any other value for the registration sequence.
     */
    public final int task;
    public final DatabaseCommon user;

    public TaskMonitorRunnable(DatabaseCommon taskbase, int kind) {
        task = kind;
        user = taskbase;
    }

    @Override
    public final void run() {
        switch (task) {
            case 0: {
                DatabaseCommon lev_DB_TMM = user;
                DatabaseCommon handler = lev_DB_TMM.self;
                Lev_ThisApplication root = lev_DB_TMM.application;
                Locale locale = root.locale;
                if (!lev_DB_TMM.pendingFlag) {
                    lev_DB_TMM.pendingFlag = true;
                    try {
                        if (lev_DB_TMM.closed) {
                            // The flag is cleared before the save, so a failed save is not retried
                            // by the next run.
                            lev_DB_TMM.closed = false;
                            handler.saveUnregistered();
                        }
                    } catch (Exception e) {
                        root.logError(e, "Lev_DB_TMM.Runnable_DB_TMM_unreg_run: ", null);
                    } finally {
                        handler.closeConnection("Lev_DB_TMM.Runnable_DB_TMM_unreg_run: ");
                        lev_DB_TMM.pendingFlag = false;
                    }
                }
                return;
            }
            default: {
                DatabaseCommon lev_DB_TMM2 = user;
                DatabaseCommon handler2 = lev_DB_TMM2.self;
                Lev_ThisApplication root2 = lev_DB_TMM2.application;
                Locale locale2 = root2.locale;
                if (!lev_DB_TMM2.running) {
                    lev_DB_TMM2.running = true;

                    try {
                        // a failed step skips the remaining ones
                        if (lev_DB_TMM2.deactivate) {
                            lev_DB_TMM2.deactivate = false;
                            Aggregate r = handler2.unregisterDevice();
                            // A null result or a negative count stops the run; the return still
                            // passes through finally, so the connection is closed and pendingTask
                            // still runs.
                            if (r == null || r.count < 0) {
                                return;
                            }
                        }
                        if (lev_DB_TMM2.register) {
                            lev_DB_TMM2.register = false;
                            Aggregate r = handler2.saveRegistration();
                            if (r == null || r.count < 0) {
                                return;
                            }
                        }
                        if (lev_DB_TMM2.activate) {
                            lev_DB_TMM2.activate = false;
                            handler2.activateDevice();
                        }
                    } catch (Exception e) {
                        root2.logWarning("Lev_DB_TMM.Runnable_DB_TMM_run: ", e);
                    } finally {
                        handler2.closeConnection("Lev_DB_TMM.Runnable_DB_TMM_run: ");
                        // pendingTask runs after the connection is closed, whether the steps
                        // succeeded, failed or stopped early.
                        Runnable onComplete = lev_DB_TMM2.pendingTask;
                        if (onComplete != null) {
                            onComplete.run();
                        }
                        // Cleared only after pendingTask, so a pendingTask that starts this job
                        // again on the same thread finds running set and does nothing.
                        lev_DB_TMM2.running = false;
                    }
                }
                return;
            }

        }
    }
}
