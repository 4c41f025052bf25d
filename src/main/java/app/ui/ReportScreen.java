/*
 * Builds and shows the reports menu dialog as soon as it is constructed, for a member report, a
 * session group or both. The constructor fixes the header text and style value, then showDialog
 * inflates the layout through an AlertDialogHelper. It wires buttons to listeners that hold this
 * screen and a kind number. Sections are shown or hidden depending on whether report and group are
 * present and on the device's in-house flag. Those listeners read the fields filled here, and
 * updateControls and applyFieldChanges keep inputText and the input field in step.
 */
package app.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.SqlUtils;
import app.device.Util;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.content.ContextCompat;

public final class ReportScreen {
	public final Lev_ThisApplication app;
	public final Util timeFormatter;
	/**
	 * The group's active config, or null without a group; when report is null it supplies the
	 * header name and the icon.
	 */
	public ActiveConfig state = null;
	public final TabPageGroup group;
	public final ReportState report;
	public final String headerText;
	/**
	 * The style value given to applyStyle: the group's dialogStyle, else the repository default.
	 */
	public final Long timeValue;
	public Context context;
	public Resources resources;
	public EditText inputField;
	/**
	 * Copied from inputField by applyFieldChanges and written back into it by updateControls.
	 */
	public String inputText;
	public final ResourceFocusListener focusListener = new ResourceFocusListener(9, this);
	public Button infoButton;
	public ToggleButton toggleButton;
	public LinearLayout sensorLayout, p12Layout, p13Layout, p11Layout, p10Layout, topLayout;
	public Button editButton, deleteButton, shareButton, historyButton, p10Button1, p10Button2, p10Button3, p10Button4, p10Button5, p10Button6, p10Button7, p10Button8;
	public Button btnSensor1, btnSensor2, btnSensor3, btnSensor4;
	public TextView statusView;
	public TextView inputPanel; // the menu listeners' name for statusView
	public ImageView iconView;
	/**
	 * Set by showDialog and nulled by the close handler (DialogClickListener6 kind 8);
	 * updateControls needs it non-null.
	 */
	public AlertDialogHelper dialogHelper;

	// the reports menu of a member whose row the caller holds (the member detail's tbTableReport)
	public ReportScreen(final TabPageGroup group, final MemberRecord member) {
		// Loads a new ReportState from the member row, so report is non-null on this path and the
		// report section is shown.
		this(group, ReportState.of(group, member));
	}

	public ReportScreen(final TabPageGroup group, final ReportState report) {
		// constructor
		final String tag = "Dialog_ReportsMenu" + ".NEW: ";
		context = LocaleHelper.appContext;
		resources = context.getResources();
		app = (Lev_ThisApplication) context.getApplicationContext();
		timeFormatter = app.timeFormatter;
		String display;
		this.group = group;
		this.report = report;
		// Without a group, state stays null and the style falls back to the repository default.
		if (group != null) {
			this.state = group.activeConfig;
			timeValue = group.dialogStyle;
		} else {
			timeValue = (long) app.repository.defaultStyle;
		}
		// Header choice: the report's network name, else the config's name, each followed by a
		// newline and the fixed string. With neither, only the string is used.
		if (report == null) {
			if (this.state == null)
				display = ""+resources.getString(2131887292);
			else
				display = this.state.name+"\n"+resources.getString(2131887292);
		} else
			display = report.networkName+"\n"+resources.getString(2131887292);
		headerText = display;
		// The final fields are assigned before this call. A failure that escapes showDialog's own
		// handlers is only logged, so construction still completes.
		try {
			showDialog();
		} catch (Exception e) {
			app.handleException(e, tag, null);
		}
	}

	/**
	 * Rewrites the controls without touching the title. Any failure is only logged, for example
	 * when showDialog stopped before inputField was found.
	 */
	public final void applyFieldChanges() {
		try {
			inputText = inputField.getText().toString();
			updateControls(false);
		} catch (Exception e) {
			app.logException("Dialog_ReportsMenu.ApplyFieldChanges: ", e);
		}
	}

