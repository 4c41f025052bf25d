package app.ui;

import java.util.Locale;

import Q1.AppContext;
import Q1.QueryResult;

public final class TaskMonitorRunnable implements Runnable {
    public final int task;
    public final Lev_DB_TMM user;

    public TaskMonitorRunnable(Lev_DB_TMM taskbase, int kind) {
        task = kind;
        user = taskbase;
    }

    @Override
    public final void run() {
        switch (task) {
            case 0: {
                Lev_DB_TMM lev_DB_TMM = user;
                Lev_DB_TMM handler = lev_DB_TMM.handler;
                AppContext root = lev_DB_TMM.root;
                Locale locale = root.locale;
                if (!lev_DB_TMM.nextScheduledOption) {
                    lev_DB_TMM.nextScheduledOption = true;
                    try {
                        if (lev_DB_TMM.connected) {
                            lev_DB_TMM.connected = false;
                            handler.saveUnregistered();
                        }
                    } catch (Exception e) {
                        root.logError(e, "Lev_DB_TMM.Runnable_DB_TMM_unreg_run: ", null);
                    } finally {
                        handler.closeConnection("Lev_DB_TMM.Runnable_DB_TMM_unreg_run: ");
                        lev_DB_TMM.nextScheduledOption = false;
                    }
                }
                return;
            }
            default: {
                Lev_DB_TMM lev_DB_TMM2 = user;
                Lev_DB_TMM handler2 = lev_DB_TMM2.handler;
                AppContext root2 = lev_DB_TMM2.root;
                Locale locale2 = root2.locale;
                if (!lev_DB_TMM2.active) {
                    lev_DB_TMM2.active = true;

                    try {
                        // a failed step skips the remaining ones
                        if (lev_DB_TMM2.deactivate) {
                            lev_DB_TMM2.deactivate = false;
                            QueryResult r = handler2.unregisterDevice();
                            if (r == null || r.count < 0) {
                                return;
                            }
                        }
                        if (lev_DB_TMM2.register) {
                            lev_DB_TMM2.register = false;
                            QueryResult r = handler2.saveRegistration();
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
                        Runnable onComplete = lev_DB_TMM2.onComplete;
                        if (onComplete != null) {
                            onComplete.run();
                        }
                        lev_DB_TMM2.active = false;
                    }
                }
                return;
            }

        }
    }
}
