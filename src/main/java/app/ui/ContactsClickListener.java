/*
 * Routes clicks from a contacts group section to one of four actions, chosen by the mode fixed at
 * construction. Mode 0 opens or closes the section's detail, mode 1 unchecks the back toggle and
 * may restore the default layout, mode 2 opens a member editor for the tab page's group, and any
 * other mode opens a colour panel. Every branch reaches the controller through the section view's
 * owner and the application through the controller. Each branch logs the press before acting,
 * except the first-ever press in mode 0.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;


public final class ContactsClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; any value other than 0, 1 or 2 falls through to the
     * colour panel branch.
     */
    public final int mode;
    public final GroupSectionView page;
    public final String logTag;

    public ContactsClickListener(GroupSectionView hownerPage, String hlogTag, int hmode) {
        this.mode = hmode;
        this.page = hownerPage;
        this.logTag = hlogTag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final GroupSectionView h = this.page;
                final MainController owner = h.owner;
                try {
                    Lev_ThisApplication app = owner.app;
                    // On the first press the flag is cleared both in memory and in the preference
                    // store, so this path runs only once. A long click is simulated on the action
                    // button instead of toggling, and the break skips the toggle logic.
                    if (app.firstClickContacts) {
                        app.firstClickContacts = false;
                        app.prefs.setBoolean("FirstClickContacts", false);
                        ((Button) h.actionButton).performLongClick();
                        break;
                    }
                    // The detail layout's visibility is the toggle state: if it is visible, this
                    // press hides it (logged as HIDE); in any other state the press shows it.
                    boolean showDetail = (h.detailLayout.getVisibility() == View.VISIBLE);
                    app.logViewEvent(logTag, "pressed llGroupSectionContacts" + (showDetail ? " HIDE" : " SHOW"),
                            Lev_ThisApplication.LOG_CLICK, R.id.layoutThisInviteContactDetail);
                    if (showDetail) {
                        if (app.settings.verboseLogging) {
                            app.logViewEvent(logTag, "renderSectionsDefault via llGroupSectionContacts HIDE",
                                    Lev_ThisApplication.LOG_CLICK, R.id.layoutThisInviteContactDetail);
                        }
                        // Hiding is done by having the controller re-render its default section
                        // layout, not by collapsing only this section.
                        owner.renderSectionsDefault();
                        break;
                    }
                    // The controller collapses sections and refreshes their headers before this
                    // section expands, so the expand is applied last and is not undone by the
                    // collapse.
                    owner.collapseSections();
                    owner.refreshSectionHeaders();
                    h.expand();
                } catch (Exception ex) {
                    owner.app.logError(logTag, ex);
                }
                break;
            }
            case 1: {
                final GroupSectionView h = this.page;
                final MainController owner = h.owner;
                owner.app.logViewEvent(logTag, "pressed tbContactsBack",
                        Lev_ThisApplication.LOG_CLICK, R.id.tbContactsBack);
                h.toggleOne.setChecked(false);
                // The default layout is re-rendered only when the section's checked flag is set;
                // otherwise unchecking the back toggle is the only visible effect.
                if (h.checked) {
                    owner.renderSectionsDefault();
                }
                break;
            }
            case 2: {
                final GroupSectionView h = this.page;
                final MainController owner = h.owner;
                owner.app.logViewEvent(logTag, "pressed tbContactsAddMember",
                        Lev_ThisApplication.LOG_CLICK, R.id.tbContactsAddMember);
                h.toggleTwo.setChecked(false);
                GroupDevicesTable table = owner.app.db.groupDevices;
                // The group is looked up by the tab page's group id and turned into report state,
                // which the member dialog is built with along with the constant 2.
                ReportState groupReports = owner.reportStateFor(table.findGroup(owner.tabPage.group.id));
                new EditMemberDialog(owner.tabPage, groupReports, 2);
                break;
            }
            default: {
                final GroupSectionView h = this.page;
                final MainController owner = h.owner;
                owner.app.logViewEvent(logTag, "pressed tbContactsSort",
                        Lev_ThisApplication.LOG_CLICK, R.id.tbContactsSort);
                // Like the other toggle branches, this one unchecks its toggle before acting so
                // the button does not stay pressed.
                h.toggleThree.setChecked(false);
                new ColourPanel(owner.tabPage, owner.app.mainActivity, true);
                break;
            }
        }
    }
}