	/**
	 * Makes a single check, that inputField is not empty. On failure its message is shown in a
	 * short toast near the top of the screen and false is returned.
	 */
	public final boolean validateInput() {
		// CheckInput
		boolean status = true;
		StringBuilder sb = new StringBuilder();
		if (SqlUtils.isEmpty(inputField)) {
			status = false;
			sb.append(resources.getString(2131886347)).append("\n");
		}
		if (!status) {
			Toast toast = Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 105, 50);
			toast.show();
		}
		return status;
	}

	/**
	 * Passing true also sets the dialog title, as showDialog does once. Every call refills the
	 * field from inputText, enables the report section, the field and the positive button, and
	 * disables the negative button.
	 */
	public final void updateControls(boolean all) {
		// UpdateControls
		if (all) dialogHelper.setDialogTitle(headerText);
		inputField.setText(inputText);
		sensorLayout.setEnabled(true);
		inputField.setEnabled(true);
		dialogHelper.positiveButton.setEnabled(true);
		dialogHelper.negativeButton.setEnabled(false);
	}

	/**
	 * Runs in two guarded stages. The first creates and shows the dialog and finds the header
	 * views; on failure it returns early, because the later steps need contentView and
	 * dialogHelper. The second fills the sections and ends with updateControls(true).
	 */
	public final void showDialog() {
		final String tag = "Dialog_ReportsMenu" + ".showDialog: ";
		View contentView;
		try {
			context = LocaleHelper.appContext;
			resources = context.getResources();
			ContextCompat.getColor(context, 2131099881);
			dialogHelper = new AlertDialogHelper(app.activity, 2131492945, false);
			contentView = dialogHelper.contentView;
			AlertDialog.Builder builder = dialogHelper.builder;
			builder.setTitle(null);
			builder.setView(contentView);
			// Labels are null here. The neutral button closes through kind 8; the positive button
			// gets its click listener later, through dialogHelper.positiveButton, after the dialog
			// is shown.
			builder.setPositiveButton(null, null);
			builder.setNegativeButton(null, new DismissClickListener2(0));
			builder.setNeutralButton(null, new DialogClickListener6(8, this));
			dialogHelper.dialog = builder.create();
			dialogHelper.showDialog();
			//findDialogViews
			topLayout = contentView.findViewById(R.id.topLayout);
			dialogHelper.applyStyle(timeValue.intValue());
			dialogHelper.positiveButton.setOnClickListener(new DialogClickListener(tag, this, 5));
			statusView = contentView.findViewById(R.id.statusView);
			inputPanel = statusView;
			statusView.setVisibility(GONE);
			((TextView) contentView.findViewById(R.id.vehicleStatus)).setVisibility(GONE);
			((ProgressBar) contentView.findViewById(R.id.progressBar)).setVisibility(GONE);
		} catch (Exception e) {
			app.handleException(e, tag, null);
			return;
		}
		try {
			RoundedBitmapDrawable icon;
			// setDeviceImage
			if (report == null) {
				if (state != null)
					icon = state.icon;
				else icon = null;
			} else
				icon = app.repository.getIcon(report);
			iconView = contentView.findViewById(R.id.iconImage);
			if (icon == null) {
				iconView.setVisibility(GONE);
			} else {
				iconView.setVisibility(VISIBLE);
				// Padding in pixels is 6dp with no report or no member photo, and 1dp for a member
				// photo. For example, density 2.0 gives 12 or 2 pixels.
				int iconPadding = (int) ((report == null || report.member.memberPhoto == null ? 6 : 1) * app.displayMetrics.density);
				iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
				iconView.setImageDrawable(icon);
			}
			//header
			((TextView) contentView.findViewById(R.id.vehicleName)).setText(headerText);
			Button button = contentView.findViewById(R.id.reportsBack);
			button.setOnClickListener(new ReportsMenuClickListener(this, 0));
			((LinearLayout)contentView.findViewById(R.id.p05Layout)).setVisibility(GONE);
			infoButton = contentView.findViewById(R.id.iconInfo);
			infoButton.setOnClickListener(new ReportsMenuClickListener(this, 1));
			infoButton.setVisibility(VISIBLE);
			// The map toggle is wired but starts unchecked and hidden.
			toggleButton = contentView.findViewById(R.id.mapToggle);
			toggleButton.setOnClickListener(new ReportsMenuClickListener(this, 2));
			toggleButton.setChecked(false);
			toggleButton.setVisibility(GONE);
			//p01_report
			sensorLayout = contentView.findViewById(R.id.p01Layout);
			// The report section appears only with a report; its title joins a fixed string and
			// the network name.
			if (report == null) {
				sensorLayout.setVisibility(GONE);
			} else {
				sensorLayout.setVisibility(VISIBLE);
				((TextView)contentView.findViewById(R.id.p01Title)).setText(
                  resources.getString(2131887286)+" - "+report.networkName);
				editButton = contentView.findViewById(R.id.btn_p01_1);
				editButton.setText(""+resources.getString(2131887287));
				editButton.setOnClickListener(new ReportClickListener(this, tag, 3));
				editButton.setVisibility(VISIBLE);
				// A statusCode of 9100 sets the edit button's alpha to 0.4, and any other code
				// sets it to 1. A null code leaves the alpha as it is.
				if (report.member.statusCode != null) {
					editButton.setAlpha(report.member.statusCode == 9100 ? (float) 0.4 : 1);
				}
				deleteButton = contentView.findViewById(R.id.btn_p01_2);
				deleteButton.setText(""+resources.getString(2131887288));
				deleteButton.setOnClickListener(new ReportClickListener(this, tag, 4));
				// Delete is shown only when the member has a removableId, with the same dimming
				// rule.
				if (report.member.removableId != null) {
					deleteButton.setVisibility(VISIBLE);
					if (report.member.statusCode != null) {
						deleteButton.setAlpha(report.member.statusCode == 9100 ? (float) 0.4 : 1);
					}
				} else {
					deleteButton.setVisibility(GONE);
				}
			}
			//sessionLayout TabPageGroup
			LinearLayout layout = contentView.findViewById(R.id.sessionLayout);
			// The session section needs a group with a non-null activeConfig. Both of its buttons
			// start at 0.4 alpha, which changes only their look, not whether they respond to
			// clicks.
			if (group == null) {
				layout.setVisibility(GONE);
			} else {
				layout.setVisibility(VISIBLE);
				((TextView)contentView.findViewById(R.id.p08Title)).setText(
                  resources.getString(2131887289)+" - "+group.activeConfig.name);
				shareButton = contentView.findViewById(R.id.btn_p08_4);
				shareButton.setOnClickListener(new ReportClickListener(this, tag, 5));
				shareButton.setVisibility(VISIBLE);
				shareButton.setAlpha((float) 0.4);
				historyButton = contentView.findViewById(R.id.btn_p08_7);
				historyButton.setOnClickListener(new ReportClickListener(this, tag, 7));
				historyButton.setVisibility(VISIBLE);
				historyButton.setAlpha((float) 0.4);
			}
			p11Layout = contentView.findViewById(R.id.p11Layout);
			p10Layout = contentView.findViewById(R.id.p10Layout);
			p12Layout = contentView.findViewById(R.id.p12Layout);
			p13Layout = contentView.findViewById(R.id.p13Layout);
			layout = contentView.findViewById(R.id.p09Layout);
			// The diagnostic sections appear only on an in-house device. Even then p10Layout stays
			// hidden while its eight buttons still get listeners.
			if (!app.deviceInfo.isInHouseDevice) {
				layout.setVisibility(GONE);
				p11Layout.setVisibility(GONE);
				p10Layout.setVisibility(GONE);
				p12Layout.setVisibility(GONE);
				p13Layout.setVisibility(GONE);
			} else {
				layout.setVisibility(VISIBLE);
				p11Layout.setVisibility(VISIBLE);
				p10Layout.setVisibility(GONE);
				p12Layout.setVisibility(VISIBLE);
				p13Layout.setVisibility(VISIBLE);
				((TextView)contentView.findViewById(R.id.p09Title)).setText(""+resources.getString(2131887293));
				p10Button1 = contentView.findViewById(R.id.btn_p10_1);
				p10Button1.setOnClickListener(new ReportClickListener(this, tag, 0));
				p10Button1.setVisibility(VISIBLE);
				p10Button2 = contentView.findViewById(R.id.btn_p10_2);
				p10Button2.setOnClickListener(new ReportClickListener(this, tag, 6));
				p10Button2.setVisibility(VISIBLE);
				p10Button3 =  contentView.findViewById(R.id.btn_p10_3);
				p10Button3.setOnClickListener(new ReportClickListener(this, tag, 8));
				p10Button3.setVisibility(VISIBLE);
				p10Button4 = contentView.findViewById(R.id.btn_p10_4);
				p10Button4.setOnClickListener(new ReportClickListener(this, tag, 9));
				p10Button4.setVisibility(VISIBLE);
				p10Button5 = contentView.findViewById(R.id.btn_p10_5);
				p10Button5.setOnClickListener(new ReportClickListener(this, tag, 10));
				p10Button5.setVisibility(VISIBLE);
				p10Button6 = contentView.findViewById(R.id.btn_p10_6);
				p10Button6.setOnClickListener(new ReportClickListener(this, tag, 11));
				p10Button6.setVisibility(VISIBLE);
				p10Button7 = contentView.findViewById(R.id.btn_p10_7);
				p10Button7.setOnClickListener(new ReportClickListener(this, tag, 12));
				p10Button7.setVisibility(VISIBLE);
				p10Button8 = contentView.findViewById(R.id.btn_p10_8);
				p10Button8.setOnClickListener(new ReportClickListener(this, tag, 13));
				p10Button8.setVisibility(VISIBLE);
				// Kind numbers select the listener's cases, not button positions; btn_p13_3 and
				// btn_p13_4 use kinds 1 and 2.
				btnSensor1 = contentView.findViewById(R.id.btn_p13_1);
				btnSensor1.setOnClickListener(new ReportClickListener(this, tag, 14));
				btnSensor1.setVisibility(VISIBLE);
				btnSensor2 = contentView.findViewById(R.id.btn_p13_2);
				btnSensor2.setOnClickListener(new ReportClickListener(this, tag, 15));
				btnSensor2.setVisibility(VISIBLE);
				btnSensor3 = contentView.findViewById(R.id.btn_p13_3);
				btnSensor3.setOnClickListener(new ReportClickListener(this, tag, 1));
				btnSensor3.setVisibility(VISIBLE);
				btnSensor4 = contentView.findViewById(R.id.btn_p13_4);
				btnSensor4.setOnClickListener(new ReportClickListener(this, tag, 2));
				btnSensor4.setVisibility(VISIBLE);
			}
			// inputField is found last, so an exception in any earlier step of this stage leaves
			// it null and skips updateControls.
			inputField = contentView.findViewById(R.id.inputField);
			inputField.setOnFocusChangeListener(focusListener);
			updateControls(true);
		} catch (Exception e) {
			// The dialog shown in the first stage stays open with whatever was set up before the
			// failure.
			app.handleException(e, tag, null);
		}
	}
}
