package com.torrenia.mobility.levmobility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The heartbeat alarm (Lev_ThisApplication.setAlarm): starts the next heartbeat. */
public class Lev_AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Lev_ThisApplication app = (Lev_ThisApplication) context.getApplicationContext();
        try {
            app.heartbeat.heartbeatStart(false);
        } catch (Exception e) {
            app.logException(e, "Lev_AlarmReceiver.onReceive: ", null);
        }
    }
}
