package app.ui;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import tasks.PopulateTask;

/* ----------- Sensor report bridge, exposed to the report page's JavaScript ----------- */
public final class SensorReportWebInterface {

    public final Context m_context;
    public final ConfirmScreen reportDialog;

    public SensorReportWebInterface(ConfirmScreen sensor_dialog, Context c) {
        reportDialog = sensor_dialog;
        m_context = c;
    }

    /**
     * JavaScript calls these methods on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(m_context, toast, Toast.LENGTH_SHORT).show();
    }

    /* ----------- Captures the chart image, asking for the storage permission first if it is missing ----------- */
    @JavascriptInterface
    public void CaptureChartImage(final String chartCanvas)
    {
        ConfirmScreen dialog = reportDialog;

        try
        {
            // from API Level 23 the permission has to be granted at runtime
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // From Android 13 the check is for READ_MEDIA_IMAGES; earlier versions check
                // WRITE_EXTERNAL_STORAGE.
                final boolean accessStorage = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? dialog.app.hasPermission(Manifest.permission.READ_MEDIA_IMAGES) :
                        dialog.app.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!accessStorage)  // the permission is not granted, get permission
                {
                    // Work is posted to the dialog's handler rather than run on the JavaScript
                    // thread.
                    dialog.handler.post(new PopulateTask(24, this));
                }
                else
                {
                    dialog.handler.post(new PostedActionRunnable(this, 4, chartCanvas));
                }
            }
            else
            {
                dialog.handler.post(new PostedActionRunnable(this, 4, chartCanvas));
            }

        }
        catch (Exception ex) { dialog.app.logException(ex, "Dialog_SensorReport.WebAppInterface.CaptureChartImage: ", null); }
    }


    /**
     * Returns the dialog's chart data unchanged, including null.
     */
    @JavascriptInterface
    public String bm_data() {
        return this.reportDialog.chartData;
    }
}
