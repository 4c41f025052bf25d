/*
 * Turns slider moves in the sensor event settings dialog into app settings. Index 0 lowers the
 * RSSI threshold from its base by the slider value. Any other index raises the dwell distance from
 * its base in steps of 5. Each new value is written to settings under its key and the dialog's
 * label is refreshed. Touch start and stop need no handling.
 */
package app.ui;

import android.widget.SeekBar;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
 public final int index;
 public final SensorEventConfigDialog owner;

 public SeekBarListener(SensorEventConfigDialog dialog, int i)
 {
  index = i;
  owner = dialog;
 }

 @Override
 public void onProgressChanged(SeekBar sliderView, int percent, boolean z)
 {
  switch (index)
  {
   default:
   {
    SensorEventConfigDialog dialog = owner;
    Lev_ThisApplication app = dialog.app;
    // Each slider step adds 5, so progress 10 gives dwellDistanceBase + 50, which is then stored
    // as LocationDwellDist.
    app.dwellDistance = app.dwellDistanceBase + (percent * 5);
    app.settings.putInt(app.dwellDistance, "LocationDwellDist");
    dialog.updateDwellText();
    break;
   }
   case 0:
   {
    SensorEventConfigDialog dialog = owner;
    Lev_ThisApplication app = dialog.app;
    // Higher progress gives a lower threshold: progress 10 gives rssiThresholdBase - 10, stored as
    // SensorScanFilterRssiThreshold.
    app.rssiThreshold = app.rssiThresholdBase - percent;
    app.settings.putInt(app.rssiThreshold, "SensorScanFilterRssiThreshold");
    dialog.updateRssiText();
    break;
   }
  }
 }

 @Override
 public void onStartTrackingTouch(SeekBar seekBar)
 {
 }

 @Override
 public void onStopTrackingTouch(SeekBar seekBar)
 {
 }
}
