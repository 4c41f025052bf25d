package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Photo and type controls of the task editor, by kind:
 * 0: crop and 1: paint the task's picture in the image editor; 2, 3: the picture and its row show or hide
 * the picture's buttons; 4: the name row focuses the name; 5: the location row shows or hides the places;
 * 6 to 8: task types tools, custom and pill.
 */
public final class EditTaskClickListener implements View.OnClickListener {
    public final TaskEditDialog panel;
    public final int kind;

    public EditTaskClickListener(TaskEditDialog panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final TaskEditDialog p = panel;
        final Lev_ThisApplication app = p.app;
        try {
            switch (kind) {
                case 0:
                case 1: {
                    p.applyFieldChanges();
                    Intent editImage = new Intent(p.appContext, LevActivityFrag_EditImage.class);
                    editImage.putExtra("EditMode", kind == 0 ? "crop" : "paint");
                    editImage.putExtra("EditTaskInfoImage", "true");
                    editImage.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                    editImage.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                    editImage.putExtra("MyThemeColour", p.defaultDateMillis);
                    app.mainActivity.startActivity(editImage);
                    return;
                }
                case 2:
                case 3:
                    p.photoPanel.setVisibility(p.photoPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    return;
                case 4: {
                    p.titleEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(p.titleEdit, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                case 5: {
                    int visibility = p.startPlacePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    p.startPlacePanel.setVisibility(visibility);
                    p.endPlacePanel.setVisibility(visibility);
                    return;
                }
                case 6:
                    ((ToggleButton) view).setChecked(false);
                    SettingsClickListener.applyType(p, 100);
                    return;
                case 7:
                    ((ToggleButton) view).setChecked(false);
                    SettingsClickListener.applyType(p, 201);
                    return;
                default:
                    ((ToggleButton) view).setChecked(false);
                    SettingsClickListener.applyType(p, 102);
                    return;
            }
        } catch (Exception e) {
            app.logException(e, "Dialog_EditTask.showDialog: ", null);
        }
    }
}
