/*
 * Runs one of two jobs chosen by mode. Mode 0 uses message as the query for appCore.queryEntries
 * and removes each returned entry whose createdBy is 0. Any other mode shows message as a long
 * toast, or cancels the current toast when message is null. Exceptions in either job are logged
 * through appCore instead of being thrown.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.ArrayList;

public final class ToastTask implements Runnable {
    public final Lev_ThisApplication application;
    public final String message;
    public final int mode;

    public ToastTask(Lev_ThisApplication application, String message, int mode) {
        super();
        this.mode = mode;
        this.application = application;
        this.message = message;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
            {
                Lev_ThisApplication app = this.application;
                Lev_ThisApplication appCore = app.appCore;
                String msg = this.message;
                ArrayList<EntryRecord> list = appCore.queryEntries(msg, true);
                // A null result ends the run; an empty list simply skips the loop.
                if (list == null) {
                    return;
                }
                int count = list.size();
                // The try surrounds the whole loop, so an exception from one entry skips all
                // entries after it.
                try {
                    for (int ix = 0; ix < count; ix++) {
                        EntryRecord z = list.get(ix);
                        if (z != null) {
                            // Null items and entries with any nonzero createdBy are left in place.
                            if (z.createdBy == 0) {
                                app.removeEntry(z);
                            }
                        }
                    }
                } catch(Exception x) {
                    appCore.logError(msg, x);
                }
                return;
            }
            default:
            {
                Lev_ThisApplication app = this.application;
                Lev_ThisApplication appCore = app.appCore;
                Context ctx = appCore.appContext;
                // Without an appContext, nothing is shown or cancelled.
                if (ctx == null) {
                    return;
                }
                String msg = this.message;
                try {
                    // a null message cancels the toast currently shown
                    if (msg == null) {
                        if (app.toast != null) {
                            app.toast.cancel();
                            app.toast = null;
                        }
                    } else {
                        // The toast is built on the application context and kept in app.toast, so
                        // a later null message can cancel it.
                        app.toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG);
                        app.toast.show();
                    }
                } catch (Exception x0) {
                    String str = "Lev_ThisApplication.showToastLong: ";
                    String sb = str + "runOnUiThread.run: ";
                    appCore.logError(sb, x0);
                }
            }
        }
    }
}
