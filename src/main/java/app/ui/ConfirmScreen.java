package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import app.device.Util;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * The sensor report of a member (Dialog_SensorReport): a day chosen with the date buttons or the seek bar,
 * the member's sensor readings of that day (from the Whysor cloud for Whysor devices, from the member's
 * stored sensor data otherwise) shown by the report page in a web view, which takes them through
 * SensorReportWebInterface.bm_data() and can hand back an image of its chart.
 */
public final class ConfirmScreen {
    public static final String TAG = "Dialog_SensorReport";

    /** A callback of the dialog's buttons. */
    public interface Action {
        void invoke();
    }

    public final Lev_ThisApplication app;
    public final Context context;
    public final Resources resources;
    public final Handler handler = new Handler(Looper.getMainLooper());
    // the app's clock and date formatter, as the listeners name it
    public final Util dates;
    public final Util dateFormatter;
    public final Util timeFormatter;
    public final TabPageGroup group;
    public final ReportState entry;

    // days that can be chosen: from baseMillis to endMillis
    public final int dayRange = 30;
    public int dayOffset = -1;
    public long baseMillis;
    public long endMillis;
    public long currentMillis;

    public AlertDialogHelper dialog;
    public View contentView;
    public TextView titleText;
    public TextView nameText;
    public TextView statusText;
    public TextView statusLabel;
    public TextView urlView;
    public WebView webView;
    public String chartData = "";
    public ImageView chartImage;
    public View chartPlaceholder;
    public View progressView;
    public View spinner;
    public ImageView iconView;
    public View buttonRow;
    // the chosen day's label: its tag holds the day (ms), as dateLabel and as dateAdjustButton
    public TextView dateLabel;
    public TextView dateAdjustButton;
    public SeekBar daySeekBar;
    public ToggleButton keyboardToggle;
    public View keyboardPanel;
    public View detailPager;
    public Button insertButton;
    public CompoundButton groupCheck;
    public boolean groupEnabled = true;
    public View groupLayout;
    public View adhocLayout;
    public ImageView imageView;
    public View imageButton;
    public View deleteImageButton;
    public final Action confirmCallback = new Action() {
        @Override
        public void invoke() {
            loadReport();
        }
    };

    public ConfirmScreen(TabPageGroup group, MemberRecord member) {
        this.context = LocaleHelper.appContext;
        this.resources = context.getResources();
        this.app = (Lev_ThisApplication) context.getApplicationContext();
        this.dates = this.dateFormatter = this.timeFormatter = app.timeFormatter;
        this.group = group;
        this.entry = new ReportState(app);
        this.entry.member = member;
        try {
            endMillis = dates.roundToNearestDay(dates.getServerTime());
            baseMillis = endMillis - dayRange * 86400000L;
            currentMillis = endMillis;
            showDialog();
            loadReport();
        } catch (Exception e) {
            app.logException(e, TAG.concat(".NEW: "), null);
        }
    }

    public final void showDialog() {
        dialog = new AlertDialogHelper(app.mainActivity, R.layout.dialog_sensor_report, false);
        contentView = dialog.contentView;
        AlertDialog.Builder builder = dialog.builder;
        builder.setTitle(null);
        builder.setView(contentView);
        builder.setPositiveButton(null, new ConfirmDialogListener2(this, 0));
        builder.setNeutralButton(null, new ConfirmDialogListener2(this, 1));
        builder.setNegativeButton(null, new ConfirmDialogListener2(this, 2));
        dialog.dialog = builder.create();
        dialog.showDialog();

        View v = contentView;
        titleText = v.findViewById(R.id.reportTitle);
        nameText = v.findViewById(R.id.reportName);
        MemberRecord member = entry.member;
        nameText.setText(member.firstName);
        titleText.setText(resources.getString(R.string.Help_SensorReportSubtitle));
        statusText = v.findViewById(R.id.reportStatusText);
        statusLabel = v.findViewById(R.id.reportStatusLabel);
        urlView = v.findViewById(R.id.reportUrl);
        spinner = v.findViewById(R.id.reportSpinner);
        iconView = v.findViewById(R.id.reportIcon);
        buttonRow = v.findViewById(R.id.reportButtonRow);
        progressView = v.findViewById(R.id.reportChartProgress);
        chartImage = v.findViewById(R.id.reportChartImage);
        chartPlaceholder = v.findViewById(R.id.reportChartPlaceholder);

        webView = v.findViewById(R.id.reportWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(0, this));
        webView.addJavascriptInterface(new SensorReportWebInterface(this, context), "Android");

        dateLabel = dateAdjustButton = v.findViewById(R.id.reportDate);
        Button previousDay = v.findViewById(R.id.reportDatePrevious);
        Button nextDay = v.findViewById(R.id.reportDateNext);
        // click: one day, long click: one week
        previousDay.setTag(new long[]{-86400000L, -604800000L});
        nextDay.setTag(new long[]{86400000L, 604800000L});
        previousDay.setOnClickListener(new ClickHandler(5, this));
        nextDay.setOnClickListener(new ClickHandler(5, this));
        previousDay.setOnLongClickListener(new LongClickHandler2(1, this));
        nextDay.setOnLongClickListener(new LongClickHandler2(1, this));
        daySeekBar = v.findViewById(R.id.reportDaySeekBar);
        daySeekBar.setMax(dayRange);
        daySeekBar.setOnSeekBarChangeListener(new MultiSeekBarListener(2, this));

        keyboardPanel = v.findViewById(R.id.reportKeyboardPanel);
        keyboardToggle = v.findViewById(R.id.reportKeyboardToggle);
        keyboardToggle.setOnClickListener(new DialogClickListener3(this, 0));
        v.findViewById(R.id.reportDetailButton).setOnClickListener(new DialogClickListener3(this, 1));
        detailPager = v.findViewById(R.id.reportDetailPager);
        detailPager.setOnClickListener(new DialogClickListener3(this, 2));
        titleText.setOnClickListener(new DialogClickListener3(this, 3));
        insertButton = v.findViewById(R.id.reportInsertButton);
        insertButton.setOnClickListener(new DialogClickListener3(this, 4));
        groupCheck = v.findViewById(R.id.reportGroupCheck);
        groupCheck.setOnClickListener(new DialogClickListener3(this, 5));
        groupLayout = v.findViewById(R.id.reportGroupLayout);
        adhocLayout = v.findViewById(R.id.reportAdhocLayout);
        imageView = v.findViewById(R.id.reportImage);
        imageButton = v.findViewById(R.id.reportImageButton);
        deleteImageButton = v.findViewById(R.id.reportImageDelete);
        deleteImageButton.setOnClickListener(new DialogClickListener3(this, 6));

        keyboardPanel.setVisibility(View.GONE);
        detailPager.setVisibility(View.GONE);
        chartImage.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        deleteImageButton.setVisibility(View.INVISIBLE);
        updateDisplay(currentMillis);
    }

