/*
 * Click listener shared by buttons of the colour-selection dialog. Mode 0 saves, 1 closes, 2 hides
 * the swatch container and then saves, and any other mode shows or hides the bottom row.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class PanelToggleClick implements View.OnClickListener {
    public final int mode;
    public final SelectColourDialog owner;

    public PanelToggleClick(SelectColourDialog dialog, int i) {
        this. mode = i;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.save();
                return;
            case 1:
                this.owner.close();
                return;
            // The swatch container is hidden before save() runs, so it is already gone whatever
            // save() leads to.
            case 2:
                SelectColourDialog dialog = this.owner;
                dialog.swatchContainer.setVisibility(View.GONE);
                dialog.save();
                return;


            default:

                SelectColourDialog dialog3 = this.owner;
                int visibility = dialog3.bottomRow.getVisibility();
                int i = 0;
                // getVisibility() returns 0 for VISIBLE, so a visible row is set to 8 (GONE) and a
                // hidden or gone row is set to 0; the log line records HIDE or SHOW before the
                // change.
                boolean isVisible = visibility == 0;
                dialog3.app.logClick("Dialog_SelectColour.renderColourButtons: ", "pressed txtGroupColoursHeader" + (isVisible ? " HIDE" : " SHOW"),
                        Lev_ThisApplication.LEVEL_CLICK, 2131298993);
                if (isVisible) {
                    i = 8;
                }
                dialog3.bottomRow.setVisibility(i);
        }
    }
}
