/*
 * Handles two kinds of press on the map screen: kind 0 steps the shown time by an amount carried
 * on the pressed view, and any other kind applies the marker-tip checkbox.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_Map;

public final class MapClickListener implements View.OnClickListener {
    public final int kind;
    public final LevActivityFrag_Map mapFragment;

    public MapClickListener(LevActivityFrag_Map fragment, int n) {
        this.kind = n;
        this.mapFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LevActivityFrag_Map object = this.mapFragment;
        switch (this.kind) {
            case 0: {
                Long tag = (Long)object.dateButton.getTag();
                // The date button's tag, when present, is the time already shown; otherwise the
                // base is the stored hourly or daily time for the current range.
                long baseTime = tag == null ? (object.hourlyRange ? object.hourlyTime : object.dailyTime) : tag.longValue();
                // the pressed button carries the step to add as its tag
                long[] step = (long[])view.getTag();
                long adjusted = baseTime + (step == null ? 0L : step[0]);
                long roundedTime;
                if (object.hourlyRange) {
                    // Before rounding, 300000 ms (five minutes) is added in hourly range and
                    // 10800000 ms (three hours) in daily range; the rounded value is then clamped
                    // before display.
                    roundedTime = object.dateFormatter.roundToNearestHour(adjusted + 300000L);
                } else {
                    roundedTime = object.dateFormatter.roundToNearestDay(adjusted + 10800000L);
                }
                object.showTime(object.clampTime(roundedTime));
                return;
            }
            default:
        }
        object.app.logPress("LevActivityFrag_Map.setUpMapIfNeeded: ", "pressed cbMapMarkerTip", AppCore.AppContext.pressLogLevel, 2131296484);
        // Copies the checkbox state to the map settings, saves it under HideMapMarkerTip and logs
        // HIDE or SHOW.
        object.app.mapSettings.hideMarkerTip = object.markerTipCheckBox.isChecked();
        AppCore.AppContext appContext = object.app;
        appContext.preferences.putBoolean("HideMapMarkerTip", appContext.mapSettings.hideMarkerTip);
        boolean hideMapMarkerTip = object.app.mapSettings.hideMarkerTip;
        object.app.logEvent(("LevActivityFrag_Map.setUpMapIfNeeded: " + "HideMapMarkerTip"), "action MapMarkerTip = " + (hideMapMarkerTip ? "HIDE" : "SHOW"), AppCore.AppContext.actionLogLevel);
    }
}
