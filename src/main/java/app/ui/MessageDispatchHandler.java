package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.broadcast.BroadcastManager;
import app.broadcast.ReceiverRecord;
import app.model.DistanceCalc;
import com.torrenia.mobility.levmobility.LevService_Monitor;
import com.torrenia.mobility.levmobility.LevService_Sticky;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Owner-targeted handler: 0 = monitor service save, 1 = sticky service save,
 *  2 = broadcast drain, other = dialog button messages (target is a WeakReference). */
public final class MessageDispatchHandler extends Handler {

    public final int kind;
    public Object target;

    public MessageDispatchHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = owner;
    }

    public MessageDispatchHandler() {
        super();
        kind = 3;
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
            case 2:
                if (msg.what == 1)
                    while (true) {
                        BroadcastManager b = (BroadcastManager) target;
                        final int N;
                        DistanceCalc[] brArray;
                        synchronized (b.receivers) {
                            N = b.pendingBroadcasts.size();
                            if (N <= 0) return;
                            brArray = new DistanceCalc[N];
                            b.pendingBroadcasts.toArray(brArray);
                            b.pendingBroadcasts.clear();
                        }
                        for (int i = 0; i < N; i++) {
                            DistanceCalc br = brArray[i];
                            final int M = ((ArrayList<?>) br.second).size();
                            for (int j = 0; j < M; j++) {
                                ReceiverRecord rec = (ReceiverRecord) ((ArrayList<?>) br.second).get(j);
                                if (!rec.dead) {
                                    rec.receiver.onReceive(b.appContext, (Intent) br.first);
                                }
                            }
                        }
                    }
                else super.handleMessage(msg);
                break;
            default:
                switch (msg.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((DialogInterface.OnClickListener) msg.obj)
                                .onClick(((WeakReference<DialogInterface>) target).get(), msg.what);
                        break;
                    case 1:
                        DialogInterface dialog = (DialogInterface) msg.obj;
                        dialog.dismiss();
                        break;
                }
                break;
        }
    }
}
