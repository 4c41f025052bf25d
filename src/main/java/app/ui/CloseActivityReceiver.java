/*
 * Finishes whichever of five screens registered this receiver when the application's close
 * broadcast arrives. The constructor's action index (0 to 4) says which screen class the listener
 * is cast to in onReceive; any other index makes onReceive do nothing. The start screen (action 4)
 * also takes the registration-group broadcast: it reads a positive "RegGroupID" extra, stores it
 * on the application and applies it. Each case builds a log tag from its screen name, logs the
 * close before finishing, and sends any exception from its handling to the application's logError
 * instead of rethrowing it.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.LevActivityFrag_Help;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Handle the close Activity broadcast; the start screen also handles the group registration broadcast.
 */
public final class CloseActivityReceiver extends BroadcastReceiver {

    /**
     * Must match the runtime class of listener: 0 edit image, 1 help, 2 in-app billing, 3 map, 4
     * start. A mismatch throws ClassCastException at the cast, which sits outside the try and so
     * is not logged.
     */
    public final int action;
    public final Object listener;

    public CloseActivityReceiver(int action, Object listener) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Read once here; each case casts it to its own screen type.
        Object target = this.listener;

        switch (this.action) {

            case 0: {
                LevActivityFrag_EditImage activity = (LevActivityFrag_EditImage) target;
                // The tag only prefixes the log lines from this case.
                String tag = "LevActivityFrag_EditImage".concat(".onReceive: ").concat("ActivityClose: ")
                        .concat("tmrRefresh watchdog: ");
                try {
                    // The null check comes first because calling equals on a null action would
                    // throw. Any action other than the close action is ignored.
                    if (intent.getAction() != null && intent.getAction().equals(activity.app.closeBroadcastAction)) {
                        activity.app.logAction(tag, "BroadcastReceiver action = broadcast_action_close", Lev_ThisApplication.actionLogLevel);
                        activity.finish();
                    }
                } catch (Exception e) {
                    // Logged and swallowed, so a failure inside finish or the logging does not
                    // escape onReceive.
                    activity.app.logError(tag, e);
                }
                return;
            }

            case 1: {
                LevActivityFrag_Help activity = (LevActivityFrag_Help) target;
                String tag = "LevActivityFrag_Help".concat(".onReceive: ").concat("ActivityClose: ")
                        .concat("tmrRefresh watchdog: ");
                try {
                    if (intent.getAction() != null && intent.getAction().equals(activity.app.closeBroadcastAction)) {
                        activity.app.logAction(tag, "BroadcastReceiver action = broadcast_action_close", Lev_ThisApplication.actionLogLevel);
                        activity.finish();
                    }
                } catch (Exception e) {
                    activity.app.logError(tag, e);
                }
                return;
            }

            case 2: {
                LevActivityFrag_Iab activity = (LevActivityFrag_Iab) target;
                String tag = "LevActivityFrag_Iab".concat(".onReceive: ").concat("ActivityClose: ")
                        .concat("tmrRefresh watchdog: ");
                try {
                    if (intent.getAction() != null && intent.getAction().equals(activity.app.closeBroadcastAction)) {
                        activity.app.logAction(tag, "BroadcastReceiver action = broadcast_action_close", Lev_ThisApplication.actionLogLevel);
                        activity.finish();
                    }
                } catch (Exception e) {
                    activity.app.logError(tag, e);
                }
                return;
            }

            case 3: {
                LevActivityFrag_Map activity = (LevActivityFrag_Map) target;
                String tag = "LevActivityFrag_Map".concat(".onReceive: ").concat("ActivityClose: ")
                        .concat("tmrRefresh watchdog: ");
                try {
                    if (intent.getAction().equals(activity.app.closeBroadcastAction)) {
                        activity.app.logAction(tag, "BroadcastReceiver action = broadcast_action_close", Lev_ThisApplication.actionLogLevel);
                        activity.finish();
                    }
                } catch (Exception e) {
                    activity.app.logError(tag, e);
                }
                return;
            }

            case 4: {
                LevActivity_Start activity = (LevActivity_Start) target;
                String tag = "LevActivity_Start".concat(".onReceive: ").concat("ActivityClose: ")
                        .concat("tmrRefresh watchdog: ");
                try {
                    // The action is read once and then compared against both the close action and
                    // the registration-group action.
                    String receivedAction = intent.getAction();
                    if (receivedAction != null) {
                        if (receivedAction.equals(activity.app.closeBroadcastAction)) {
                            activity.app.logAction(tag, "finish(): BroadcastReceiver action = broadcast_action_close", Lev_ThisApplication.actionLogLevel);
                            activity.finish();
                        } else if (receivedAction.equals(activity.app.regGroupBroadcastAction)) {
                            // The default of 0 covers a missing extra. With the check below, a
                            // missing, zero or negative id leaves the application's current
                            // regGroupId untouched, e.g. an intent without "RegGroupID" changes
                            // nothing.
                            long regGroupId = intent.getLongExtra("RegGroupID", 0L);
                            if (regGroupId > 0L) {
                                Lev_ThisApplication application = activity.app;
                                // The new id is stored on the application before applyRegGroup is
                                // called with the tag and false.
                                application.regGroupId = regGroupId;
                                application.applyRegGroup(tag, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    activity.app.logError(tag, e);
                }
                return;
            }

        }
    }

}
