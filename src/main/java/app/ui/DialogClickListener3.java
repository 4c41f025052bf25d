/*
 * Sends each click from a confirm screen's controls to one action on the shared ConfirmScreen,
 * picked by the mode fixed at construction. The actions are hiding the keyboard, opening or hiding
 * the detail views, and starting an insert that runs a ReportTask. Others switch between the group
 * and ad-hoc layouts, or ask a yes/no/cancel question whose answer goes to ClickCallback mode 23.
 * All state is read from and written to the panel; the clicked view itself is never used.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui.ClickCallback;

/**
 * Each control gets its own instance with its own mode, so one class serves several buttons and
 * the check box.
 */
public final class DialogClickListener3 implements View.OnClickListener {
    public final ConfirmScreen panel;
    public final int mode;
    public DialogClickListener3(ConfirmScreen panel, int mode) {this.mode = mode; this.panel = panel;}

    @Override
    public final void onClick (View view) {
        // Modes 0 to 5 each have a branch, and any other value falls through to the delete prompt
        // in default.
        switch (mode) {
            case 0: // btnKeyboard CloseClickListener
            {
                //region ... hide keyboard ...
                panel.keyboardToggle.setChecked(false);
                InputMethodManager imm = (InputMethodManager) panel.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft input is toggled only when the input method manager reports itself
                // active; the toggle check and the panel are cleared either way.
                if (imm.isActive()) {imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);}
                panel.keyboardPanel.setVisibility(View.GONE);
                panel.keyboardPanel.setVisibility(View.GONE);
                //endregion .. hide keyboard
                break;
            }
            case 1: {panel.showDetails();break;} //btnDetail.onClick
            case 2: {panel.detailPager.setVisibility(View.GONE);break;} //detailPager.onClick
            case 3: {panel.openPager(); break;} //pager.onClickListener
            case 4: //btnInsert.onClick
            {
                panel.adhocLayout.setVisibility(View.GONE); panel.deleteImageButton.setVisibility(View.INVISIBLE); panel.statusText.setVisibility(View.GONE);
                panel.imageView.setVisibility(View.GONE); panel.imageButton.setVisibility(View.INVISIBLE);
                // The screen is marked busy and the status text is set before the ReportTask
                // starts.
                panel.setBusy(true);
                panel.groupCheck.setChecked(false);
                panel.groupLayout.setVisibility(View.GONE); panel.adhocLayout.setVisibility(View.VISIBLE); panel.statusText.setVisibility(View.VISIBLE);
                panel.statusText.setText(panel.context.getString(2131887598)+" ..."); panel.insertButton.setVisibility(View.GONE);
                new ReportTask(0,panel).start();
                // The title copies the status text read right after the task starts, which is the
                // resource string followed by " ...".
                panel.titleText.setText(panel.statusText.getText().toString());
                panel.updateLayout();break;} //btnInsert.onClick
            case 5: //chkGroup.onCheckedChanged
            {
                // When groupEnabled is false the check is forced back on, so the group branch
                // below always runs in that case.
                if (!panel.groupEnabled) {panel.groupCheck.setChecked(true);}
                if (panel.groupCheck.isChecked()) {
                    panel.groupLayout.setVisibility(View.VISIBLE); panel.adhocLayout.setVisibility(View.GONE); panel.deleteImageButton.setVisibility(View.INVISIBLE);
                    panel.statusText.setVisibility(View.GONE);
                } else {
                    panel.groupLayout.setVisibility(View.GONE); panel.adhocLayout.setVisibility(View.VISIBLE); panel.statusText.setVisibility(View.VISIBLE);
                    // The delete button is shown only while an image is visible, since the insert
                    // path hides the image and this button together.
                    panel.deleteImageButton.setVisibility(panel.imageView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            default: //btnDelete.onClick
            {
                // The image is made visible, and its current drawable goes to the dialog with the
                // name text and the theme's message and title colours.
                panel.imageView.setVisibility(View.VISIBLE);
                String title = panel.context.getString(2131887901);
                new YesNoCancelDialog(
                        panel.nameText.getText().toString(),
                        panel.app.theme.messageColor, panel.imageView.getDrawable(),
                        title, panel.app.theme.titleColor, null,
                        new ClickCallback(23, panel),
                        panel.app.mainActivity
                );
                break;
            }
        }
    }
}
