/*
 * Handles clicks in the group-links section, where the mode picks the control: 0 is the header
 * button, 1 back, 2 link-to-public, 3 link-to-private, 4 invite, and any other mode refresh,
 * matching the modes GroupLinksSection assigns. Each branch reads the section and its
 * MainController, logs the press with the view id, and then acts on the page or on the
 * application's main activity. The toggle branches reset their toggle to unchecked, so each toggle
 * works as a one-shot button.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.R;

public final class GroupLinksClickListener implements View.OnClickListener
{
    public final int mode;

    public final GroupLinksSection section;
    public final String tag;

    public GroupLinksClickListener(GroupLinksSection section, String tag, int mode) {
        this.mode = mode;

        this.section = section;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
        case 0:
        {
            String TAG = tag;
            GroupLinksSection self = section;
            MainController page = self.page;

            try {
                // The grid's current visibility decides the action. A visible grid means the
                // section is open and this press collapses it; otherwise the press opens it.
                boolean visible = self.linksGrid.getVisibility() == View.VISIBLE;

                page.app.logViewAction(TAG, "pressed llGroupLinksGrid".concat(visible ? " HIDE" : " SHOW"), Lev_ThisApplication.LEVEL_VIEW, R.id.llGroupLinksGrid);

                if (visible) {
                    if (page.app.settings.verboseLogging)
                        page.app.logViewAction(TAG, "renderSectionsDefault via llGroupLinksGrid HIDE", Lev_ThisApplication.LEVEL_VIEW, R.id.llGroupLinksGrid);
                    page.renderSectionsDefault();
                } else {
                    // Every other section is hidden and cleared before show, so only the links
                    // section is left on screen. show can still fall back to the default layout if
                    // the group's details have expired.
                    page.hideAllSections();
                    page.clearSections();
                    self.show();
                }
            } catch (Exception e) {
                page.app.logException(TAG, e);
            }
            break;
        }
        case 1:
        {
            GroupLinksSection self = this.section;
            MainController page = self.page;

            page.app.logViewAction(this.tag, "pressed tbGroupLinksBack", Lev_ThisApplication.LEVEL_VIEW, R.id.tbGroupLinksBack);

            // Clicking a ToggleButton flips it on, so it is set back to unchecked to keep it from
            // staying pressed.
            self.backToggle.setChecked(false);

            // The default layout is restored only when show has opened the section and set
            // checked.
            if (self.checked)
                page.renderSectionsDefault();
            break;
        }
        case 2:
        {
            GroupLinksSection self = this.section;

            self.page.app.logViewAction(this.tag, "pressed tbLinkToPublic", Lev_ThisApplication.LEVEL_VIEW, R.id.tbLinkToPublic);

            self.publicToggle.setChecked(false);
            break;
        }
        case 3:
        {
            GroupLinksSection self = this.section;
            MainController page = self.page;

            page.app.logViewAction(this.tag, "pressed tbLinkToPrivate", Lev_ThisApplication.LEVEL_VIEW, R.id.tbLinkToPrivate);

            self.privateToggle.setChecked(false);

            LevActivity_Main main = page.app.mainActivity;
            if (main != null) {
                try {
                    if (main.isActive()) {
                        // The dialog is created only while the main activity exists and reports
                        // itself active. Any failure here is logged under the member icons grid
                        // tag.
                        new JoinGroupDialog(1);
                    }
                }
                catch (Exception e) {
                    page.app.logException("MemberIconsGrid.LinkToPrivate: ", e);
                }
            }
            break;
        }
        case 4:
        {
            GroupLinksSection self = this.section;
            MainController page = self.page;

            page.app.logViewAction(this.tag, "pressed tbLinkInvite", Lev_ThisApplication.LEVEL_VIEW, R.id.tbLinkInvite);

            page.app.mainActivity.actionPanel.setOpen(false);

            self.inviteToggle.setChecked(false);

            TabPageGroup group = page.tabPageGroup.activeGroup.tabPage;
            {
                // Starts the invite task with action code 7 on the active group's tab page. The
                // toggle's hint is then cleared, and the main activity redraws the toggle.
                new GroupActionTask(group, 7).execute("");
            }

            self.inviteToggle.setHint(null);
            page.app.mainActivity.updateToggle(self.inviteToggle);
            break;
        }
        default:
        {
            GroupLinksSection self = this.section;
            MainController page = self.page;

            page.app.logViewAction(this.tag, "pressed tbLinkRefresh", Lev_ThisApplication.LEVEL_VIEW, R.id.tbLinkRefresh);

            page.app.mainActivity.actionPanel.setOpen(false);

            self.refreshToggle.setChecked(false);
            // The refresh runs directly on the click's thread rather than being posted.
            page.app.mainActivity.refreshRunnable.run();

            self.refreshToggle.setHint(null);
            page.app.mainActivity.updateToggle(self.refreshToggle);
            break;
        }
        } // switch
    }
}
