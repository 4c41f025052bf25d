package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * The group menu section of a page (its grid of menu toggles): the toggles the menu's
 * click listener (ToolbarClickListener) handles, by the action each one starts, and
 * the controller of the page's sections.
 */
public abstract class GroupSectionMenu extends ViewModelBase {
    public MainController controller;
    public ActivityState state;
    public LinearLayout menuLayout;
    /** True while the menu is open on its own (its toggles then return to the default layout). */
    public boolean expanded;
    /** Deletes the group once the user confirmed it. */
    public Runnable confirmAction;

    public ToggleButton addMemberToggle;
    public ToggleButton inviteToggle;
    public ToggleButton groupMapToggle;
    public ToggleButton addPlaceToggle;
    public ToggleButton menuBackToggle;
    public ToggleButton getHelpToggle;
    public ToggleButton buyFreeToggle;
    public ToggleButton groupEditToggle;
    public ToggleButton groupDeleteToggle;
    public ToggleButton allGroupsToggle;
    public ToggleButton mainMenuToggle;
    public ToggleButton groupCreditToggle;
    public ToggleButton absTimestampsToggle;
    public ToggleButton themeToggle;
    public ToggleButton viewModeToggle;

    protected GroupSectionMenu(MainController controller, ActivityState state) {
        this.controller = controller;
        this.state = state;
        this.confirmAction = () -> new GroupActionTask(controller.tabPage, 0).execute(new String[]{""});
    }

    /** Fills the menu's summary of the group. */
    public abstract void refreshSummary();

    /** Fills the menu before it is shown. */
    public void populate() {
        refreshSummary();
        expanded = menuLayout != null && menuLayout.getVisibility() == View.VISIBLE;
    }
}
