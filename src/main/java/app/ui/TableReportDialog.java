/*
 * Builds and shows a report dialog for one numeric report mode. The constructor gathers the member
 * record, date bounds, settings and header colour from the report state or tab page group, then
 * calls showDialog. showDialog picks a title and a day or hour range by mode and derives a time
 * window from the server time. It then builds the dialog through AlertDialogHelper and wires its
 * views to listener objects that are built with this dialog. Most other methods read the view
 * fields that showDialog fills, so they depend on it having run.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import androidx.core.content.ContextCompat;
import app.device.Util;
import app.device.SqlUtils;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

public final class TableReportDialog {
	public final Lev_ThisApplication app;
	public final Util dates;
	public Util dateFormatter;   // the same dates helper, as the date bar's listener (MultiSeekBarListener) reads it
	public ColourList reportRequest = null;
	// Context
	public Context context;
	public Resources resources;
	public final LayoutInflater inflater;

	public final ReportState reportState;
	public MemberRecord memberRecord = null;
	public ActiveConfig settings = null;
	/**
	 * Despite the name this holds a colour: the page group's colour, or else the app's dialog
	 * colour. showDialog unboxes it with intValue() for the dialog style and the header and fields
	 * backgrounds, so it must be set by then.
	 */
	public Long defaultDate = null;
    /**
     * Copied from the member record when there is one; a non-null minDate is what enables the
     * dialog's negative button in restoreFieldState.
     */
    public Long minDate = null, maxDate = null;
	/**
	 * Window bounds in epoch millis. startMillis is the seek bar's zero, endMillis is the top in
	 * day mode and maxMillis the top in hour mode, and setDateAdjustProgress clamps every position
	 * into them.
	 */
	public long startMillis, endMillis, maxMillis;

	public final int mode;
	public boolean isHourMode = false;
	public boolean isSaving = false;
	public boolean isVisible = true;
	public boolean isEnabled = true;

	public TableLayout reportTable;
			public TextView errorDetailLabel;
			public TableLayout fieldsTable;
			public EditText valueInput;
			public WebView reportWebView;
			public ImageView photoView;
			public LinearLayout extraPanel;
			public LinearLayout headerPanel;
				public TextView headerLabel;
			public LinearLayout detailsLayout;
				public TextView dateLabel;
				public Button prevDateButton;
				public SeekBar dateSeekBar;
				public Button nextDateButton;

	public TextView errorLabel;
	public LinearLayout fieldsLayout;
		public TextView valueLabel;

	public ProgressBar dateProgressBar = null;

	public ToggleButton dateToggle = null;
	public LinearLayout dialogContentLayout;
	public TextView openDetailsLabel;
	public String titleText;
	public String summaryText;
	public String closeText = "Close";
	public ImageView iconView;
	public TextView summaryLabel;
	public Button showButton;
	public ToggleButton editToggle;
	public LinearLayout editPanel;
	public final TabPageGroup pageGroup;
	public Button saveButton;
	public ToggleButton extraToggle;
	public ProgressBar loadingBar;
	/**
	 * Window length in days. showDialog may set it to 7 or 33 by mode and then replaces hourRange
	 * with dayRange * 24, so 7 days gives 168 hours rather than the initial 24 * 8.
	 */
	public int dayRange = 33;
	public int hourRange = 24 * 8;
	/**
	 * Units back from the window's end that setDateAdjustProgress uses when it is given a null
	 * date; at 0 it lands on the end itself.
	 */
	public int dayOffset = 0;
	public int hourOffset = 0;
	public int dialogWidth;
		public AlertDialogHelper dialog;
	public MemberRecord pendingTask = null;
	// the report task's names (ReportTask): the dialog's view, null once the dialog is gone, and the report type (mode)
	public View contentView;
	public int reportType;
	/**
	 * Built once with this dialog and a numeric selector; showDialog shares them between both date
	 * buttons, the seek bar and the value input.
	 */
	public final ClickHandler onFlingClick = new ClickHandler(6, this);
	public final LongClickHandler2 onLongClick = new LongClickHandler2(2, this);
	public final MultiSeekBarListener onSeekChange = new MultiSeekBarListener(3, this);
	public final ResourceFocusListener onFocusChange = new ResourceFocusListener(13, this);

	/**
	 * Everything up to the try runs only when the application has a main activity; without one,
	 * memberRecord, settings and the colour stay null. Exceptions from building the colour list or
	 * from showDialog go to handleException rather than to the caller.
	 */
	public TableReportDialog(TabPageGroup tabPageGroup, ReportState reportState, int mode) {
		String str = "Dialog_TableReport.NEW: ";
		this.context = LocaleHelper.appContext;
		this.resources = context.getResources();
		// Services
		app = (Lev_ThisApplication) context.getApplicationContext();
        dates = app.dateFormatter;
        dateFormatter = dates;

		this.inflater = LayoutInflater.from(context);

		this.pageGroup = tabPageGroup;
		this.reportState = reportState;
		this.mode = mode;
		this.reportType = mode;
		LevActivity_Main levActivity_Main = app.mainActivity;
		if (levActivity_Main != null) {
			levActivity_Main.prepareDialog();
			if (reportState != null) {
				this.memberRecord = reportState.memberRecord;
			} else if (tabPageGroup != null) {
				// Without a report state the record comes from the group's current page, which
				// must have a report state here, as this step sits outside the try.
				this.memberRecord = tabPageGroup.currentPage.reportState.memberRecord;
			} else {
				memberRecord = null;
			}
			MemberRecord memberRecord = this.memberRecord;
            if (memberRecord != null) {
                this.minDate = memberRecord.minDate;
                this.maxDate = memberRecord.maxDate;
            }
			TabPageGroup tabPageGroup2 = this.pageGroup;
			if (tabPageGroup2 != null) {
				this.settings = tabPageGroup2.activeConfig;
				this.defaultDate = tabPageGroup2.color;
			} else {
				// Without a page group there are no settings, and the colour falls back to the
				// app's dialog colour, widened from int to long.
				this.defaultDate = (long) app.appSettings.dialogColor;
			}
		}
		try {
			this.reportRequest = new ColourList(app.colourData, app);
			showDialog();
		} catch (Exception e) {
			app.handleException(e, str, null);
		}
	}

	/**
	 * Runs in two guarded stages. The first sets the title and time window and returns on any
	 * exception, so no dialog gets built. The second builds and wires the dialog and only logs its
	 * failures.
	 */
	public final void showDialog() {
		ActiveConfig activeConfig = this.settings;
		MultiSeekBarListener multiSeekBarListener = this.onSeekChange;
		ClickHandler clickHandler = this.onFlingClick;
		Long l = this.defaultDate;
		String str = "Dialog_TableReport.showDialog: ";
		try {
			this.context = LocaleHelper.appContext;
			this.resources = context.getResources();
			// Title, range and time unit for each report mode
			switch (mode) {
				case 101:
					this.titleText = "" + resources.getString(2131887287);
					break;
				case 102:
					this.titleText = "" + resources.getString(2131887288);
					break;
				case 301:
					this.titleText = "" + resources.getString(2131887301);
					dayRange = 7;
					isHourMode = false;
					break;
				case 302:
					this.titleText = "" + resources.getString(2131887306);
					dayRange = 7;
					isHourMode = true;
					break;
				case 303:
					this.titleText = "" + resources.getString(2131887302);
					dayRange = 7;
					isHourMode = false;
					break;
				case 304:
					this.titleText = "" + resources.getString(2131887303);
					dayRange = 7;
					isHourMode = false;
					break;
				case 305:
					this.titleText = "" + resources.getString(2131887304);
					dayRange = 7;
					isHourMode = false;
					break;
				case 306:
					this.titleText = "" + resources.getString(2131887305);
					dayRange = 7;
					isHourMode = false;
					break;
				case 351:
					this.titleText = "" + resources.getString(2131887307);
					dayRange = 33;
					isHourMode = true;
					break;
				case 353:
					this.titleText = "" + resources.getString(2131887308);
					dayRange = 33;
					isHourMode = true;
					break;
				case 354:
					this.titleText = "" + resources.getString(2131887309);
					dayRange = 7;
					isHourMode = true;
					break;
				case 355:
					this.titleText = "" + resources.getString(2131887310);
					dayRange = 33;
					isHourMode = false;
					break;
				case 356:
					this.titleText = "" + resources.getString(2131887311);
					dayRange = 33;
					isHourMode = false;
					break;
				case 357:
					this.titleText = "" + resources.getString(2131887312);
					dayRange = 33;
					isHourMode = false;
					break;
				case 901:
					this.titleText = resources.getString(2131887294) + "\n" + resources.getString(2131887300);
					break;
				case 902:
					this.titleText = resources.getString(2131887294) + "\n" + resources.getString(2131887298);
					break;
				case 903:
					this.titleText = resources.getString(2131887294) + "\n" + resources.getString(2131887299);
					break;
				case 904:
					this.titleText = resources.getString(2131887294) + "\n" + resources.getString(2131887297);
					break;
				case 905:
					this.titleText = resources.getString(2131887294) + "\n" + resources.getString(2131887295);
					break;
				case 911:
					this.titleText = resources.getString(2131887296) + "\n" + resources.getString(2131887300);
					break;
				case 912:
					this.titleText = resources.getString(2131887296) + "\n" + resources.getString(2131887298);
					break;
				case 913:
					this.titleText = resources.getString(2131887296) + "\n" + resources.getString(2131887299);
					break;
				case 914:
					this.titleText = resources.getString(2131887296) + "\n" + resources.getString(2131887297);
					break;
				case 915:
					this.titleText = resources.getString(2131887296) + "\n" + resources.getString(2131887295);
					break;
				default:
					this.titleText = resources.getString(2131887604);
					break;
			}
			// Derived after the switch so it follows the chosen range, e.g. 33 days gives 792
			// hours.
			this.hourRange = this.dayRange * 24;
			long currentTime = dates.getServerTime();
			// Formatting with "HH:00" and parsing back drops minutes and seconds, so the top of
			// the window starts from the beginning of the current hour before it is rounded.
			if (this.isHourMode) {
				this.maxMillis = currentTime;
				// A failure here is only logged; maxMillis keeps whatever value it had reached, at
				// worst the raw server time, and the window is still built from it.
				try {
					Util dateFormatter = dates;
					String formatted = dateFormatter.formatEpochMillis("yyyy-MM-dd HH:00", currentTime);
					maxMillis = Util.parseDate(formatted, "yyyy-MM-dd HH:mm").getTime();
					maxMillis = dates.roundToNearestHour(maxMillis);
					formatted = dates.formatEpochMillis("yyyy-MM-dd HH:00", maxMillis + (Util.minutesToMillis(62L)));
					Util.parseDate(formatted, "yyyy-MM-dd HH:mm").getTime();
				} catch (Exception e) {
					app.logError(str, e);
				}
				// The window opens hourRange hours below the top, e.g. 168 hours back for a 7-day
				// range, and its start is snapped to an hour.
				this.startMillis = maxMillis - (Util.hoursToMillis(hourRange));
				currentTime = dates.roundToNearestHour(startMillis);
				startMillis = currentTime;
			} else {
				// Day mode cuts the server time down to its date and rounds it as a day to get
				// endMillis; the start lies dayRange days earlier, snapped to a day. A parse
				// failure here aborts through the outer catch.
				String formatted = dates.formatEpochMillis("yyyy-MM-dd", currentTime);
				this.endMillis = Util.parseDate(formatted, "yyyy-MM-dd").getTime();
				this.endMillis = dates.roundToNearestDay(endMillis);
				formatted = dates.formatEpochMillis("yyyy-MM-dd", endMillis + (Util.hoursToMillis(26L)));
				Util.parseDate(formatted, "yyyy-MM-dd").getTime();
				startMillis = endMillis - (Util.daysToMillis(dayRange));
				currentTime = dates.roundToNearestDay(startMillis);
				startMillis = currentTime;
			}
			currentTime = startMillis;
			this.startMillis = currentTime;
			ContextCompat.getColor(context, 2131099881);
		} catch (Exception e) {
			app.logError(str, e);
			return;
		}
		try {
			// The summary puts the report state's title, else the settings' name, on a line above
			// the mode title.
			if (this.reportState != null) {
				summaryText = reportState.title + "\n" + this.titleText;
			} else if (activeConfig != null) {
				summaryText = this.settings.name + "\n" + this.titleText;
			} else {
				this.summaryText = this.titleText;
			}
			this.closeText = null;

			// The helper supplies the inflated content view and a builder. The positive, negative
			// and neutral buttons get ReportDialogClickListener with 0, 1 and 2; the first two
			// have null labels, and the neutral label is closeText, just set to null.
			this.dialog = new AlertDialogHelper(app.mainActivity, 2131492966, true);
			View customLayout = this.dialog.contentView;
			this.contentView = customLayout;
			AlertDialog.Builder dialogBuilder = this.dialog.builder;
			dialogBuilder.setTitle(null);
			dialogBuilder.setView(customLayout);
			dialogBuilder.setPositiveButton(null, new ReportDialogClickListener(this, 0));
			dialogBuilder.setNegativeButton(null, new ReportDialogClickListener(this, 1));
			dialogBuilder.setNeutralButton(this.closeText, new ReportDialogClickListener(this, 2));
			this.dialog.dialog = dialogBuilder.create();
			this.dialog.showDialog();

			this.dialogContentLayout = (LinearLayout) customLayout.findViewById(R.id.dialogContentLayout);
			// The same colour styles the dialog and, further down, fills the header and fields
			// panel backgrounds.
			this.dialog.applyStyle(l.intValue());
			Lev_ThisApplication.applyButtonColor(this.dialog.positiveButton, app.appSettings.positiveButtonColor);
			Lev_ThisApplication.applyButtonTextColor(this.dialog.neutralButton, app.appSettings.neutralButtonColor);
			// 97% of the screen width, truncated: a 1080-pixel screen gives 1047.6, stored as
			// 1047.
			this.dialogWidth = (int) (app.displayMetrics.widthPixels * 0.97);
			this.errorLabel = customLayout.findViewById(R.id.dialogErrorLabel);
			this.errorLabel.setVisibility(View.GONE);
			customLayout.findViewById(R.id.dialogInputLabel).setVisibility(View.GONE);
			this.loadingBar = customLayout.findViewById(R.id.dialogProgressBar);
			this.loadingBar.setVisibility(View.GONE);
			RoundedBitmapDrawable dh;
			if (this.reportState != null) {
				dh = app.appSettings.getReportIcon(this.reportState);
			} else if (activeConfig != null) {
				dh = settings.icon;
			} else {
				dh = null;
			}
			this.iconView = (ImageView) customLayout.findViewById(R.id.dialogIconView);
			if (dh == null) {
				this.iconView.setVisibility(View.GONE);
			} else {
				this.iconView.setVisibility(View.VISIBLE);
				// Padding is 1 dp when the report state's member record has a custom icon and 6 dp
				// otherwise, converted to pixels by density; at density 2.0 that is 2 or 12
				// pixels. A report state must carry a member record here.
				int paddingPixels = (int) ((this.reportState != null && this.reportState.memberRecord.customIcon != null ? 1 : 6) * app.displayMetrics.density);
				this.iconView.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
				this.iconView.setImageDrawable(dh);
			}
			this.summaryLabel = (TextView) customLayout.findViewById(R.id.dialogSummaryLabel);
			this.summaryLabel.setText(summaryText);
			((Button)customLayout.findViewById(R.id.dialogGraphButton)).setOnClickListener(new ClickActions(this, 1));
			this.fieldsTable = (TableLayout) customLayout.findViewById(R.id.dialogTable);
			this.errorDetailLabel = (TextView) customLayout.findViewById(R.id.dialogErrorDetailLabel);
			this.errorDetailLabel.setVisibility(View.GONE);
			this.showButton = customLayout.findViewById(R.id.dialogShowButton);
			this.showButton.setVisibility(View.VISIBLE);
			this.showButton.setOnClickListener(new ClickActions(this, 2));
			this.editToggle = customLayout.findViewById(R.id.dialogEditToggle);
			this.editToggle.setOnClickListener(new ClickActions(this, 3));
			this.editToggle.setVisibility(View.VISIBLE);
			this.editPanel = customLayout.findViewById(R.id.dialogEditWrapper);
			// The edit panel starts open, with its toggle checked to match.
			this.editToggle.setChecked(true);
			this.editPanel.setVisibility(View.VISIBLE);
			this.errorDetailLabel.setVisibility(View.GONE);
			this.saveButton = customLayout.findViewById(R.id.dialogSaveButton);
			this.saveButton.setVisibility(View.INVISIBLE);
			this.saveButton.setOnClickListener(new ClickActions(this, 4));
			this.valueInput = customLayout.findViewById(R.id.dialogValueInput);
			this.valueInput.setVisibility(View.GONE);
			this.valueInput.setOnFocusChangeListener(onFocusChange);
			this.valueInput.setOnClickListener(new ToggleResetListener(1));
			this.extraToggle = customLayout.findViewById(R.id.dialogExtraToggle);
			this.extraToggle.setOnClickListener(new ClickActions(this, 5));
			this.extraToggle.setChecked(false);
			this.extraToggle.setVisibility(View.GONE);
			this.dateToggle = customLayout.findViewById(R.id.dialogDateToggle);
			this.dateToggle.setVisibility(View.GONE);
			this.dateProgressBar = customLayout.findViewById(R.id.dialogDateProgressBar);
			this.dateProgressBar.setVisibility(View.GONE);
			// The date toggle and its progress bar are shown while the views are set up and hidden
			// again near the end by setToggleVisible(false).
			setToggleVisible(true);
			this.dialogContentLayout.invalidate();
			this.extraPanel = customLayout.findViewById(R.id.dialogExtraWrapper);
			this.extraPanel.setVisibility(View.GONE);
			this.headerPanel = customLayout.findViewById(R.id.dialogHeaderWrapper);
			this.headerPanel.setBackgroundColor(l.intValue());
			this.headerPanel.setVisibility(View.VISIBLE);
			this.headerLabel = customLayout.findViewById(R.id.dialogHeaderValue);
			this.headerLabel.setVisibility(View.VISIBLE);
			this.reportTable = customLayout.findViewById(R.id.dialogFieldsTable);
			this.reportTable.setVisibility(View.GONE);
			this.fieldsLayout = customLayout.findViewById(R.id.dialogFieldsWrapper);
			this.fieldsLayout.setBackgroundColor(l.intValue());
			this.fieldsLayout.setVisibility(View.VISIBLE);
			this.valueLabel = customLayout.findViewById(R.id.dialogValueLabel);
			this.valueLabel.setVisibility(View.VISIBLE);
			this.reportWebView = (WebView) customLayout.findViewById(R.id.dialogWebView);
			this.reportWebView.setVisibility(View.GONE);
			this.reportWebView.setDrawingCacheEnabled(true);
			this.photoView = (ImageView) customLayout.findViewById(R.id.dialogPhotoView);
			this.photoView.setTag(null);
			this.photoView.setImageBitmap(null);
			this.photoView.setVisibility(View.GONE);
			this.detailsLayout = customLayout.findViewById(R.id.dialogDetailsWrapper);
			this.detailsLayout.setVisibility(View.VISIBLE);
			this.dateLabel = customLayout.findViewById(R.id.dialogDateValue);
			this.dateLabel.setVisibility(View.VISIBLE);
			this.prevDateButton = (Button) customLayout.findViewById(R.id.dialogLeftButton);
			this.nextDateButton = (Button) customLayout.findViewById(R.id.dialogRightButton);
			this.dateSeekBar = (SeekBar) customLayout.findViewById(R.id.dialogSeekBar);
			long currentTime;
			// Each step button's tag holds {short step, long step} in millis: one hour and one day
			// in hour mode, one day and one week in day mode. The bar's max is the window length
			// in units, and the window's top is clamped and placed on the bar, e.g. progress 168
			// for a 7-day hour window.
			if (this.isHourMode) {
				this.prevDateButton.setTag(new long[]{Util.hoursToMillis(-1L), Util.hoursToMillis(-24L)});
				this.nextDateButton.setTag(new long[]{Util.hoursToMillis(1L), Util.hoursToMillis(24L)});
				this.dateSeekBar.setMax(this.hourRange);
				this.maxMillis = setDateAdjustProgress(maxMillis);
				currentTime = this.maxMillis;
			} else {
				this.prevDateButton.setTag(new long[]{Util.daysToMillis(-1L), Util.daysToMillis(-7L)});
				this.nextDateButton.setTag(new long[]{Util.daysToMillis(1L), Util.daysToMillis(7L)});
				this.dateSeekBar.setMax(this.dayRange);
				this.endMillis = setDateAdjustProgress(endMillis);
				currentTime = this.endMillis;
			}
			updateDateLabel(currentTime);
			this.prevDateButton.setOnClickListener(clickHandler);
			this.nextDateButton.setOnClickListener(clickHandler);
			this.prevDateButton.setOnLongClickListener(onLongClick);
			this.nextDateButton.setOnLongClickListener(onLongClick);
			this.dateSeekBar.setOnSeekBarChangeListener(multiSeekBarListener);
			this.dateSeekBar.setOnClickListener(new ToggleResetListener(1));
			this.openDetailsLabel = (TextView) customLayout.findViewById(R.id.dialogOpenDetailsLabel);
			this.openDetailsLabel.setText(this.resources.getString(2131887809));
			this.openDetailsLabel.setOnClickListener(new ClickActions(this, 0));
			this.openDetailsLabel.setVisibility(View.GONE);
			// initFields clears the input and stores that empty text as its tag; restoreFieldState
			// then copies the tag back, so this order is needed.
			initFields();
			restoreFieldState();
			setToggleVisible(false);
			this.dialogContentLayout.invalidate();
			// A programmatic click runs the show button's ClickActions handler (selector 2) once
			// every view is in place.
			this.showButton.performClick();
		} catch (Exception e) {
			app.logError(str, e);
		}
	}

	/**
	 * Saves the input's text into its own tag, then restoreFieldState writes it back and resets
	 * enabled states and buttons; a failure while saving is logged and the restore still runs.
	 */
	public final void applyFieldChanges() {
		try {
			try {
				EditText editText = this.valueInput;
				editText.setTag(editText.getText().toString());
			} catch (Exception e) {
				this.app.logError("Dialog_TableReport.RememberFields: ", e);
			}
			restoreFieldState();
		} catch (Exception e2) {
			this.app.handleException(e2, "Dialog_TableReport.ApplyFieldChanges: ", null);
		}
	}

	/**
	 * Leaves the input empty with an empty-string tag, which is what restoreFieldState later reads
	 * back.
	 */
	public final void initFields() {
		try {
			this.valueInput.setText("");
			try {
				EditText editText = this.valueInput;
				this.valueInput.setTag(editText.getText().toString());
			} catch (Exception e) {
				this.app.logError("Dialog_TableReport.RememberFields: ", e);
			}
		} catch (Exception e2) {
			this.app.handleException(e2, "Dialog_TableReport.InitFields: ", null);
		}
	}

	/**
	 * Clears the report table, dismisses and drops the dialog, and nulls contentView, which marks
	 * the dialog as gone. A second call fails on the null dialog and ends in handleException.
	 */
	public final void dismissAndReclaim() {
		String str = "Dialog_TableReport.DismissAndReclaimResources: ";
		try {
			this.reportTable.removeAllViewsInLayout();
			this.reportRequest = null;
			this.dialog.dismissDialog();
			this.dialog = null;
			this.contentView = null;
			Lev_ThisApplication.flushLogs();
		} catch (Exception e) {
			this.app.handleException(e, str, null);
		}
	}

	/**
	 * Measures the row with no constraint (a spec of 0 is MeasureSpec.UNSPECIFIED) and gives each
	 * child the row's height minus its vertical padding, so the cells match. For a 120-pixel row
	 * with 10 pixels top and bottom, each child gets 100; a zero or negative result leaves the
	 * children unchanged.
	 */
	public final void fixTableRowCellHeights(TableRow tableRow) {
		String str = "Dialog_TableReport.FixTableRowCellHeights: ";
		try {
			tableRow.measure(0, 0);
			int measuredHeight = tableRow.getMeasuredHeight() - tableRow.getPaddingTop() - tableRow.getPaddingBottom();
			if (measuredHeight > 0) {
				int childCount = tableRow.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View childAt = tableRow.getChildAt(i);
					ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
					layoutParams.height = measuredHeight;
					childAt.setLayoutParams(layoutParams);
				}
			}
		} catch (Exception e) {
			this.app.logError(str, e);
		}
	}

	/**
	 * Fails only when SqlUtils.isEmpty reports the input empty; the error label then shows the
	 * message and is otherwise hidden. Returns whether the fields passed.
	 */
	public final boolean validateFields() {
		boolean z = true;
		StringBuilder builder = new StringBuilder();
		if (SqlUtils.isEmpty(this.valueInput)) {
			builder.append(this.resources.getString(2131886997));
			z = false;
		}
		this.valueInput.getText().toString().isEmpty();
		if (z) {
			this.errorLabel.setVisibility(View.GONE);
		} else {
			this.errorLabel.setText(builder.toString());
			this.errorLabel.setVisibility(View.VISIBLE);
		}
		return z;
	}

	/**
	 * Stops with the error shown when validation fails. Otherwise it stores the input in its tag,
	 * and if the group has no current page or there is no member record, it only dismisses. Else
	 * it saves an entry from the record's maxDate and entryId, the error detail label's text and,
	 * only while the photo view is visible, its tag, then refreshes the group and dismisses.
	 */
	public final void onSaveClick() {
		String str = "Dialog_TableReport.SaveClick: ";
		TabPageGroup group = this.pageGroup;
		try {
			this.app.log(str, "action SaveClick", Lev_ThisApplication.LOG_INFO);
			if (!validateFields()) {
				return;
			}
			applyFieldChanges();
			MemberRecord record = this.memberRecord;
			String photoTag = null;
			if (group.currentPage == null) {
				dismissAndReclaim();
				return;
			}
			if (record == null) {
				dismissAndReclaim();
				return;
			}
			if (this.photoView.getVisibility() == View.VISIBLE) {
				photoTag = (String) this.photoView.getTag();
			}
			this.pageGroup.saveEntry(record.maxDate, record.entryId, this.errorDetailLabel.getText().toString(), photoTag);
			group.refresh(true, true, true);
			dismissAndReclaim();
		} catch (Exception e) {
			this.app.handleException(e, str, null);
		}
	}

	/** The date seek bar moved: the chosen end date (or hour) is shown. */
	public final void setEndTime(long selectedMillis) {
		updateDateLabel(selectedMillis);
	}

	public final void onTimeSelected(long selectedMillis) {
		setEndTime(selectedMillis);
	}

	/**
	 * Each %< reuses the single argument, giving year, short month name, day, short weekday,
	 * 24-hour time and zone in the app's locale; the raw millis go into the label's tag.
	 */
	public final void updateDateLabel(Long l) {
		String formatEpochMillis = String.format(this.app.locale, "%tY-%<tb-%<td %<ta %<tH:%<tM %<tZ", l);
		this.dateLabel.setText(formatEpochMillis);
		this.dateLabel.setTag(l);
	}

	/**
	 * Copies the tag back into the input, so the tag must already be set by initFields or
	 * applyFieldChanges. The positive and save buttons end hidden, and the negative button is
	 * enabled only when minDate is set.
	 */
	public final void restoreFieldState() {
		this.valueInput.setText((String) this.valueInput.getTag());
		this.fieldsTable.setEnabled(true);
		this.valueInput.setEnabled(true);
		this.valueInput.getText().toString();
		Button c = this.dialog.positiveButton;
		c.setVisibility(View.GONE);
		this.saveButton.setVisibility(View.GONE);
		c = this.dialog.positiveButton;
		c.setEnabled(true);
		c = this.dialog.negativeButton;
		c.setEnabled(this.minDate != null);
	}

	/**
	 * The save button and error detail label become INVISIBLE, keeping their space, while the
	 * other panels are removed from the layout with GONE.
	 */
	public final void hidePanels() {
		this.photoView.setVisibility(View.GONE);
		this.reportWebView.setVisibility(View.GONE);
		this.extraPanel.setVisibility(View.GONE);
		this.saveButton.setVisibility(View.INVISIBLE);
		this.errorDetailLabel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Always unchecks the toggle; the progress bar shares its visibility. A null argument fails on
	 * unboxing.
	 */
	public final void setToggleVisible(Boolean visible) {
		this.dateToggle.setChecked(false);
		this.dateToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.dateProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Turns a time into a seek bar position: a null time picks a point near the window's end, any
	 * time is rounded to the unit and clamped into the window, and the bar is set to the whole
	 * units from the start. Returns the clamped time.
	 */
	public final long setDateAdjustProgress(Long l) {
		long unitMillis;
		long currentTime;
		String str = "Dialog_TableReport.setDateAdjustProgress: ";
		// Size of one progress unit: an hour or a day
		if (this.isHourMode) {
			unitMillis = 3600000L; // 1H
		} else {
			unitMillis = 86400000L; // 1D
		}
		// Get max progress units
		int max = dateSeekBar.getMax();
		if (l == null) {
			// No date, so reset to most recent
			if (this.isHourMode) {
				// With offset 0 this is the window's end, e.g. dayRange 7 gives startMillis plus 7
				// days; each unit of offset steps one day or hour back.
				currentTime = this.startMillis + ((this.hourRange - this.hourOffset) * 3600000L);
			} else {
				currentTime = this.startMillis + ((this.dayRange - this.dayOffset) * 86400000L);
			}
		} else {
			// Use the given date
			currentTime = l;
		}
		// Round date to nearest day or hour
		if (this.isHourMode) {
			currentTime = dates.roundToNearestHour(currentTime);
		} else {
			currentTime = dates.roundToNearestDay(currentTime);
		}
		// Clamp to [startMillis, maxMillis] in hour mode or [startMillis, endMillis] in day mode.
		if (currentTime < this.startMillis) {
			currentTime = this.startMillis;
		}
		if (this.isHourMode) {
			if (currentTime > this.maxMillis) {
				currentTime = this.maxMillis;
			}
		} else if (currentTime > this.endMillis) {
			currentTime = this.endMillis;
		}
		// Progress in whole units since the start, capped at the maximum
		int round = Math.round(((float) (currentTime - this.startMillis)) / ((float) unitMillis));
		if (round <= max) {
			max = round;
		}
		// Save it
		this.dateSeekBar.setProgress(max);
		return currentTime;
	}
}
