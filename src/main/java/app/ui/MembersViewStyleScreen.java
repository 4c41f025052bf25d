package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * How the members of a page show their times: "ago" or absolute timestamps. As a dialog
 * (asDialog) it shows the two toggles; the page also keeps one for its own toggles.
 */
public class MembersViewStyleScreen {
    /** Told when the style changed, to redraw what shows the times. */
    public interface ChangeCallback {
        void onChanged();
    }

    public final Lev_ThisApplication app;
    public final TabPageGroup tabGroup;
    public final LevActivity_Main activity;
    public ToggleButton agoToggle;
    public ToggleButton absToggle;
    public AlertDialogHelper dialogHelper;
    public ChangeCallback changeCallback;

    public MembersViewStyleScreen(TabPageGroup tabGroup, LevActivity_Main activity, boolean asDialog) {
        String fName = "Dialog_MembersViewStyle".concat(".NEW: ");
        Context context = LocaleHelper.appContext;
        this.app = (Lev_ThisApplication) context.getApplicationContext();
        this.tabGroup = tabGroup;
        this.activity = activity;
        this.changeCallback = () -> tabGroup.refreshMembers();
        try {
            if (asDialog) {
                dialogHelper = new AlertDialogHelper(activity, R.layout.dialog_view_mode, false);
                View view = dialogHelper.contentView;
                AlertDialog.Builder builder = dialogHelper.builder;
                builder.setView(view);
                dialogHelper.dialog = builder.create();
                dialogHelper.showDialog();
                agoToggle = view.findViewById(R.id.toggle0);
                absToggle = view.findViewById(R.id.toggle1);
                this.changeCallback = () -> {
                    tabGroup.refreshMembers();
                    dialogHelper.dismissDialog();
                };
            } else {
                agoToggle = tabGroup.pageView.findViewById(R.id.tbShowAgoTimestamps);
                absToggle = tabGroup.pageView.findViewById(R.id.tbShowAbsTimestamps);
            }
            String tag = "Dialog_MembersViewStyle: ";
            agoToggle.setOnClickListener(new ShowTimestampsClickListener(this, tag, 0));
            absToggle.setOnClickListener(new ShowTimestampsClickListener(this, tag, 1));
            agoToggle.setChecked(!app.showAbsoluteTimestamps);
            absToggle.setChecked(app.showAbsoluteTimestamps);
        } catch (Exception e) {
            app.logError(e, fName, null);
        }
    }
}
