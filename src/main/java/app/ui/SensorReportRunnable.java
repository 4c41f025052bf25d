/*
 * Finishes a sensor report request on the screen that started it. It clears the busy state, then,
 * when the ApiAsyncTask ended with the expected status and text, passes the device record and both
 * timestamps to the app's HMF API handler and then to the screen. Any exception is reported
 * through the app.
 */
package app.ui;

import app.beacon.BeaconDevice;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SensorReportRunnable implements Runnable {
   public final ApiAsyncTask resp;
   public final BeaconDevice scan;
   public final long wallMs;
   public final long elapsedMs;
   public final ConfirmScreen host;

   public SensorReportRunnable(final ConfirmScreen h, final ApiAsyncTask r, final BeaconDevice s,
                              final long w, final long e) {
      this.host = h;
      this.resp     = r;
      this.scan     = s;
      this.wallMs   = w;
      this.elapsedMs = e;
   }

   @Override
   public final void run() {
      final ApiAsyncTask r     = resp;
      final BeaconDevice s     = scan;

      final long         w     = wallMs;
      final long         e     = elapsedMs;
      final ConfirmScreen h    = host;
      final Lev_ThisApplication a = h.app;
      // Busy is cleared before the status check, so it ends even when the response is skipped or
      // handling throws.
      h.setBusy(false);
      try {
         // Apply the response only for status 200 with a body
         if ((r.retryCount == 200) && (r.errorText != null)) {
            // The single device record is wrapped in a one-element array, and the same array goes
            // to both calls.
            final WhysorDevice[] dv = new WhysorDevice[] { s.deviceRecord };

            a.hmfApi.handleResponse( dv, r.errorText ,w, e);

            h.applyReport(dv, w, e);



         }
      } catch (Exception me) {a.reportException(me, "Dialog_SensorReport.myAPI.runnable_onPostExecute: ", null);}
   }
}
