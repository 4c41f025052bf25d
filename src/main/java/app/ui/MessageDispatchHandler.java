/*
 * Binds a Handler to a given Looper so messages run on that looper's thread. The message contents
 * are ignored: kind 0 or 1 picks which service type the stored target is, and asks its data store
 * to persist with a delay. Any other kind does nothing.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrenia.mobility.levmobility.LevService_Monitor;
import com.torrenia.mobility.levmobility.LevService_Sticky;


/** Owner-targeted handler: 0 = monitor service save, 1 = sticky service save. */
public final class MessageDispatchHandler extends Handler {

    public final int kind;
    /**
     * Must be a LevService_Monitor for kind 0 or a LevService_Sticky for kind 1, or the cast in
     * handleMessage throws.
     */
    public Object target;

    public MessageDispatchHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 0:
                ((LevService_Monitor) target).dataStore.persistDelayed(5000);
                break;
            case 1:
                ((LevService_Sticky) target).dataStore.persistDelayed(5000);
                break;
        }
    }
}
