/*
 * Each method forwards a single framework call unchanged, giving callers one place to reach the
 * NotificationChannel, flagged registerReceiver, Configuration colorMode and Canvas clipOutRect
 * APIs.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;

// Static wrappers around framework calls, kept apart from their callers.
public abstract class AndroidApiCompat {

    public static NotificationChannel createSosChannel(String name) {
        // The channel id is always "sos" and only the visible name varies, so repeated calls
        // describe the same channel, always at high importance.
        return new NotificationChannel("sos", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // flags are handed unchanged to the registerReceiver overload that takes flags.
        context.registerReceiver(receiver, filter, flags);
    }

    public static void setColorModeCompat(Configuration configuration, int colorMode) {
        // Writes the public colorMode field directly on the Configuration object passed in.
        configuration.colorMode = colorMode;
    }

    public static void clipOutRectCompat(Canvas canvas, RectF rect) {
        // clipOutRect removes the rectangle from the canvas's current clip, so later drawing skips
        // that area.
        canvas.clipOutRect(rect);
    }

    // Only senders holding the Play billing broadcast permission can reach the receiver.
    public static void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // The null scheduler argument means onReceive runs on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }
}