    /** Reads the chosen day's readings again and shows them. */
    public final void loadReport() {
        setBusy(true);
        new ReportTask(0, this).start();
    }

    // the chosen day, kept within the days that can be chosen
    public final long toDisplayValue(long dayMillis) {
        return Math.max(baseMillis, Math.min(endMillis, dayMillis));
    }

    public final long formatDate(long dayMillis) {
        return toDisplayValue(dayMillis);
    }

    public final void updateDisplay(long dayMillis) {
        currentMillis = dayMillis;
        dayOffset = (int) ((endMillis - dayMillis) / 86400000L);
        dateLabel.setTag(Long.valueOf(dayMillis));
        dateLabel.setText(dates.formatEpochMillis("EEE yyyy-MM-dd", dayMillis));
        daySeekBar.setProgress(dayRange - dayOffset);
    }

    public final void applyDate(long dayMillis) {
        updateDisplay(dayMillis);
        loadReport();
    }

    public final void setSelectedDate(long dayMillis) {
        applyDate(toDisplayValue(dayMillis));
    }

    public final void setBusy(boolean busy) {
        spinner.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    public final void setSpinnerVisible(Boolean visible) {
        setBusy(visible);
    }

    public final void showWaitSpinner(Boolean visible) {
        setBusy(visible);
    }

    public final void showProgress(Boolean visible) {
        setBusy(visible);
    }

    /** The readings of a Whysor device arrived: the report page shows them. */
    public final void applyReport(WhysorDevice[] devices, long fromMillis, long toMillis) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < devices.length; i++) {
            devices[i].serialize();
            if (i > 0) {
                sb.append(",");
            }
            sb.append(devices[i].json);
        }
        chartData = sb.append("]").toString();
        finishUpdate();
    }

    /** The member's device is no Whysor device: the report shows its stored sensor data. */
    public final void finish() {
        MemberRecord device = entry.member.device;
        String data = (String) Util.nullToEmpty(device.jsonData);
        String extra = device.bmSensorJsonExtra;
        chartData = extra == null || extra.isEmpty() ? data : data + extra;
        handler.post(new Runnable() {
            @Override
            public void run() {
                finishUpdate();
            }
        });
    }

    /** Shows the readings in the report page. */
    public final void finishUpdate() {
        setBusy(false);
        chartPlaceholder.setVisibility(View.VISIBLE);
        webView.loadUrl(resources.getString(R.string.Help_UrlSensorReport));
    }

    public final void showDetails() {
        detailPager.setVisibility(View.VISIBLE);
    }

    public final void openPager() {
        detailPager.setVisibility(detailPager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public final void updateLayout() {
        contentView.requestLayout();
    }

    public final void onConfirm() {
        close(".SaveClick: ");
    }

    public final void onCancel() {
        close(".CloseClick: ");
    }

    public final void close(String action) {
        try {
            app.logAction(TAG.concat(action), "action" + action.substring(1, action.length() - 2), Lev_ThisApplication.actionLevel);
            webView.stopLoading();
            dialog.dismissDialog();
            Lev_ThisApplication.onDialogClosed();
        } catch (Exception e) {
            app.logException(e, TAG.concat(action), null);
        }
    }
}
