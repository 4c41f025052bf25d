package app.ui;

import android.widget.ToggleButton;

/** Tag of one item of the main screen's page menu (LevActivity_Main.pageMenu). */
public final class ToolbarHolder {
    public final int groupIndex;
    public boolean refreshing;
    public final ToggleButton pageButton;
    public final ToggleButton menuButton;
    public final ToggleButton refreshButton;

    public ToolbarHolder(int groupIndex, ToggleButton pageButton, ToggleButton menuButton, ToggleButton refreshButton) {
        this.groupIndex = groupIndex;
        this.pageButton = pageButton;
        this.menuButton = menuButton;
        this.refreshButton = refreshButton;
    }
}
