package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * The group-mode choice of a page (the members / contacts sections' view mode): four
 * rows, each setting one mode of the group (LevActivity_Main.setGroupMode) and redrawing
 * the page; its toggles choose the row.
 */
public class ColourPanel {
    public final Lev_ThisApplication app;
    public final TabPageGroup group;
    public final LevActivity_Main activity;
    public final boolean fromContacts;
    public AlertDialogHelper dialogHelper;
    public RelativeLayout[] optionRows = new RelativeLayout[4];
    public ToggleButton[] toggles = new ToggleButton[4];

    public ColourPanel(TabPageGroup group, LevActivity_Main activity, boolean fromContacts) {
        String fName = "Dialog_ViewMode".concat(".NEW: ");
        Context context = LocaleHelper.appContext;
        this.app = (Lev_ThisApplication) context.getApplicationContext();
        this.group = group;
        this.activity = activity;
        this.fromContacts = fromContacts;
        try {
            buildView();
        } catch (Exception e) {
            app.logError(e, fName, null);
        }
    }

    public final void buildView() {
        Context context = LocaleHelper.appContext;
        String title = context.getResources().getString(2131886263);
        dialogHelper = new AlertDialogHelper(activity, R.layout.dialog_view_mode, false);
        View view = dialogHelper.contentView;
        AlertDialog.Builder builder = dialogHelper.builder;
        builder.setTitle(null);
        builder.setView(view);
        dialogHelper.dialog = builder.create();
        dialogHelper.showDialog();
        if (group != null && group.dialogStyle != null) {
            dialogHelper.applyStyle(group.dialogStyle.intValue());
        }
        ((TextView) view.findViewById(R.id.dialogTitle)).setText(title);
        ((Button) view.findViewById(R.id.dialogNegativeButtonTop)).setOnClickListener(new ColourOptionClick(this, 0));
        int[] rowIds = {R.id.dialogOptionRow0, R.id.dialogOptionRow1, R.id.dialogOptionRow2, R.id.dialogOptionRow3};
        int[] toggleIds = {R.id.toggle0, R.id.toggle1, R.id.toggle2, R.id.toggle3};
        for (int i = 0; i < 4; i++) {
            optionRows[i] = view.findViewById(rowIds[i]);
            optionRows[i].setOnClickListener(new ColourOptionClick(this, i + 1));
            toggles[i] = view.findViewById(toggleIds[i]);
            Lev_ThisApplication.setToggleLabel(toggles[i], "");
            toggles[i].setOnClickListener(new ColourOptionClick(this, i + 5));
            toggles[i].setChecked(false);
        }
        if (group != null) {
            int selected = group.primaryMode ? (group.secondaryMode ? (group.combinedMode ? 0 : 1) : 3) : 2;
            toggles[selected].setChecked(true);
        }
    }

    /** Chooses the option of a row, as a click on the row does. */
    public final void selectOption(int index) {
        optionRows[index].performClick();
    }
}
