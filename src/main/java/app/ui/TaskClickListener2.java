/*
 * Handles clicks on the task section's controls, with the action index telling which control was
 * pressed. Action 0 opens or closes the section, 1 opens task details for the selected member, 2
 * goes back, and any other value opens the task-template dialog. Every branch logs the press at
 * the UI log level together with a view id, using str as the log tag.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Click handler for the controls of the task section; the action selects which control was pressed.
 */
public final class TaskClickListener2 implements View.OnClickListener {

    public final int action;
    public final GroupSectionTasksView sectionView;
    public final String str;

    public TaskClickListener2(GroupSectionTasksView sectionView, String str, int action) {
        this.action = action;
        this.sectionView = sectionView;
        this.str = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z;

        switch (this.action) {
            case 0: {
                String tag = this.str;
                GroupSectionTasksView section = this.sectionView;
                MainController controller = section.owner;
                try {
                    Lev_ThisApplication app = controller.app;
                    // On the very first click, the flag is cleared in memory and saved as
                    // "FirstClickTasks" false. A long click on the expand button then replaces the
                    // normal toggle, and later clicks skip this branch.
                    if (app.firstClickTasks) {
                        app.firstClickTasks = false;
                        app.preferences.putBoolean("FirstClickTasks", false);
                        section.expandButton.performLongClick();
                        return;
                    }
                    // z is true when the detail panel is visible. In that case the press hides the
                    // section by rendering the default sections; otherwise the sections are shown,
                    // refreshed and set loading.
                    if (section.detailPanel.getVisibility() == View.VISIBLE) {
                        z = true;
                    } else {
                        z = false;
                    }
                    Integer level = Lev_ThisApplication.uiLogLevel;
                    // The logged text ends in " HIDE" or " SHOW" according to z.
                    app.logEvent(tag, "pressed llGroupSectionTasks".concat(z ? " HIDE" : " SHOW"), level, 2131297137);
                    if (z) {
                        if (app.config.verboseLogging) {
                            app.logEvent(tag, "renderSectionsDefault via llGroupSectionTasks HIDE", level, 2131297137);
                        }
                        controller.renderDefaultSections();
                        return;
                    }
                    controller.showSections();
                    controller.refreshSections();
                    section.startLoading();
                    return;
                } catch (Exception exception) {
                    // Errors are passed to handleException with the tag instead of escaping
                    // onClick.
                    controller.app.handleException(exception, tag, null);
                    return;
                }
            }
            case 1: {
                GroupSectionTasksView section = this.sectionView;
                MainController controller = section.owner;
                Lev_ThisApplication app = controller.app;
                Integer level = Lev_ThisApplication.uiLogLevel;
                app.logEvent(this.str, "pressed tbFilterTasksByMember", level, 2131298003);

                ((ToggleButton) view).setChecked(false);
                // The toggle was unchecked just before, so it behaves like a push button. The new
                // fragment is not kept. It is given the current group, the main activity and the
                // selected member's member, or null when no member is selected.
                new TaskDetailFragment(controller.groupState.currentGroup, controller.app.mainActivity, null, null, controller.selectedMember == null ? null : controller.selectedMember.member);
                return;
            }
            case 2: {
                GroupSectionTasksView section = this.sectionView;
                Integer level = Lev_ThisApplication.uiLogLevel;
                section.owner.app.logEvent(this.str, "pressed tbTasksBack", level, 2131298272);

                // The filter toggle is always cleared. The default sections are rendered only if
                // the sections are currently shown.
                section.filterToggleA.setChecked(false);
                if (section.sectionsShown) {
                    section.owner.renderDefaultSections();
                    return;
                }
                return;
            }
            default: {
                GroupSectionTasksView section = this.sectionView;
                MainController controller = section.owner;
                Lev_ThisApplication app = controller.app;
                Integer level = Lev_ThisApplication.uiLogLevel;
                app.logEvent(this.str, "pressed tbTasksAddTask", level, 2131298261);

                ((ToggleButton) view).setChecked(false);
                // As in action 1, the toggle is unchecked first. The template dialog is built from
                // the section's member state and the main activity and is not kept.
                new TaskTemplateDialog(section.memberState, controller.app.mainActivity);
                return;
            }
        }
    }

}
