/*
 * An asynchronous task for a JourneyDialog that runs in three steps on the standard AsyncTask
 * threads. onPreExecute shows the progress views on the UI thread. doInBackground then opens and
 * closes the place finder's session on a worker thread, and uses the dialog's dialogShown flag so
 * that only one run at a time goes ahead. It returns a status message, or null when the session
 * opened without error. onPostExecute hides the progress views again, but only while a main
 * activity exists.
 */
package app.ui;

import android.os.AsyncTask;

import android.view.View;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class UpdatePlaceSmsTask extends AsyncTask<String, Void, String> {
    /**
     * This text is set as the error label's hint when the task starts.
     */
    public final String hintText;
    public final JourneyDialog owner;
    /**
     * This text is shown in the warning label while the update runs.
     */
    public final String progressMessage;

    public UpdatePlaceSmsTask(JourneyDialog journeyDialog) {
        this.owner = journeyDialog;
        this.progressMessage = "Updating...";
        this.hintText = "Update ";
    }

    @Override
    public final String doInBackground(String... params) {
        String str;
        // started ensures that only the run that set the busy flag clears it. A run that finds one
        // already in progress leaves the session and the flag alone.
        boolean started = false;
        JourneyDialog journeyDialog = this.owner;
        String logTag = "Dialog_JourneyZZZ".concat(".UpdatePlaceSMS_Task.doInBackground: ");
        try {
            if (journeyDialog.dialogShown) {
                str = "Update already in progress.";
            } else {
                journeyDialog.dialogShown = true;
                started = true;
                // When open fails, started is already true, so the finally block still closes the
                // session and clears the flag.
                if (!journeyDialog.placeFinder.open(logTag)) {
                    str = "No network connection.";
                } else {
                    GroupPlacesTable groupPlaces = journeyDialog.app.database.placesTable;
                    // A null result means the session opened without an exception.
                    str = null;
                }
            }
        } catch (Exception e) {
            journeyDialog.app.logException(logTag, e);
            // Any exception becomes this message, and the session is still released.
            str = "Problem with network connection.";
        } finally {
            // the network session is released on every path that opened it
            if (started) {
                journeyDialog.placeFinder.close(logTag);
                journeyDialog.dialogShown = false;
            }
        }
        return str;
    }

    @Override
    public final void onPostExecute(String result) {
        String str = "Dialog_JourneyZZZ".concat(".UpdatePlaceSMS_Task.onPostExecute: ");
        JourneyDialog journeyDialog = this.owner;
        Lev_ThisApplication app = journeyDialog.app;
        // The views are updated only while a main activity exists.
        if (app.mainActivity != null) {
            try {
                journeyDialog.loadingBar.setVisibility(View.GONE);
                journeyDialog.warningLabel.setVisibility(View.GONE);
                PlaceListScreen placeListScreen = app.placeListScreen;
                // always fails; reported as a results problem below
                throw null;
            } catch (Exception e) {
                journeyDialog.warningLabel.setVisibility(View.VISIBLE);
                journeyDialog.warningLabel.setText("Problem with results.");
                app.handleException(e, str, null);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        String str = "Dialog_JourneyZZZ".concat(".UpdatePlaceSMS_Task.onPreExecute: ");
        JourneyDialog journeyDialog = this.owner;
        // With no main activity, the progress views are left unchanged.
        if (journeyDialog.app.mainActivity == null) {
            return;
        }
        try {
            String progressText = this.progressMessage;
            journeyDialog.errorLabel.setVisibility(View.GONE);
            journeyDialog.loadingBar.setVisibility(View.VISIBLE);
            journeyDialog.warningLabel.setVisibility(View.VISIBLE);
            journeyDialog.warningLabel.setText(progressText);
            journeyDialog.errorLabel.setHint(this.hintText);
            // The selected place's tag must be a PlaceRecord2. Any other type throws, and the
            // exception goes to the handler below.
            PlaceRecord2 tag = (PlaceRecord2) journeyDialog.selectedPlace.getTag();
        } catch (Exception e) {
            journeyDialog.app.handleException(e, str, null);
        }
    }
}
