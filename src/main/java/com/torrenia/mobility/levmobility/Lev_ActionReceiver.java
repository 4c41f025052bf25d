package com.torrenia.mobility.levmobility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A group's alert notification was dismissed: its story events up to MaxEventLogID are acknowledged. */
public class Lev_ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Lev_ThisApplication app = (Lev_ThisApplication) context.getApplicationContext();
        try {
            if (app.ackGroupAction.equals(intent.getAction())) {
                Number groupId = (Number) intent.getExtras().get("RegGroupID");
                Number maxEventLogId = (Number) intent.getExtras().get("MaxEventLogID");
                app.sqliteStore.alertsTable.updateAckAllForGroup(groupId.longValue(), maxEventLogId.longValue());
            }
        } catch (Exception e) {
            app.logException(e, "Lev_ActionReceiver.onReceive: ", null);
        }
    }
}
