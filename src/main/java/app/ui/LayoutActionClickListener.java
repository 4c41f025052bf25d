/*
 * Handles a click by running one of several SensorDialog actions, picked by the integer given at
 * construction: 0 saves, 1 closes, 2 centers the grid container and rebuilds the icon grid, and 3
 * drops the container's gravity and sizes the grid's columns to its icons. Any other value treats
 * the clicked view as an icon ToggleButton, copies its icon and tag onto the edit-place dialog's
 * label, then saves. The state it touches lives on the owner dialog and the application object.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.SensorDialog;

public final class LayoutActionClickListener implements View.OnClickListener {

    public final int action;
    public final SensorDialog owner;

    public LayoutActionClickListener(SensorDialog owner, int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    /**
     * The tag argument is not stored, so this builds the same listener as the two-argument
     * constructor.
     */
    public LayoutActionClickListener(SensorDialog owner, String tag, int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                this.owner.onSaveClick();
                break;
            case 1:
                this.owner.onCloseClick();
            break;
            case 2: {
                SensorDialog owner = this.owner;
                // Center the container horizontally, then rebuild the icon grid.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(((LinearLayout) owner.gridContainer)
                        .getLayoutParams());
                // The copy constructor keeps the container's current width and height, so only
                // gravity changes.
                params.gravity = Gravity.CENTER_HORIZONTAL;
                ((LinearLayout) owner.gridContainer).setLayoutParams(params);
                ((GridLayout) owner.iconGrid).removeAllViews();
                ((GridLayout) owner.iconGrid).invalidate();
                // The grid is emptied first, so it holds only what fillGrid adds.
                owner.fillGrid();
                break;
            }
            case 3: {
                SensorDialog owner = this.owner;
                // One column per six icons, rounded up.
                int childCount = ((GridLayout) owner.iconGrid).getChildCount();
                int fullColumns = childCount / 6;
                // Ceiling division by six: 13 icons give 2 full columns, and 12 < 13, so 3
                // columns; 12 icons give exactly 2.
                int columns = fullColumns * 6 < childCount ? fullColumns + 1 : fullColumns;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(((LinearLayout) owner.gridContainer)
                        .getLayoutParams());
                params.gravity = Gravity.NO_GRAVITY;
                ((LinearLayout) owner.gridContainer).setLayoutParams(params);
                ((GridLayout) owner.iconGrid).setColumnCount(columns);
                break;
            }
            default: {
                SensorDialog owner = this.owner;
                ToggleButton button = (ToggleButton) v;
                // Index 0 is the left compound drawable, which is carried over to the label below.
                Drawable icon = button.getCompoundDrawables()[0];
                button.setChecked(false);
                // The button's tag must be a String or the cast throws.
                owner.selectedTag = (String) button.getTag();
                Lev_ThisApplication app = (Lev_ThisApplication) owner.app;
                // Put the chosen icon on the form's label, keeping its other drawables.
                TextView label = ((EditPlaceDialog) app.editPlaceDialog).iconToggle;
                Drawable[] drawables = label.getCompoundDrawables();
                // Indexes 1 to 3 are the label's own top, right and bottom drawables, passed back
                // unchanged.
                label.setCompoundDrawablesWithIntrinsicBounds(icon, drawables[1], drawables[2],
                        drawables[3]);
                label.setTag(owner.selectedTag);
                // Saving happens only after the label carries the new icon and tag.
                owner.onSaveClick();
                break;
            }
        }
    }
}
