/*
 * Builds and shows a view-mode dialog with four option rows, each holding a toggle, and checks
 * exactly one toggle based on a tab page group's mode flags. Construction takes the application
 * object from the locale helper's context, captures the dialog style, then builds the view; any
 * exception during building is logged rather than thrown. The dialog buttons, rows and toggles all
 * get listeners that hold this dialog and a kind number, so those listeners read the fields set
 * here.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.Util;
import androidx.appcompat.app.AlertDialog;

public final class ViewModeDialog {
    public final Lev_ThisApplication app;
    public final Util ctx;
    public final LocaleBaseActivity host;
    /**
     * After buildView, dialogHolder and dialog refer to the same helper, just as viewModel and
     * info refer to the same group.
     */
    public AlertDialogHelper dialogHolder;
    public AlertDialogHelper dialog;   // the listeners' name for dialogHolder
    public TabPageGroup viewModel;     // the listeners' name for info
    public final TabPageGroup info;
    /**
     * Set only when the application's main screen exists; buildView unboxes it, so without a main
     * screen building ends in an exception that the constructor logs.
     */
    public Long lastProcessed;
    public RelativeLayout optionRow0;
    public RelativeLayout optionRow1;
    public RelativeLayout optionRow2;
    public RelativeLayout optionRow3;
    public ToggleButton toggle;
    public ToggleButton toggle1;
    public ToggleButton toggle2;
    public ToggleButton toggle3;
    public Context vc;

    public ViewModeDialog(TabPageGroup tabPageGroup, LevActivity_Main levActivity_Main) {
        String source = "Dialog_ViewMode".concat(".NEW: ");
        Context appContext = LocaleHelper.appContext;
        this.vc = appContext;
        appContext.getResources();
        Lev_ThisApplication lev_ThisApplication = (Lev_ThisApplication) this.vc.getApplicationContext();
        this.app = lev_ThisApplication;
        this.ctx = lev_ThisApplication.dateFormatter;
        this.host = levActivity_Main;
        this.info = tabPageGroup;
        this.viewModel = tabPageGroup;
        LevActivity_Main mainScreen = lev_ThisApplication.mainScreen;
        if (mainScreen != null) {
            mainScreen.refreshState();
            // With a group, the style comes from the group's own dialogStyle; without one, it
            // comes from the application's toggleIcons.
            this.lastProcessed = tabPageGroup != null ? tabPageGroup.dialogStyle : Long.valueOf(lev_ThisApplication.toggleIcons.dialogStyle);
        }
        try {
            // Errors are logged under the source "Dialog_ViewMode.NEW: " and the constructor
            // returns normally, so fields assigned after the failing step stay unset.
            buildView();
        } catch (Exception message) {
            lev_ThisApplication.logError(message, source, null);
        }
    }

    public final void buildView() {
        Context context = LocaleHelper.appContext;
        this.vc = context;
        String string = context.getResources().getString(2131886263);
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this.host, 2131492968, false);
        this.dialogHolder = this.dialog = alertDialogHelper;
        View view = alertDialogHelper.contentView;
        AlertDialog.Builder dialogBuilder = alertDialogHelper.builder;
        dialogBuilder.setTitle(null);
        dialogBuilder.setView(view);
        // All three buttons get null labels; listener kinds 0, 1 and 2 are positive, negative and
        // neutral.
        dialogBuilder.setPositiveButton(null, new ViewModeButtonListener(this, 0));
        dialogBuilder.setNegativeButton(null, new ViewModeButtonListener(this, 1));
        dialogBuilder.setNeutralButton(null, new ViewModeButtonListener(this, 2));
        // The dialog is created and shown before its views are looked up and its style applied, so
        // the style is applied to the dialog that is already showing.
        alertDialogHelper.dialog = dialogBuilder.create();
        this.dialogHolder.showDialog();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialogNegativeButtonRow);
        this.dialogHolder.applyStyle(this.lastProcessed.intValue());
        ((TextView) view.findViewById(R.id.dialogTitle)).setText(string);
        ((Button) view.findViewById(R.id.dialogNegativeButtonTop)).setOnClickListener(new ViewModeClickListener(this, 4));
        this.optionRow0 = (RelativeLayout) view.findViewById(R.id.dialogOptionRow0);
        this.optionRow1 = (RelativeLayout) view.findViewById(R.id.dialogOptionRow1);
        this.optionRow2 = (RelativeLayout) view.findViewById(R.id.dialogOptionRow2);
        this.optionRow3 = (RelativeLayout) view.findViewById(R.id.dialogOptionRow3);
        this.toggle = (ToggleButton) view.findViewById(R.id.toggle0);
        this.toggle1 = (ToggleButton) view.findViewById(R.id.toggle1);
        this.toggle2 = (ToggleButton) view.findViewById(R.id.toggle2);
        this.toggle3 = (ToggleButton) view.findViewById(R.id.toggle3);
        ToggleButton toggleButton = this.toggle;
        this.app.getClass();
        // All four toggle labels are set to empty text.
        Lev_ThisApplication.setToggleLabel(toggleButton, "");
        Lev_ThisApplication.setToggleLabel(this.toggle1, "");
        Lev_ThisApplication.setToggleLabel(this.toggle2, "");
        Lev_ThisApplication.setToggleLabel(this.toggle3, "");
        // Toggle clicks use kinds 5 to 8, row clicks use kinds 0 to 3, and the top negative button
        // uses kind 4.
        this.toggle.setOnClickListener(new ViewModeClickListener(this, 5));
        this.toggle1.setOnClickListener(new ViewModeClickListener(this, 6));
        this.toggle2.setOnClickListener(new ViewModeClickListener(this, 7));
        this.toggle3.setOnClickListener(new ViewModeClickListener(this, 8));
        this.optionRow0.setOnClickListener(new ViewModeClickListener(this, 0));
        this.optionRow1.setOnClickListener(new ViewModeClickListener(this, 1));
        this.optionRow2.setOnClickListener(new ViewModeClickListener(this, 2));
        this.optionRow3.setOnClickListener(new ViewModeClickListener(this, 3));
        // Every toggle is cleared first so that exactly one ends up checked.
        this.toggle.setChecked(false);
        this.toggle1.setChecked(false);
        this.toggle2.setChecked(false);
        this.toggle3.setChecked(false);
        TabPageGroup tabPageGroup = this.info;
        // Primary, secondary and combined all set checks toggle; primary and secondary without
        // combined checks toggle1; primary without secondary checks toggle3; not primary checks
        // toggle2, whatever the other flags are.
        if (tabPageGroup.primaryMode) {
            if (tabPageGroup.secondaryMode) {
                if (tabPageGroup.combinedMode) {
                    this.toggle.setChecked(true);
                    return;
                } else {
                    this.toggle1.setChecked(true);
                    return;
                }
            }
            this.toggle3.setChecked(true);
            return;
        }
        this.toggle2.setChecked(true);
    }
}
