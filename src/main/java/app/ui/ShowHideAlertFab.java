/*
 * Updates the main activity's alert and reminder toggles from alert and reminder counts. It first
 * hides both toggles. With alerts present it labels the alert toggle with the count. Otherwise it
 * hides the alert toggle and labels the reminder toggle with the reminder count or a fixed text. A
 * toggle is shown again only while the application's hasAlerts, hasReminders and hasNotices flags
 * are all false, and the fixed-text case also needs showFab. Exceptions are logged and not
 * rethrown.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class ShowHideAlertFab implements Runnable {

    public final LevActivity_Main activity;
    public final int alertCount;
    public final int reminderCount;
    /**
     * Consulted only when both counts are zero.
     */
    public final boolean showFab;

    public ShowHideAlertFab(LevActivity_Main contextActivity, int countAlerts, int countReminders, boolean showfab) {
        activity = contextActivity;
        alertCount = countAlerts;
        reminderCount = countReminders;
        showFab = showfab;
    }

    @Override
    public final void run() {
        LevActivity_Main context = activity;
        // Nothing changes once the application no longer has an activity.
        if (context.app.activity != null)
            try {

                View toggle1 = context.alertToggle;
                toggle1.setVisibility(View.GONE);
                context.reminderToggle.setVisibility(View.GONE);
                // Returns early, with both toggles hidden, when either toggle is null.
                if (context.alertToggle != null
                        && context.reminderToggle != null)
                    context.alertToggle.setChecked(true);
                else
                    return;
                if (alertCount > 0) {
                    // alerts take precedence; the reminder button stays hidden
                    context.reminderToggle.setVisibility(View.GONE);
                    // The label is the count on one line and the singular or plural phrase on the
                    // next, formatted with the application's locale: a count of 3 gives "3"
                    // followed by the plural string.
                    String alert =
                            String.format((context.app.locale),"%d\n%s",
                                            alertCount,
                                            alertCount == 1 ?
                                                    context.resources.getString(R.string.new_alert) : context.resources.getString(R.string.new_alerts)
                                    );

                    Lev_ThisApplication.setToggleLabel(context.alertToggle,
                        context.resources.getString(R.string.tbShowAlerts) + "\n" + context.resources.getString(2131887612),
                        alert);
                    // Shown only while the application's alert, reminder and notice flags are all
                    // false; otherwise it stays hidden despite the new label.
                    context.alertToggle.setVisibility(
                            (!context.app.hasAlerts && !context.app.hasReminders && !context.app.hasNotices) ? View.VISIBLE : View.GONE);
                    context.alertToggle.setChecked(false);
                    context.alertToggle.invalidate();
                } else {
                    context.alertToggle.setVisibility(View.GONE);
                    if (reminderCount > 0) {
                        // A count of exactly one uses the singular reminder string; any other
                        // count uses the same resource as the labels' second line.
                        String alert = String.format((context.app.locale),"%d\n%s",
                                reminderCount,
                                reminderCount == 1 ? context.resources.getString(R.string.new_reminder) : context.resources.getString(2131887612)
                        );
                        Lev_ThisApplication.setToggleLabel(context.reminderToggle,
                                context.resources.getString(R.string.tbShowAlerts) + "\n" + context.resources.getString(2131887612),
                                alert);
                        context.reminderToggle.setVisibility(
                                (!context.app.hasAlerts && !context.app.hasReminders && !context.app.hasNotices) ? View.VISIBLE : View.GONE);
                    } else {
                        // With no alerts and no reminders, the label is built from two fixed
                        // strings instead of a count.
                        String alert = context.resources.getString(2131887628) + "\n" + context.resources.getString(2131887612);
                        Lev_ThisApplication.setToggleLabel(context.reminderToggle,
                                context.resources.getString(R.string.tbShowAlerts) + "\n" + context.resources.getString(2131887612),
                                alert);
                        // Only this case also needs showFab to show the toggle.
                        context.reminderToggle.setVisibility((showFab
                                && !context.app.hasAlerts && !context.app.hasReminders && !context.app.hasNotices) ? View.VISIBLE : View.GONE);
                    }
                    // The reminder toggle is unchecked in both reminder cases and then redrawn.
                    context.reminderToggle.setChecked(false);
                    context.reminderToggle.invalidate();
                }
                context.rootView.invalidate();
            } catch (Exception e) {
                // Any exception from the view updates is logged through the application's logError
                // with this runnable's tag.
                context.app.logError(e, "LevActivity_Main.ShowHideAlertFAB: ".concat("vroot.post.run: "), null);
            }
    }
}
